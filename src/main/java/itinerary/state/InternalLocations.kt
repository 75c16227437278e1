package itinerary.state

import app.db.DbLocation
import nesting.DbNestedItinerary

/**
 * Pairs location entries with the itineraries nested at them.
 */
data class InternalLocations(
    val locations: List<DbLocation>,
    val nestedItineraries: List<DbNestedItinerary>
)
