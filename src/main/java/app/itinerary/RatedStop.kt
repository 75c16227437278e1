package app.itinerary

/** One point of a trip's track on the map. */
data class RatedStop(
    val latitude: Double,
    val longitude: Double
)
