package main

import app.db.Itinerary

/** What the home screen shows of the current itinerary; null before one is stored. */
data class ItineraryData(val itinerary: Itinerary?)
