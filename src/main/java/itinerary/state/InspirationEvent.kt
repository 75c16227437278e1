/*
 * Closed set of inspiration outcomes; two cases carry the previous entry's reference code or
 * itinerary id.
 */
package itinerary.state

sealed class InspirationEvent {
    data object Nothing: InspirationEvent()
    data class PreviousEntryIsInspiration(val refCode: String): InspirationEvent()
    data class PreviousEntryIsItinerary(val itineraryId: Long): InspirationEvent()
    data object LastEntryRemoved: InspirationEvent()
    data object BackgroundEntryRemoved: InspirationEvent()
    data object Error: InspirationEvent()
}
