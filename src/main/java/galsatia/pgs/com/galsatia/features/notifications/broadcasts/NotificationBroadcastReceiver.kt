/*
 * Builds intents aimed at this receiver and, when one is delivered, passes it straight on to
 * NotificationWorker. One factory tags an intent with flight id, itinerary id and reminder type.
 * The other tags it with a single notification id.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationBroadcastReceiver : BroadcastReceiver() {

    companion object {

        fun createFlightIntent(
            context: Context,
            flightId: Long,
            itineraryId: Long,
            flightNotificationType: String
        ): Intent {
            return Intent(context, NotificationBroadcastReceiver::class.java).apply {
                putExtra("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", flightId)
                putExtra("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", itineraryId)
                putExtra("EXTRA_FLIGHT_REMINDER_TYPE", flightNotificationType)
            }
        }

        fun createNotificationIntent(context: Context, notificationId: Long): Intent {
            return Intent(context, NotificationBroadcastReceiver::class.java).apply {
                putExtra("EXTRA_NOTIFICATION_ID", notificationId)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The receiver does no work itself. The intent, with whichever extras a factory above set,
        // is handed over as-is.
        NotificationWorker.createWorkRequest(context, intent)
    }
}
