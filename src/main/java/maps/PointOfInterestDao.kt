package maps

import app.mapdata.DbPointOfInterest

/**
 * The points of interest shown on the maps.
 */
interface PointOfInterestDao {
    fun insert(pointOfInterest: DbPointOfInterest): Long
    fun findPoint(id: Long): DbPointOfInterest?
}
