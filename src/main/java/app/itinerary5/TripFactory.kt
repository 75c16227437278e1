package app.itinerary5

import app.db.DbNotification
import app.db.NotificationType

fun createFlightTrip(
    content: String, itineraryId: Long, flightId: Long, timeStamp: Long
): DbNotification {
    // Every flight notification written together shares timeStamp as its creation time.
    return DbNotification(
        content = content,
        itineraryId = itineraryId,
        flightId = flightId,
        type = NotificationType.FLIGHTS,
        createdAt = timeStamp,
    )
}
