/*
 * Converts network POI and waypoint responses into database entities. Each waypoint is stamped
 * with a track id that the caller supplies.
 */
package app.itinerary4

import app.mapdata.DbPointOfInterest
import app.mapdata.DbWaypoint
import galsatia.pgs.com.galsatia.components.network.model.POIResponse
import galsatia.pgs.com.galsatia.components.network.model.WaypointResponse

/**
 * Arguments are positional, so their order must match DbPointOfInterest's constructor parameters.
 */
fun POIResponse.toPoiModel() = DbPointOfInterest(
        id,
        latitude,
        longitude,
        infoLabel,
        country,
        iconId,
        iconLabel,
        longDescription,
        documentNodeId,
        color
)

/**
 * Named arguments, unlike toPoiModel, so parameter order does not matter here. trackId comes from
 * the caller, not from the response.
 */
fun WaypointResponse.toWaypointModel(trackId: Long) = DbWaypoint(trackId = trackId, latitude = latitude, longitude = longitude, position = position)
