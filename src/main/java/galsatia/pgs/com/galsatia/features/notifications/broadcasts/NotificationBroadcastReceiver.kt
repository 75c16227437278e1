package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notifications.NotificationsHelper

class NotificationBroadcastReceiver : BroadcastReceiver() {

    companion object {

        fun createFlightIntent(
            context: Context,
            flightId: Long,
            itineraryId: Long,
            flightNotificationType: NotificationsHelper.FlightNotificationType
        ): Intent {
            return Intent(context, NotificationBroadcastReceiver::class.java).apply {
                putExtra("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", flightId)
                putExtra("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", itineraryId)
                // The type travels as the enum name, so renaming a constant breaks intents that
                // are already pending.
                putExtra("EXTRA_FLIGHT_REMINDER_TYPE", flightNotificationType.name)
            }
        }

        fun createNotificationIntent(context: Context, notificationId: Long): Intent {
            return Intent(context, NotificationBroadcastReceiver::class.java).apply {
                putExtra("EXTRA_NOTIFICATION_ID", notificationId)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The whole intent, extras included, is handed to the worker so that onReceive can return
        // quickly.
        NotificationWorker.createWorkRequest(context, intent)
    }
}
