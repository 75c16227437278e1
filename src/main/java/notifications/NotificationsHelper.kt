package notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import app.flight.FlightEntity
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
        val route = "${flight.flightNumber}: ${flight.departureCityName} - ${flight.arrivalCityName}"
        return type?.takeIf { it.isNotEmpty() }?.let { "$it $route" } ?: route
    }

    /**
     * Sets the reminder alarm of [flight] for the itinerary [itineraryId] at its departure, the
     * estimated time when one is known; a flight that has left gets none. An alarm set before for
     * the same flight and itinerary is replaced.
     */
    fun showFlightAlert(flight: FlightEntity, itineraryId: Long) {
        val departure = flight.etd().takeIf { it > 0 } ?: flight.baseEtd()
        if (departure <= System.currentTimeMillis()) return
        alarmManager.set(AlarmManager.RTC_WAKEUP, departure, flightAlarmIntent(flight.id, itineraryId, flight.status.orEmpty()))
    }

    /** Cancels the reminder alarm of the flight [flightId] for the itinerary [itineraryId]. */
    fun removeFlightNotification(flightId: Long, itineraryId: Long) {
        alarmManager.cancel(flightAlarmIntent(flightId, itineraryId, ""))
    }

    /** Cancels the reminder alarms of every stored flight of the itinerary. */
    fun clearFlightNotifications(itineraryId: Long) {
        galsatiaDatabase.flightDao().listForecasts(itineraryId).forEach { removeFlightNotification(it.id, itineraryId) }
    }

    /** Cancels the reminder alarms of the itinerary's flights before a sync replaces them; its timed notifications keep theirs. */
    fun removeNotifications(itineraryId: Long) = clearFlightNotifications(itineraryId)

    /** Sets again the reminder alarms of the itinerary's stored flights, as after a reboot, which clears every alarm. */
    fun scheduleReminders(itineraryId: Long) {
        galsatiaDatabase.flightDao().listForecasts(itineraryId).forEach { showFlightAlert(it, itineraryId) }
    }

    // The address makes one PendingIntent per flight and itinerary, apart from the notifications'
    // ones; extras take no part in telling PendingIntents apart.
    private fun flightAlarmIntent(flightId: Long, itineraryId: Long, type: String): PendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        NotificationBroadcastReceiver.createFlightIntent(context, flightId, itineraryId, type)
            .setData(Uri.parse("flight-reminder://$itineraryId/$flightId")),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // One PendingIntent per notification id, so that each alarm can be replaced or cancelled alone.
    private fun alarmIntent(notificationId: Long): PendingIntent = PendingIntent.getBroadcast(
        context,
        notificationId.toInt(),
        NotificationBroadcastReceiver.createNotificationIntent(context, notificationId),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
