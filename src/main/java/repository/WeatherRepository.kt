/*
 * Loads a weather forecast for a location's latitude and longitude through a blocking HTTP call,
 * turning failures into an exception. fetchForecast moves that call onto the injected dispatcher
 * and wraps it in retryWithBackoff.
 */
package repository

import app.network.api.WeatherApi
import forecast.ForecastResult
import app.db.DbLocation as Location
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.itinerary5.retryWithBackoff
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class WeatherRepository(
  private val ioDispatcher: CoroutineDispatcher,
  private val weatherApi: WeatherApi
) {


  /**
   * Runs the request synchronously on the calling thread.
   */
  fun loadForecast(location: Location): ForecastResult =
    weatherApi.getForecast(location.latitude, location.longitude).execute()
      .let { response ->
        val forecast: WeatherForecast? = response.body()
        // A successful status with an empty body also counts as a failure; the exception carries
        // the HTTP message and status code.
        if (!response.isSuccessful || forecast == null) {
          throw GalsatiaApiException(
            detailMessage = response.message(),
            status = response.code(),
          )
        }
        ForecastResult().apply {
          this.forecast = forecast
        }
      }

  suspend fun fetchForecast(
    location: Location,
  ): ForecastResult = withContext(ioDispatcher) {
    return@withContext retryWithBackoff {
      loadForecast(location)
    }
  }
}
