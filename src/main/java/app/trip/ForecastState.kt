/*
 * Forecast results are one location's weather, several locations' weather with an optional
 * temperature scale, or a marker that a refresh is needed.
 */
package app.trip

import forecast.WeatherInfo

sealed class ForecastState {
    data class OneLocation(val forecast: WeatherInfo) : ForecastState()
    data class ManyLocations(val forecasts: List<WeatherInfo>, val temperatureScale: String?) : ForecastState()
    data object RefreshNeeded : ForecastState()
}
