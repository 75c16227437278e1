/*
 * Starts the app's background work through WorkManager, giving screens and services one object to
 * call. Some methods hand off to a worker's own companion, which builds and enqueues its request.
 * The others build OneTimeWorkRequests here, with input data keyed by "ITINERARY_ID" or
 * "ITINERARY_REF". Itinerary work is unique per itinerary: its name joins the worker's tag or
 * class name with the id, and the ExistingWorkPolicy decides what happens to a second request.
 * Requests set as expedited fall back to normal work when the expedited quota runs out.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import galsatia.pgs.com.galsatia.components.services.refresh.RefreshUserLoginsWorker
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker

/**
 * Enqueues the app's background workers through WorkManager.
 */
class WorkScheduler(private val applicationContext: Context) {

    /**
     * Plain enqueue with no unique name (see RefreshUserLoginsWorker.enqueueRefresh), so each call
     * adds another refresh request.
     */
    fun enqueueRefreshUserLogins() = RefreshUserLoginsWorker.enqueueRefresh(applicationContext)

    fun enqueueRemoveTokens(refCodes: Array<String>, userId: Long) = RemoveTokensWorker.enqueueRemoveTokens(applicationContext, refCodes, userId)

    /**
     * REPLACE cancels a pending or running refresh for the same itinerary. For id 42 the work name
     * is the worker's class name followed by "_42".
     */
    fun enqueueFlightsRefresh(itineraryId: Long) = enqueueWorker(FlightsRefreshWorker::class.java, itineraryId, true, ExistingWorkPolicy.REPLACE)

    fun enqueueSyncJournal(itineraryId: Long?, itineraryRef: String?) {
        // The itinerary id takes precedence over the reference in the unique work name
        val uniquePrefix = itineraryId ?: itineraryRef ?: return
        // KEEP ignores this call while a sync with the same name is still pending or running.
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            SyncJournalWorker.getTag() + "_$uniquePrefix",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(SyncJournalWorker::class.java)
                .setInputData(
                    Data.Builder().also {
                        // Both values are written when both are present, although only the id goes
                        // into the work name.
                        itineraryId?.let { id -> it.putLong("ITINERARY_ID", id) }
                        itineraryRef?.let { ref -> it.putString("ITINERARY_REF", ref) }
                    }.build()
                )
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        )
    }

    /**
     * Registers the device's push token again for the inspiration named by [input] (its
     * "ITINERARY_REF_NUMBER_KEY"); [force] sends it even when it is the one already registered.
     * The outcome comes back as an InspirationRefreshEvent.
     */
    fun startTokenService(vararg input: Pair<String, Any?>, force: Boolean): Operation =
        WorkManager.getInstance(applicationContext).enqueue(
            OneTimeWorkRequest.Builder(UpdateTokensWorker::class.java)
                .setInputData(workDataOf(*input, "FORCE_REFRESH_KEY" to force))
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        )

    fun enqueueLogout(apiKey: String, fbToken: String?) = LogoutWorker.enqueueLogout(applicationContext, apiKey, fbToken)

    fun clearAllWork() {
        // Cancelling comes first so that the cancelled work counts as finished, which lets
        // pruneWork then delete its records along with the rest of the finished work.
        val workManager = WorkManager.getInstance(applicationContext)
        workManager.cancelAllWork()
        workManager.pruneWork()
    }

    /**
     * The input carries only "ITINERARY_ID". The unique name is the fully qualified class name
     * plus "_" and the id.
     */
    fun enqueueWorker(workerClass: Class<out ListenableWorker>, itineraryId: Long, useExpedited: Boolean, policy: ExistingWorkPolicy): Operation {
        val builder = OneTimeWorkRequest.Builder(workerClass)
            .setInputData(Data.Builder().put("ITINERARY_ID", itineraryId).build())
        // The builder changes in place, so setExpedited takes effect even though its result is not
        // reassigned.
        if (useExpedited) builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        return WorkManager.getInstance(applicationContext).enqueueUniqueWork(workerClass.name + "_$itineraryId", policy, builder.build())
    }

    companion object
}
