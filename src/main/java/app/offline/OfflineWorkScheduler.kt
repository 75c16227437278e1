package app.offline

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.Operation
import androidx.work.WorkManager

class OfflineWorkScheduler(
    private val context: Context,
) {

    fun enqueueWork(itineraryId: Long, existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE) {
        // Currently a no-op.
    }

    /**
     * Cancels the itinerary's work by unique name, e.g. itinerary 42 gives "OfflineMaps_42".
     */
    fun workInfoFor(itineraryId: Long): Operation =
        WorkManager.getInstance(context)
            .cancelUniqueWork("OfflineMaps_$itineraryId")
}
