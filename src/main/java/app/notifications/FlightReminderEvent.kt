package app.notifications

/** Posted while the app is in the foreground when a flight reminder is due. */
class FlightReminderEvent(val notification: InAppNotification)
