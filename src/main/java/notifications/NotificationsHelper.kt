package notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import app.db.DbNotification
import app.db.Itinerary
import app.db.NotificationType
import app.itinerary4.computeTriggerTimeMillis
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationBroadcastReceiver

/**
 * Plans the stored time notifications of the itineraries with AlarmManager: at each one's time the
 * alarm reaches NotificationBroadcastReceiver with the notification's id.
 */
class NotificationsHelper(
    private val context: Context,
    private val galsatiaDatabase: GalsatiaDatabase,
) {
    private val alarmManager: AlarmManager
        get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private val notificationDao get() = galsatiaDatabase.notificationDao()

    /** The time and auto-opening notifications of the itinerary, the ones an alarm shows. */
    private fun timedNotifications(itineraryId: Long): List<DbNotification> =
        notificationDao.getNotificationsByItineraryAndType(itineraryId, NotificationType.TIME) +
            notificationDao.getNotificationsByItineraryAndType(itineraryId, NotificationType.AUTOOPENING)

    /**
     * Sets an alarm for each time notification of [itinerary] still to come, and for its
     * auto-opening notification even when that time has passed (its alarm goes off at once). A
     * notification without a known time gets none. An alarm set before for the same notification
     * is replaced.
     */
    fun scheduleNotifications(itinerary: Itinerary) {
        val stay = galsatiaDatabase.stayDataDao().findStayById(itinerary.id)
        val now = System.currentTimeMillis()
        timedNotifications(itinerary.id).forEach { notification ->
            val triggerTime = notification.computeTriggerTimeMillis(itinerary, stay) ?: return@forEach
            if (triggerTime < now && notification.type != NotificationType.AUTOOPENING) return@forEach
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent(notification.notificationId))
        }
    }

    /** Cancels the alarms of the itinerary's notifications; the notifications stay stored. */
    fun cancelNotifications(itineraryId: Long) {
        timedNotifications(itineraryId).forEach { alarmManager.cancel(alarmIntent(it.notificationId)) }
    }

    /** Cancels the itinerary's alarms before its notifications are replaced. */
    fun beginSync(itineraryId: Long) = cancelNotifications(itineraryId)

    /** Sets the alarms of the itinerary's notifications once they are replaced. */
    fun endSync(itinerary: Itinerary) = scheduleNotifications(itinerary)

    /** Cancels the alarms of every stored itinerary's notifications, as a logout does before it clears the data. */
    fun clearNotifications() {
        galsatiaDatabase.itineraryDao().getAll().forEach { cancelNotifications(it.id) }
    }

    /** Deletes the itinerary's stored notifications. */
    fun deleteNotifications(itineraryId: Long) = notificationDao.deleteNotificationsByItineraryId(itineraryId)

    /**
     * The stored notification with its itinerary (null when it has none) and the address it opens;
     * null when no notification has that id.
     */
    fun loadNotificationDetails(notificationId: Long): Triple<Itinerary?, DbNotification, String?>? {
        val notification = notificationDao.getNotificationById(notificationId) ?: return null
        val itinerary = notification.itineraryId?.let { galsatiaDatabase.itineraryDao().findByIds(listOf(it)).firstOrNull() }
        return Triple(itinerary, notification, notification.url)
    }

    /**
     * A flight reminder's text: the stored flight's number and route, after the reminder's [type]
     * when it has one; null when the flight is not stored.
     */
    fun buildFlightReminderText(flightId: Long, type: String?): String? {
        val flight = galsatiaDatabase.flightDao().observeForecast(flightId) ?: return null
        val route = "${flight.airlineCode.orEmpty()}${flight.flightNumber}: ${flight.departureCityName} - ${flight.arrivalCityName}"
        return type?.let { "$it $route" } ?: route
    }

    // One PendingIntent per notification id, so that each alarm can be replaced or cancelled alone.
    private fun alarmIntent(notificationId: Long): PendingIntent = PendingIntent.getBroadcast(
        context,
        notificationId.toInt(),
        NotificationBroadcastReceiver.createNotificationIntent(context, notificationId),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
