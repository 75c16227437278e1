/*
 * Holds stay details for one itinerary, and every field except the itinerary id is optional.
 */
package app.trip

data class StayData(
        val itineraryId: Long,
        val name: String? = null,
        val email: String? = null,
        val startTimestamp: Long? = null,
        val endTimestamp: Long? = null
)
