/*
 * Decides whether an itinerary must be reloaded: when refresh is forced, when it was never
 * refreshed, or when its age strictly exceeds maxAgeMillis.
 */
package app.itinerary5

import app.db.Itinerary

class ItineraryRefreshPolicy {
    fun needsRefresh(
        itinerary: Itinerary,
        forceRefresh: Boolean,
        maxAgeMillis: Long,
        nowMillis: Long,
    ): Boolean {
        val lastRefreshed = itinerary.lastRefreshTimestamp
        return forceRefresh || lastRefreshed == null || nowMillis - lastRefreshed > maxAgeMillis
    }
}
