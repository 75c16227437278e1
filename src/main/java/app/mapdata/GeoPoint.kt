/*
 * Holds one position as a latitude and longitude, both Doubles.
 */
package app.mapdata

data class GeoPoint(
    val latitude: Double,
    val longitude: Double
)
