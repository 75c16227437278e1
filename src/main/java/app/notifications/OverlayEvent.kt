package app.notifications

/** An overlay message that points at an inspiration, by id and by reference code. */
class OverlayEvent(val message: String, val notificationId: Long, val inspirationId: Long, val refCode: String)
