package app.mapdata

/**
 * position orders waypoints within trackId; id defaults to 0.
 */
data class DbWaypoint(
    val id: Long = 0,
    val trackId: Long,
    val latitude: Double,
    val longitude: Double,
    val position: Int
)
