package maps

import app.mapdata.DbPointOfInterest
import app.mapdata.DbTrackPoi

/**
 * The points of interest that lie along a track.
 */
interface TrackPoiDao {
    fun insert(trackPoi: DbTrackPoi): Long
    fun getChildren(trackId: Long): List<DbPointOfInterest>
}
