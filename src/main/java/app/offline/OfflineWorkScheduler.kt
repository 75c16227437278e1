package app.offline

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf
import galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker

class OfflineWorkScheduler(
    private val context: Context,
) {

    fun enqueueWork(itineraryId: Long, existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE) {
        // One download per itinerary at a time, under the name workInfoFor cancels.
        WorkManager.getInstance(context).enqueueUniqueWork("OfflineMaps_$itineraryId", existingWorkPolicy,
            OneTimeWorkRequest.Builder(OfflineMapsDownloadWorker::class.java).setInputData(workDataOf("ITINERARY_ID_KEY" to itineraryId)).build())
    }

    /**
     * Cancels the itinerary's work by unique name, e.g. itinerary 42 gives "OfflineMaps_42".
     */
    fun workInfoFor(itineraryId: Long): Operation =
        WorkManager.getInstance(context)
            .cancelUniqueWork("OfflineMaps_$itineraryId")
}
