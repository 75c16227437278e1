package app.itinerary.ui3

import app.itinerary6.CurrentItineraryData

/** The current itinerary with the signed-in account's e-mail address (null when signed out). */
data class ItineraryBundle(val currentItinerary: CurrentItineraryData, val email: String?)
