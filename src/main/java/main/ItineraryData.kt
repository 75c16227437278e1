package main

import app.db.DbDaily
import app.db.Itinerary
import app.trip.StayData

/**
 * What the home screen shows of the current itinerary; null before one is stored. A stay nested in
 * a trip has that trip as parent, and its menu buttons are timed by the parent's dailies.
 */
data class ItineraryData(
    val itinerary: Itinerary?,
    val parent: Itinerary? = null,
    val dailies: List<DbDaily> = emptyList(),
    val stayData: StayData? = null,
)
