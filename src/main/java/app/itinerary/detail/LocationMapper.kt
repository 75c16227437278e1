package app.itinerary.detail

import app.db.Location2
import app.itinerary5.LatLng

/**
 * position is supplied by the caller; latLng is never null here.
 */
fun Location2.toLocationData(position: Long): LocationData {
    return LocationData(
        this.id,
        this.name,
        LatLng(this.latitude, this.longitude),
        this.itineraryId,
        position,
        this.documentId
    )
}
