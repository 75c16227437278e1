package app.stays

import app.db.Itinerary
import app.groups.GroupKey
import app.trip.StayData

/**
 * Sealed, so a when over the results can cover every case.
 */
sealed class ItineraryLookupResult {
    /**
     * Carries the reference number that matched no itinerary.
     */
    data class NotFound(val refNumber: String) : ItineraryLookupResult()
    /**
     * The optional extras default to null when the lookup does not supply them.
     */
    data class ItineraryResult(val itinerary: Itinerary, val newlyLogged: Boolean,
                     val paths: GroupKey? = null,
                     val autoOpeningRefCode: String? = null,
                     val stayData: StayData? = null) : ItineraryLookupResult()
}
