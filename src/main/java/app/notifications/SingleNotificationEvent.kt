package app.notifications

/** A single message pushed for an itinerary; with a URL it opens that address. */
class SingleNotificationEvent(val notification: InAppNotification, val itineraryId: Long)
