/*
 * Handles a flight-update push payload. Analytics are logged first, then the flight id is parsed
 * from the data map, and handling stops if the id is missing or invalid. After that the
 * notification text is read, and the itineraries aboard that flight are loaded. For each one, a
 * notification row and a message row are stored, an analytics event is logged, and the
 * notification is shown. It appears in-app through EventBus when the app is in the foreground, and
 * as a system notification otherwise. Everything from the flight lookup on runs inside
 * runBlocking, so the calling thread waits until every itinerary has been handled.
 */
package app.push

import app.db.DbMessage
import app.db.Itinerary
import app.db.MessageType
import app.itinerary5.createFlightTrip
import app.notifications.FlightNotificationData
import app.notifications.FlightUpdateEvent
import app.notifications.InAppNotification
import app.resources.StyleIds
import kotlinx.coroutines.runBlocking
import logging.LoggerImpl
import org.greenrobot.eventbus.EventBus
import galsatia.pgs.com.galsatia.features.notifications.fcm.handlers.FCMHandler
import android.database.SQLException

/**
 * Stamps the notification with the current wall-clock time and returns whatever Long the DAO's
 * insert gives back, which the caller uses as the notification id.
 */
private fun FCMHandler.enqueueNotification(
        notificationText: String,
        itineraryId: Long,
        flightId: Long
): Long {
    val dbNotification = createFlightTrip(
            notificationText,
            itineraryId,
            flightId,
            System.currentTimeMillis()
    )

    return notificationDao.insertNotification(dbNotification)
}

/**
 * Returns null, after logging, when the "flightId" key is absent, empty or not a valid Long: "42"
 * gives 42, while "abc" and "9223372036854775808" (one past Long.MAX_VALUE) both throw in toLong
 * and give null.
 */
private fun parseFlightId(data: Map<String, String>): Long? {
    val flightIdString = data["flightId"]

    return if (flightIdString.isNullOrEmpty()) {
        LoggerImpl.logError(Exception("No flight id passed"))
        null
    } else {
        try {
            flightIdString.toLong()
        } catch (nfe: NumberFormatException) {
            LoggerImpl.logError(Exception("Flight id was not a number"))
            null
        }
    }
}

fun FCMHandler.handleFlightsUpdate(itinerary: Itinerary, data: Map<String, String>){
    LoggerImpl.logClassMessage(javaClass, "Received flights update request.")
    // The analytics event is sent before the payload is validated, so requests that carry no
    // usable flight id are still counted.
    firebaseManager.logEvent(
            StyleIds.flightsUpdateCategory,
            StyleIds.flightsUpdateAction,
            itinerary.destination
    )
    // A null id ends handling here with no further logging, since parseFlightId has already logged
    // why.
    val flightId: Long = parseFlightId(data)?: return

    handleFlightNotifications(data, itinerary, flightId)
}

private fun FCMHandler.handleFlightNotifications(
        data: Map<String, String>,
        itinerary: Itinerary,
        flightId: Long
) {
    val notificationText = data["notificationText"]
    // A missing or empty text stops before any lookup or write, so nothing is stored or shown for
    // this flight.
    if (notificationText.isNullOrEmpty()) return

    runBlocking {
        val itineraryIdsAboardFlight = flightsRepository.loadFlights(flightId)
        // Ids with no stored itinerary are skipped.
        val itineraries = galsatiaDb.itineraryDao().findByIds(itineraryIdsAboardFlight)

        itineraries.forEach {
            // Evaluates to the new notification id, or to null on SQLException. If the
            // notification insert succeeds but addMessageId throws, the notification row stays
            // stored, yet null is returned, so nothing is displayed for that itinerary.
            val notificationId =
                try {
                    // Each itinerary aboard gets its own row and message. The notification
                    // data still uses the id of the itinerary that was passed in.
                    val id = enqueueNotification(notificationText, it.id, flightId)

                    val message = DbMessage(
                            itineraryId = it.id,
                            notificationId = id,
                            text = notificationText,
                            type = MessageType.NOTIFICATION,
                            timestamp = getSentAtMillis(data)
                    )

                    auxiliaryDao.addMessageId(message)

                    id
                } catch (sqe: SQLException) {
                    LoggerImpl.logError(sqe)
                    null
                }

            // Logged once per itinerary aboard, even when storing failed. The label always uses
            // the destination of the itinerary passed in, not the one being iterated.
            firebaseManager.logEvent(
                    StyleIds.flightNotificationCategory,
                    StyleIds.flightNotificationAction,
                    itinerary.destination + ", \"" + notificationText + '"'
            )

            // Display happens only when storing succeeded; a failed itinerary is skipped and the
            // loop goes on with the next one.
            notificationId?.let {
                val notificationData = FlightNotificationData(
                        text = notificationText,
                        notificationId = it,
                        flightId = flightId,
                        timelineId = itinerary.id
                )

                // The in-app event is built with null as its last argument, while the background
                // path hands the fuller FlightNotificationData to the system notification helper.
                if(app.isInForeground) EventBus.getDefault().post(FlightUpdateEvent(InAppNotification(it, notificationText, flightId, null)))
                else systemNotificationHelper.show(notificationData)
            }
        }
    }
}
