package app.itinerary4

import app.mapdata.PointOfInterest
import app.mapdata.Waypoint
import galsatia.pgs.com.galsatia.components.network.model.POIResponse
import galsatia.pgs.com.galsatia.components.network.model.WaypointResponse

/**
 * Arguments are positional, so their order must match PointOfInterest's constructor parameters.
 */
fun POIResponse.toPoiModel() = PointOfInterest(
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
 * The caller supplies trackId, which the response does not carry.
 */
fun WaypointResponse.toWaypointModel(trackId: Long) = Waypoint(trackId = trackId, latitude = latitude, longitude = longitude, position = position)
