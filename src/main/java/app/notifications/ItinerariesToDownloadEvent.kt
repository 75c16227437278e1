package app.notifications

import app.db.DbAuthItinerary

/** Itineraries of the signed-in account that are not on this device yet. */
class ItinerariesToDownloadEvent(val message: String, val itineraries: List<DbAuthItinerary>)
