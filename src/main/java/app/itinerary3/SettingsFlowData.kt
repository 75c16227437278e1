package app.itinerary3

import app.db.Itinerary
import app.trip.StayData

/** What the stay form opened from the settings starts from: the current itinerary and its stay details. */
data class SettingsFlowData(val itinerary: Itinerary, val stayData: StayData?)
