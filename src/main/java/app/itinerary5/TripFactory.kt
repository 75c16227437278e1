package app.itinerary5

import app.db.DbNotification
import app.db.NotificationType

fun createFlightTrip(
    message: String, mediaId: Long, legId: Long, tripId: Long
): DbNotification {
    // tripId is used as both timeStamp and groupBy, so one trip's flight notifications group
    // together.
    return DbNotification(
        title = message,
        mediaId = mediaId,
        itemId = legId,
        type = NotificationType.FLIGHTS, // FLIGHTS
        timeStamp = tripId,
        isSchedulingNeeded = false,
        groupBy = tripId,
    )
}
