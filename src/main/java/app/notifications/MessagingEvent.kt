package app.notifications

/** A new chat message for an itinerary. */
class MessagingEvent(val message: String, val itineraryId: Long, val notificationId: Long)
