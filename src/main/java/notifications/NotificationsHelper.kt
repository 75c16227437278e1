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
 * The itinerary notifications that are due at a set time: each stored notification is an alarm
 * that NotificationBroadcastReceiver receives, its request code the notification's id.
 */
class NotificationsHelper(private val context: Context, private val galsatiaDatabase: GalsatiaDatabase) {

    /** Cancels the pending alarm of every stored notification. */
    fun clearNotifications() {
        cancelAlarms(NotificationType.values().flatMap { galsatiaDatabase.notificationDao().getAllNotificationsOfType(it) })
    }

    /** Cancels the pending alarm of every stored notification of the itinerary. */
    fun removeNotifications(itineraryId: Long) {
        cancelAlarms(NotificationType.values().flatMap { galsatiaDatabase.notificationDao().getNotificationsByType(itineraryId, it) })
    }

    /** Cancels the itinerary's alarms before its notifications are replaced. */
    fun beginSync(itineraryId: Long) = removeNotifications(itineraryId)

    /** Sets the alarms of the itinerary's notifications once they are replaced. */
    fun endSync(itinerary: Itinerary) = scheduleNotifications(itinerary)

    /**
     * Sets an alarm at the trigger time of each of the itinerary's timed and auto-opening
     * notifications not yet shown; one whose time is unknown gets none. A time already past rings
     * at once.
     */
    fun scheduleNotifications(itinerary: Itinerary) {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        val stay = galsatiaDatabase.stayDataDao().findStayById(itinerary.id)
        listOf(NotificationType.TIME, NotificationType.AUTOOPENING)
            .flatMap { galsatiaDatabase.notificationDao().getNotificationsByType(itinerary.id, it) }
            .forEach { notification ->
                val triggerTime = notification.computeTriggerTimeMillis(itinerary, stay) ?: return@forEach
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent(notification, PendingIntent.FLAG_UPDATE_CURRENT)!!)
            }
    }

    private fun cancelAlarms(notifications: List<DbNotification>) {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        notifications.forEach { notification ->
            alarmIntent(notification, PendingIntent.FLAG_NO_CREATE)?.let { alarmManager.cancel(it) }
        }
    }

    private fun alarmIntent(notification: DbNotification, flags: Int): PendingIntent? =
        PendingIntent.getBroadcast(
            context,
            notification.notificationId.toInt(),
            NotificationBroadcastReceiver.createNotificationIntent(context, notification.notificationId),
            flags or PendingIntent.FLAG_IMMUTABLE
        )
}
