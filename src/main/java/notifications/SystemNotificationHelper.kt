package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.db.DbNotification
import app.db.Itinerary
import app.notifications.FlightNotificationData
import app.notifications.InAppNotification
import com.appex.galsatia.R

/**
 * Builds the notifications the app's background workers show while they run in the foreground.
 * They go to the channel BaseApp creates at start.
 */
class SystemNotificationHelper(private val context: Context) {

    /** A quiet, ongoing notification titled with the app's name, with an indeterminate progress bar. */
    fun createNotification(): Notification =
        NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id_otpstore))
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setProgress(100, 0, true)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

    /** A flight reminder; a tap opens the app. */
    fun showNotification(notification: InAppNotification) = show(notification.id, notification.message)

    /** A stored notification of [itinerary], titled with its destination; a tap opens [action] when it is an address, else the app. */
    fun showSystemNotification(itinerary: Itinerary?, notification: DbNotification, action: String?) =
        show(notification.notificationId, notification.content, itinerary?.destination, action)

    /** An auto-opening notification titled with the inspiration's [name]; a tap opens the app. */
    fun showInspirationNotification(notificationId: Long, content: String, name: String, itinerary: Itinerary?) =
        show(notificationId, content, name)

    /** A pushed flight update; a tap opens the app. */
    fun show(data: FlightNotificationData) = show(data.notificationId, data.text)

    /** A new message in the thread of [itineraryId]; one per thread, a newer one replaces it. A tap opens the app. */
    fun showChatMessage(itineraryId: Long, text: String) = show(itineraryId, text, tag = "chat")

    /** The operator's message about the itinerary [itineraryId]; a tap opens the app. */
    fun showItineraryNotification(itineraryId: Long, text: String) = show(itineraryId, text)

    /** The app's notice with the string resources [title] and [body]; a tap opens the app. */
    fun showNotice(id: Int, title: Int, body: Int) = show(id.toLong(), context.getString(body), context.getString(title))

    // The notification's id is the stored notification's, so a repeat replaces it.
    private fun show(id: Long, text: String, title: CharSequence? = null, url: String? = null, tag: String? = null) {
        val intent = url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id_otpstore))
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title ?: context.applicationInfo.loadLabel(context.packageManager))
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id.toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        NotificationManagerCompat.from(context).notify(tag, id.toInt(), notification)
    }
}
