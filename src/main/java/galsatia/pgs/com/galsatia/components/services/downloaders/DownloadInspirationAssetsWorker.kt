/*
 * Downloads an inspiration's route asset and the assets of all of its section items. Afterwards it
 * sends an InspirationDownloadEvent from finishResult, using the inspiration that loadAssets
 * stored. enqueue starts the job for one inspiration id with task reporting turned off.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import pi.c_2
import rk.InspirationDownloadEvent
import sk.DownloadTaskManager
import uj.DownloadableAsset
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import wj.Inspiration
import xn.AssetsUtils
import zh.z_2

class DownloadInspirationAssetsWorker internal constructor(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: DownloadTaskManager,
        okHttpClient: z_2,
        assetsUtils: AssetsUtils,
        galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    /**
     * Set in loadAssets and read in finishResult; it stays null when no inspiration is found.
     */
    private var inspiration: Inspiration? = null

    override fun loadAssets(): List<DownloadableAsset> {
        // A missing or non-positive id falls back to the inspiration linked to itineraryId. If
        // none is linked, no assets are loaded.
        val inspirationId = inputData.getLong("WORKER_INSPIRATION_ID", -1L).let {
            if (it <= 0) galsatiaDatabase.itineraryInspirationDao().getInspirationId(itineraryId) else it
        } ?: return emptyList()

        val inspiration = galsatiaDatabase.inspirationDao().getInspiration(inspirationId).also {
            this.inspiration = it
        }
        // The route asset comes from the inspiration's assetId after converting it to Long.
        val routeAsset = inspiration?.assetId?.let {
            galsatiaDatabase.assetDao().getAsset(it.toLong())
        }

        // The lambda parameter is a section. Each of its items gives one asset, possibly null, and
        // nulls are removed on return.
        val inspirationAssets = galsatiaDatabase.inspirationSectionDao().getSections(inspirationId).flatMap { asset ->
            galsatiaDatabase.inspirationItemDao().getItems(asset.id).map {
                it.asset
            }
        }
        return (listOf(routeAsset) + inspirationAssets).filterNotNull()
    }

    override fun taskName() = "inspiration"

    override fun finishResult(hasNullFile: Boolean, urlExpired: Boolean): Result {
        // The second argument is true only when every download returned a file; expired URLs do
        // not affect it. The event is sent even when nothing was loaded.
        c_2.c().l(InspirationDownloadEvent(inspiration?.id, !hasNullFile, true))
        return super.finishResult(hasNullFile, urlExpired)
    }

    companion object {

        /**
         * No ITINERARY_ID is put in the input, so itineraryId stays -1. Task reporting is turned
         * off, so only this event and the Result show the outcome.
         */
        fun enqueue(context: Context, inspirationId: Long) {
            val data = Data.Builder()
                    .put("WORKER_INSPIRATION_ID", inspirationId)
                    .put("UPDATE_TASK_STATE", false)
                    .build()
            val request = OneTimeWorkRequest.Builder(DownloadInspirationAssetsWorker::class.java)
                    .setInputData(data)
                    .build()
            WorkManager.getInstance(context).enqueue(request)
        }

    }
}
