package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import androidx.work.Data

/** Reads the alarm's extras that NotificationWorker.createWorkRequest copied into the work data; a missing id reads as -1. */
object InputDataReader {
    fun readNotificationId(data: Data): Long = data.getLong("EXTRA_NOTIFICATION_ID", -1)

    fun readFlightId(data: Data): Long = data.getLong("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", -1)

    fun readItineraryId(data: Data): Long = data.getLong("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", -1)

    /** The reminder kind, or null when the alarm carried none. */
    fun readType(data: Data): String? = data.getString("EXTRA_FLIGHT_REMINDER_TYPE")
}
