package events

/**
 * Posted on the EventBus when a flights refresh of an itinerary ends. [flightId] holds the id the
 * refresh was queued with (the itinerary's); [shouldReload] tells whether flights changed.
 */
data class FlightsRefreshedEvent(val flightId: Long, val shouldReload: Boolean)
