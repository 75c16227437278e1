package app.mapdata

import java.util.UUID

/**
 * Four corner points, declared clockwise from top-left, place the overlay.
 */
data class DbMapOverlay(
    val uuid: UUID,
    val type: OverlayType,
    val itineraryId: Long,
    val documentId: Long,
    val topLeft: MapPoint,
    val topRight: MapPoint,
    val bottomRight: MapPoint,
    val bottomLeft: MapPoint,
)
