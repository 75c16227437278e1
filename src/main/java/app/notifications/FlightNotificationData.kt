package app.notifications

/**
 * A stored flight notification: its [text], the stored notification's id, the flight it is about
 * and the itinerary ([timelineId]) the flight belongs to.
 */
data class FlightNotificationData(
    val text: String,
    val notificationId: Long,
    val flightId: Long,
    val timelineId: Long
)
