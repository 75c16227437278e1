/*
 * Converts Celsius to Fahrenheit with integer math, so 37 gives 98. It also formats truncated
 * whole-number values.
 */
package app.itinerary5

import java.util.Locale

object TemperatureFormatter {
    fun toFahrenheit(celsius: Int): Int = celsius * 9 / 5 + 32

    fun formatDegrees(valueCelsius: Float): String =
        String.format(Locale.getDefault(), "%d %c", valueCelsius.toInt(), '\u00B0')
}
