package geo

import com.mapbox.geojson.Point
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Great-circle distance between two points on the Earth's mean radius. */
object DistanceCalculator {
    private const val EARTH_RADIUS_METERS = 6_371_008.8

    /** The distance from [from] to [to] in [units]: "meters", "kilometers" or "miles". */
    fun distance(from: Point, to: Point, units: String): Double {
        val lat1 = Math.toRadians(from.latitude())
        val lat2 = Math.toRadians(to.latitude())
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(to.longitude() - from.longitude())
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        val meters = 2 * EARTH_RADIUS_METERS * asin(sqrt(a))
        return when (units) {
            "meters" -> meters
            "kilometers" -> meters / 1000
            "miles" -> meters / 1609.344
            else -> throw IllegalArgumentException("Unknown units: $units")
        }
    }
}
