package app.map

import app.itinerary.Poi

/**
 * A null name becomes an empty string and a null label becomes "Other". documentId comes from the
 * document.
 */
fun Poi.toDetailItem(distanceToPoi: Double?) =
    MapItem.PoiDetailItem(
        id = id,
        name = name ?: "",
        latLng = latLng,
        description = description,
        iconId = iconId,
        iconLabel = iconLabel ?: "Other",
        document = document,
        distance = distanceToPoi,
        type = type
    )
