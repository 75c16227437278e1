package app.weather.model

import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.ZoneId
import java.time.ZonedDateTime

/** One three-hour slot of a location's forecast. */
typealias ForecastHour = WeatherForecast.Slot

/** The slot's time (the API gives epoch seconds) in [zone]. */
fun ForecastHour.forecastTime(zone: ZoneId): ZonedDateTime = TimeMath.zonedDateTime(dt * 1000, zone)

/** The slot's temperature in whole degrees Celsius; only slots with a main block are listed. */
val ForecastHour.temperature: Int get() = checkNotNull(main).temp.toInt()

/** The API's icon code of the slot's first condition, if any. */
val ForecastHour.icon: String? get() = weather?.firstOrNull()?.icon
