package notifications

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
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
}
