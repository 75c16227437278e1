package app.itinerary6

import app.db.Itinerary.ActivityType

/**
 * The few itinerary columns the list of saved trips and the refresh dialog need.
 */
data class ItinerarySummary(
    val id: Long,
    val refNumber: String,
    val refreshState: ActivityType,
    val currentNestingConfiguration: Long?
)
