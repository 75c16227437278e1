/*
 * A point of interest, its waypoints and nested child tuples.
 */
package itinerary.state

import app.mapdata.DbPointOfInterest
import app.mapdata.DbWaypoint

data class PoiTuple(
        val poi: DbPointOfInterest,
        val waypoints: List<DbWaypoint>,
        val pois: List<PoiTuple>
)
