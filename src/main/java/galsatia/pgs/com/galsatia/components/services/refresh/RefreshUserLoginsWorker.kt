/*
 * Refreshes the signed-in user's account from the server as a WorkManager CoroutineWorker. The
 * companion enqueues a plain one-time expedited request, so calls do not replace one another.
 * doWork does nothing when no one is logged in. Otherwise it fetches the account, stores the user
 * and then syncs the local logins against the fetched list. Any exception ends the run as a
 * failure. getForegroundInfo provides the notification that expedited work needs on platforms that
 * run it as a foreground service.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth.AuthRepository
import auth.repository.AuthLocalData
import logging.LoggerImpl
import notifications.SystemNotificationHelper

class RefreshUserLoginsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val authManager: AuthRepository,
    private val authLocalData: AuthLocalData,
    private val systemNotificationHelper: SystemNotificationHelper
) : CoroutineWorker(applicationContext, workerParams) {

    companion object {
        fun enqueueRefresh(context: Context): Operation {
            return WorkManager.getInstance(context)
                .enqueue(
                    OneTimeWorkRequest.Builder(RefreshUserLoginsWorker::class.java)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build()
                )
        }
    }

    override suspend fun doWork(): Result {
        return try {
            // Logged out, there is nothing to refresh. Logins gone from the account have their
            // files removed too.
            if (authLocalData.isLoggedIn()) {
                // The fetch must succeed before anything is written, so a failed request leaves
                // the stored user and logins untouched.
                val user = authManager.fetchAccountInfo()
                authLocalData.saveUser(user)
                authLocalData.syncLogins(user.logins, true)
            }
            Result.success()
        } catch (e: Exception) {
            LoggerImpl.logError(e)
            // Failure rather than retry, so WorkManager does not run this request again.
            Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The number is only the id for the notification.
        return ForegroundInfo(
            99200,
            systemNotificationHelper.createNotification()
        )
    }
}
