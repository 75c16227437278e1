package forecast

import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import java.io.Serializable

/**
 * A location's forecast as the weather API returns it. The weather table keeps it as JSON, and it
 * is read back from there with its location's time zone.
 */
class ForecastResult : Serializable {
    var forecast: WeatherForecast? = null
    var timezoneName: String? = null
}

/** The stored JSON of a forecast has the same form as the download. */
typealias WeatherDto = ForecastResult

/** A location's forecast with the location's name, id and time zone, as the weather screens show it. */
class WeatherInfo(val forecast: WeatherDto) : Serializable {
    var name: String? = null
    var locationId: Long = 0
    var timezoneName: String? = null
}
