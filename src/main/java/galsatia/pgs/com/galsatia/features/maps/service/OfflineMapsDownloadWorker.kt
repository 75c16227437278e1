/*
 * Runs one offline map download as background work for the itinerary id in its input data. doWork
 * reads the id and fails at once without a validated network. Otherwise it promotes the work to
 * foreground with the notification from getForegroundInfo and hands the id to the downloader,
 * whose Result becomes the work's result. Cancellation stops the downloads and asks for a retry;
 * any other exception is logged and ends in failure.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import android.app.PendingIntent
import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth.NetworkMonitor
import app.offline.OfflineMapsDownloader
import com.appex.galsatia.R
import logging.LoggerImpl
import java.util.concurrent.CancellationException

class OfflineMapsDownloadWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val offlineMapsDownloadWorkerManager: OfflineMapsDownloader
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * Holds -1 until doWork reads the input; -1 also means no id was given.
     */
    var itineraryId = -1L

    override suspend fun doWork(): Result {
        itineraryId = inputData.getLong("ITINERARY_ID_KEY", -1L)
        // A missing id and an unvalidated network both end as failure rather than retry, so
        // WorkManager does not rerun the work on its own.
        if (itineraryId == -1L || !NetworkMonitor.isNetworkValidated()) {
            return Result.failure()
        }

        try {
            // The progress notification (99300) stands while the map downloads; WorkManager removes it when the work ends.
            setForeground(getForegroundInfo())
            // The downloader's Result is passed through unchanged, so it decides success, retry or
            // failure.
            return offlineMapsDownloadWorkerManager.prepareDownload(itineraryId)
        } catch (cancel: CancellationException) {
            // Cancellation, including the Stop action, lands here; the downloads are stopped
            // before retry is returned.
            offlineMapsDownloadWorkerManager.cancelDownloads()
            return Result.retry()
        } catch (exception: Exception) {
            LoggerImpl.logErrorWithTag("OfflineMaps", exception)
        }
        // Reached only after a non-cancellation exception has been logged.
        return Result.failure()
    }

    /** An indeterminate bar with a Stop action, which cancels this work. */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Tapping the notification opens the app's launch activity.
        val contentIntent = PendingIntent.getActivity(applicationContext, 0,
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(applicationContext, applicationContext.getString(R.string.maps_download_notification_channel_id))
            .setSmallIcon(R.drawable.ic_marker_tracker)
            .setContentIntent(contentIntent)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(R.string.map_download_notification))
            .setColor(ContextCompat.getColor(applicationContext, R.color.accent_color))
            .setProgress(100, 0, true)
            .addAction(R.drawable.ic_close, applicationContext.getString(R.string.map_download_stop_notification_button),
                WorkManager.getInstance(applicationContext).createCancelPendingIntent(id))
            .build()
        // The same id on every call makes each run reuse one notification.
        return ForegroundInfo(99300, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }
}
