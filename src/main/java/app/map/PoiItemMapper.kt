/*
 * Converts a Poi into a PoiDetailItem with the given distance. The name becomes empty when
 * infoLabel is null, and the icon label becomes "Other" when iconLabel is null.
 */
package app.map

import app.itinerary.Poi
import app.itinerary5.LatLng

fun Poi.toDetailItem(distanceToPoi: Double?) =
    MapItem.PoiDetailItem(
        id = id,
        name = infoLabel ?: "",
        latLng = LatLng(latitude, longitude),
        description = infoShortDescription,
        iconId = iconId,
        iconLabel = iconLabel ?: "Other",
        document = document,
        distance = distanceToPoi,
        type = type
    )
