package app.events

/** Posted when the itinerary with this reference code was removed on the server. */
class DeleteCurrentItineraryEvent(val refCode: String)
