/*
 * Describes one map overlay: its id, map type, local file and coordinates.
 */
package app.itinerary

import app.mapdata.MapType

data class MapOverlay(
    val id: String,
    val type: MapType,
    val localPath: String,
    val coordinates: Coordinates
)
