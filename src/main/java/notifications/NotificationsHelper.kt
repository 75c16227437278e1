package notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import app.db.DbNotification
import app.db.NotificationType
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

    private fun cancelAlarms(notifications: List<DbNotification>) {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        notifications.forEach { notification ->
            PendingIntent.getBroadcast(
                context,
                notification.notificationId.toInt(),
                NotificationBroadcastReceiver.createNotificationIntent(context, notification.notificationId),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )?.let { alarmManager.cancel(it) }
        }
    }
}
