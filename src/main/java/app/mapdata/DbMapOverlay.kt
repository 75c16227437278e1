/*
 * Map overlay record: type, itinerary and document ids, and four corner GeoPoints.
 */
package app.mapdata

import java.util.UUID

data class DbMapOverlay(
    val uuid: UUID,
    val type: MapType,
    val itineraryId: Long,
    val documentId: Long,
    val topLeft: GeoPoint,
    val topRight: GeoPoint,
    val bottomRight: GeoPoint,
    val bottomLeft: GeoPoint,
)
