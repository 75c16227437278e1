package nesting

/**
 * An itinerary nested at a location of its parent itinerary; locationId is the key.
 */
data class DbNestedItinerary(
    val locationId: Long,
    val itineraryId: Long,
    val nestedItineraryId: Long,
    val shortDescription: String?,
    val longDescription: String?,
    val displayBookNow: Boolean?,
    val referenceNumber: String?
)
