package app.itinerary6

import overlay.OverlayRow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface OverlayRowQueries {
    fun getOverlayRowsByInspirationId(inspirationId: Long): List<OverlayRow>
    fun delete(obj: OverlayRow): Int
}
