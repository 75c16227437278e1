package app.weather.forecast

import android.content.Context
import app.weather.model.ForecastHour
import app.weather.model.forecastTime
import com.appex.galsatia.R
import java.time.ZoneId
import java.time.ZonedDateTime

/** The slot of today's group that is under way now: the last one that has started, or null if none has. */
fun selectGroupForecast(forecasts: List<ForecastHour>, zone: ZoneId): ForecastHour? {
    val now = ZonedDateTime.now(zone)
    return forecasts.lastOrNull { !it.forecastTime(zone).isAfter(now) }
}

/** The slot that stands for a whole day: the one that starts in the midday hours (12:00 to 14:59), or null. */
fun selectDayForecast(forecasts: List<ForecastHour>, zone: ZoneId): ForecastHour? =
    forecasts.firstOrNull { it.forecastTime(zone).hour in 12..14 }

/**
 * The drawable of an API icon code (e.g. "10d"), named weather_<condition><d or n>, with day or
 * night taken from the slot's hour; codes without their own drawable show weather_unknown.
 */
fun forecastIconRes(context: Context, hour: Int, icon: String): Int {
    val name = "weather_" + icon.take(2) + if (hour in 6..17) "d" else "n"
    val id = context.resources.getIdentifier(name, "drawable", context.packageName)
    return if (id != 0) id else R.drawable.weather_unknown
}
