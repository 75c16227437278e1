package app.flight

/**
 * Links a flight to an itinerary that holds it.
 */
data class FlightLink(
    val itineraryId: Long,
    val flightId: Long
)
