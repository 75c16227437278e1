/*
 * Re-creates the notification and reminder schedules for every itinerary stored in the local
 * database, run as a WorkManager coroutine job. buildRequest enqueues it as one-time, expedited
 * work. If a foreground notification is needed for that, getForegroundInfo provides it. Because
 * the constructor takes helpers and the database, WorkManager's default reflective factory cannot
 * build it, so a WorkerFactory that supplies them is required.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import logging.LoggerImpl
import notifications.NotificationsHelper
import notifications.SystemNotificationHelper
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class BootWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val notificationsHelper: NotificationsHelper,
    private val systemNotificationHelper: SystemNotificationHelper,
    private val galsatiaDatabase: GalsatiaDatabase
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            // Any exception, from the query or from any itinerary's scheduling, stops the loop.
            // Itineraries already handled keep their schedules, and Result.failure means
            // WorkManager will not retry.
            val itineraries = galsatiaDatabase.itineraryDao().getAll()
            itineraries.forEach { itinerary ->
                notificationsHelper.scheduleNotifications(itinerary)
                notificationsHelper.scheduleReminders(itinerary.id)
            }

            Result.success()
        } catch (e: Exception) {
            LoggerImpl.logErrorWithTag(BootWorker::class.java.simpleName, e)

            Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The notification id is fixed at 99200, so every run reuses the same notification slot.
        return ForegroundInfo(99200, systemNotificationHelper.createNotification())
    }


    companion object {

        // Enqueues this worker once, expedited where the quota allows it
        fun buildRequest(context: Context): Operation {
            val workRequest = OneTimeWorkRequest.Builder(BootWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            // Each call enqueues a new, non-unique request, so calling this twice schedules the
            // work twice.
            return WorkManager.getInstance(context).enqueue(workRequest)
        }
    }
}
