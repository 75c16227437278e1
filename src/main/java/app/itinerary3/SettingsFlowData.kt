package app.itinerary3

import app.db.Itinerary
import app.trip.StayData

/**
 * Only the stay data and the two image paths may be null.
 */
data class SettingsFlowData(
        val stayData: StayData?,
        val itinerary: Itinerary,
        val backgroundPath: String?,
        val logoPath: String?
)
