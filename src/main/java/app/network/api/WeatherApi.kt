/*
 * Forecast request with mode, metric units and app id fixed in the path, and coordinates sent as
 * lat and lon queries. The Call must be executed or enqueued.
 */
package app.network.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast

interface WeatherApi {
    @GET("forecast?mode=json&units=metric&APPID=OPENWEATHER_APP_ID_PLACEHOLDER")
    fun getForecast(@Query("lat") lat: Double, @Query("lon") lon: Double): Call<WeatherForecast>
}
