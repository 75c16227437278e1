package app.notifications

/**
 * The stored notification an in-app event shows: its row id, its text, the flight it is about
 * (flight events) and the address it opens (single notifications).
 */
data class InAppNotification(val id: Long, val message: String, val flightId: Long, val url: String?)
