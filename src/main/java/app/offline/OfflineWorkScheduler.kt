package app.offline

import android.content.Context
import s9.h_2
import s9.l0_2
import s9.x_2

class OfflineWorkScheduler(
    private val context: Context,
) {

    fun enqueueWork(itineraryId: Long, existingWorkPolicy: h_2 = h_2.APPEND_OR_REPLACE) {
        // Currently a no-op.
    }

    /**
     * Work is looked up by unique name, e.g. itinerary 42 gives "OfflineMaps_42".
     */
    fun workInfoFor(itineraryId: Long): x_2 =
        l0_2.a(context)
            .b("OfflineMaps_$itineraryId")
}
