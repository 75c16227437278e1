package app.itinerary

import app.mapdata.OverlayType

/**
 * Equality and hashing cover all four fields, including coordinates.
 */
data class MapOverlay(
    val id: String,
    val type: OverlayType,
    val localPath: String,
    val coordinates: Coordinates
)
