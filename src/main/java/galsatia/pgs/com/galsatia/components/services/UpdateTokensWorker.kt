package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import logging.LoggerImpl
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class UpdateTokensWorker constructor(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val firebaseManager: FirebaseManager
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        // A missing or non-positive ITINERARY_ID ends in failure without retry.
        inputData.getLong("ITINERARY_ID", -1)
            .takeIf { it > 0 }
            ?.let { parentId ->
                try {
                    val fcmToken = Tasks.await(Firebase.messaging.token)
                    val itinerary = galsatiaDatabase.dbFeatureDao.findByItineraryId(parentId)

                    itinerary?.let {
                        // An unknown itinerary or a null token falls through to failure; success
                        // requires both.
                        if (fcmToken != null) {
                            firebaseManager.updateTokens(fcmToken, it.fcmToken)
                            return Result.success()
                        }
                    }
                } catch (ex: Exception) {
                    with(LoggerImpl) {
                        Exception("Couldn't update tokens for itinerary: $parentId")
                            .apply { stackTrace = ex.stackTrace }
                            .logError()
                    }
                    // Unlike the other workers, an exception fails the work permanently instead of
                    // retrying.
                    return Result.failure()
                }
            }

        return Result.failure()
    }
}
