package trips

typealias TripSummaries = app.notifications.ItinerariesToDownloadEvent
