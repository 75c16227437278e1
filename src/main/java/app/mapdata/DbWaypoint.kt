package app.mapdata

/**
 * position orders waypoints within trackId; waypointId defaults to 0.
 */
data class DbWaypoint(
    val waypointId: Long = 0,
    val trackId: Long,
    val latitude: Double,
    val longitude: Double,
    val position: Int
)
