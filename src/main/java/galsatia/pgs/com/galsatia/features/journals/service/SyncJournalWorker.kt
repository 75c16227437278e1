/*
 * A WorkManager coroutine worker that reads the itinerary id and reference from its input data and
 * passes them to JournalSyncManager, returning its result unchanged. When run in the foreground,
 * it supplies a notification under a fixed id. SyncCompletedEvent is the marker object posted on
 * the event bus after a successful sync.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import notifications.SystemNotificationHelper

class SyncJournalWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val systemNotificationHelper: SystemNotificationHelper,
    private val syncJournalWorkerManager: JournalSyncManager
) : CoroutineWorker(applicationContext, workerParams) {

    companion object {
        private val TAG: String = javaClass.name

        fun getTag(): String {
            return TAG
        }
    }

    override suspend fun doWork(): Result {
        // A missing id key falls back to -1, which JournalSyncManager reads as "use the
        // reference". A missing reference comes through as null.
        val itineraryId = inputData.getLong("ITINERARY_ID", -1L)
        val itineraryRefNumber = inputData.getString("ITINERARY_REF")
        return syncJournalWorkerManager.syncJournal(itineraryId, itineraryRefNumber)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // 99200 is the id of the foreground notification
        return ForegroundInfo(
                99200,
                systemNotificationHelper.createNotification())
    }

    object SyncCompletedEvent
}
