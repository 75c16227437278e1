/*
 * Registers the device's current Firebase Cloud Messaging token for one inspiration, identified by
 * the reference code in the input data. doWork blocks until the token is fetched and then looks up
 * the inspiration row. When the token has changed, or a refresh is forced, it registers the token
 * through FirebaseManager and then stores the token and login id locally. Either outcome is posted
 * on the default EventBus as an InspirationRefreshEvent, so listeners learn the result.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import events.InspirationRefreshEvent
import java.util.UUID
import kotlinx.coroutines.rx3.await
import logging.LoggerImpl
import org.greenrobot.eventbus.EventBus
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class UpdateTokensWorker constructor(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val firebaseManager: FirebaseManager
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        // A missing ITINERARY_REF_NUMBER_KEY ends in failure without retry.
        inputData.getString("ITINERARY_REF_NUMBER_KEY")
            ?.let { refCode ->
                try {
                    // Tasks.await blocks this worker's thread until the token task finishes and
                    // throws if the task failed, which lands in the catch below.
                    val fcmToken = Tasks.await(Firebase.messaging.token)
                    val inspiration = galsatiaDatabase.inspirationDao().findByReferenceCode(refCode)

                    inspiration?.let {
                        // An unknown inspiration or a null token falls through to failure; success
                        // requires both. A token already registered is sent again only when forced.
                        if (fcmToken != null) {
                            if (inputData.getBoolean("FORCE_REFRESH_KEY", false) || fcmToken != it.firebaseToken) {
                                // A row without a login id gets a fresh random UUID, which is then
                                // saved with the token so later runs reuse it.
                                val loginId = it.loginId ?: UUID.randomUUID().toString()
                                // Notifications are on only when the matching itinerary exists and
                                // its flag is true; a missing itinerary counts as false.
                                val notifications = galsatiaDatabase.itineraryDao().findByReference(refCode)
                                    ?.isOperatorUserFeatureNotifications == true
                                // The local row changes only after the server registration
                                // completes, so a failed registration keeps the old token stored
                                // and the next run compares against it again.
                                firebaseManager.registerLogin(refCode, fcmToken, loginId, notifications).await()
                                galsatiaDatabase.inspirationDao().updateToken(refCode, fcmToken, loginId)
                            }
                            EventBus.getDefault().post(InspirationRefreshEvent(refCode, true, true))
                            // Success is posted even when nothing was re-registered because the
                            // token was unchanged.
                            return Result.success()
                        }
                    }
                } catch (ex: Exception) {
                    with(LoggerImpl) {
                        Exception("Couldn't update tokens for inspiration: $refCode")
                            .apply { stackTrace = ex.stackTrace }
                            .logError()
                    }
                }
                // Unlike the other workers, a failure is permanent instead of retried; the screen
                // waiting on it hears of it all the same.
                EventBus.getDefault().post(InspirationRefreshEvent(refCode, false, true))
                return Result.failure()
            }

        return Result.failure()
    }
}
