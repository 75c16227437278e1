/*
 * Holds the weather locations and the time the weather was last updated.
 */
package bw

data class WeatherState(
    val data: List<Any> = emptyList(),
    val weatherUpdateDate: Long = 0
)
