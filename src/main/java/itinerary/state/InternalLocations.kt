package itinerary.state

/**
 * Pairs location entries with nested itineraries; both lists are left untyped.
 */
data class InternalLocations(
    val locations: List<*>,
    val nestedItineraries: List<*>
)
