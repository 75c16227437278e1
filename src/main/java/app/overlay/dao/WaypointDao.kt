package app.overlay.dao

import app.mapdata.DbWaypoint

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface WaypointDao {
    fun insertWaypoint(obj: DbWaypoint): Long
    fun deleteByTrackId(trackId: Long)
    fun getWaypoints(trackId: Long): List<DbWaypoint>
    suspend fun insertSuspend(waypoint: DbWaypoint): Long
}
