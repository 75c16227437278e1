/*
 * Runs a credential update for an API key and optional device id inside WorkManager, so the call
 * is not tied to the screen that starts it. enqueueLogout stores both values as input data under
 * the companion's keys, and doWork reads them back and passes them to the repository. The request
 * asks to be expedited but runs as ordinary work once the app's expedited quota is used up.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.auth.AuthRepository
import logging.LoggerImpl
import notifications.SystemNotificationHelper

/**
 * Runs the logout call in the background via authManager.updateCredentials, keyed by the API key and
 * optional device id passed in enqueueLogout.
 */
class LogoutWorker constructor(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val authManager: AuthRepository,
    private val systemNotificationHelper: SystemNotificationHelper,
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            val apiKey = inputData.getString(API_KEY_EXTRA)
            // Without an API key nothing is sent, yet the job still reports success and is never
            // retried.
            if (apiKey != null) {
                val deviceId = inputData.getString(DEVICE_ID_EXTRA)
                authManager.updateCredentials(apiKey, deviceId)
            }
            return Result.success()
        } catch (ex: Exception) {
            // Any failure, including one thrown by updateCredentials, is logged and the job is
            // rescheduled under WorkManager's backoff.
            with(LoggerImpl) { ex.logError() }
            Result.retry()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo =
        ForegroundInfo(
            NOTIFICATION_ID,
            systemNotificationHelper.createNotification()
        )

    companion object {

        private const val API_KEY_EXTRA = "API_KEY_EXTRA"
        private const val DEVICE_ID_EXTRA = "DEVICE_ID_EXTRA"
        private const val NOTIFICATION_ID = 99200

        // A null deviceId is stored as a null entry, which getString in doWork reads back as null.
        fun enqueueLogout(context: Context, apiKey: String, deviceId: String?) = WorkManager
            .getInstance(context)
            .enqueue(
                OneTimeWorkRequestBuilder<LogoutWorker>()
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(
                        workDataOf(
                            API_KEY_EXTRA to apiKey,
                            DEVICE_ID_EXTRA to deviceId
                        )
                    )
                    .build()
            )
    }
}
