/*
 * Models the outcome of an itinerary lookup: NotFound keeps the searched reference number, while
 * Found carries the itinerary plus optional extras that default to null.
 */
package app.stays

import app.db.Itinerary
import app.trip.StayData

sealed class ItineraryResult {
    data class NotFound(val refNumber: String) : ItineraryResult()
    data class Found(val itinerary: Itinerary, val newlyLogged: Boolean,
                     val paths: Pair<String?, String?>? = null,
                     val autoOpeningRefCode: String? = null,
                     val stayData: StayData? = null) : ItineraryResult()
}
