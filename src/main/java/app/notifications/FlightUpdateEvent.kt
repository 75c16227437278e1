package app.notifications

/** Posted while the app is in the foreground when a flight of the trip has changed. */
class FlightUpdateEvent(val notification: InAppNotification)
