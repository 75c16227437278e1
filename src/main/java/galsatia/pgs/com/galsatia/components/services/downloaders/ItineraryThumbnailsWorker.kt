/*
 * Downloads itinerary thumbnail assets through the shared base worker flow.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import sk.DownloadTaskManager
import uj.DownloadableAsset
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import xn.AssetsUtils
import zh.z_2

class ItineraryThumbnailsWorker internal constructor(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: DownloadTaskManager,
        okHttpClient: z_2,
        assetsUtils: AssetsUtils,
        galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    override fun loadAssets(): List<DownloadableAsset> {
        // The query takes no itinerary id, so the thumbnails do not depend on itineraryId. Entries
        // with no asset are dropped.
        return galsatiaDatabase.itineraryDao().getThumbnails().mapNotNull {
            it.asset
        }
    }

    /**
     * This name keys the task state in downloadTaskManager and is passed to every download call.
     */
    override fun taskName() = "itineraryThumbnails"
}
