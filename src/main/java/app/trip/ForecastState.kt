package app.trip

import cw.Forecast

/**
 * Either one forecast, several with an optional temperature scale, or no forecast pending a
 * refresh.
 */
sealed class ForecastState {
    data class OneLocation(val forecast: Forecast) : ForecastState()
    data class ManyLocations(val forecasts: List<Forecast>, val temperatureScale: String?) : ForecastState()
    data object RefreshNeeded : ForecastState()
}
