package events

/** Posted when the signed-in account no longer holds the open itinerary, named by its reference. */
data class CurrentItineraryRemovedEvent(val refNumber: String)
