package app.mapdata

/**
 * Links a track to a point of interest along it.
 */
data class DbTrackPoi(
    val trackId: Long,
    val poiId: Long
)
