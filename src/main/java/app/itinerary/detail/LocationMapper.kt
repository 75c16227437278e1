/*
 * Converts a database location to LocationData, always setting a LatLng and using the caller's
 * position.
 */
package app.itinerary.detail

import app.db.DbLocation
import app.itinerary5.LatLng

fun DbLocation.toLocationData(position: Long): LocationData {
    return LocationData(
        this.id,
        this.name,
        LatLng(this.latitude, this.longitude),
        this.itineraryId,
        position,
        this.documentId
    )
}
