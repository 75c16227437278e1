/*
 * Downloads the assets attached to the itinerary's travel documents.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import sk.DownloadTaskManager
import tj.ItemType
import uj.DownloadableAsset
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import xn.AssetsUtils
import zh.z_2

class DownloadTravelDocumentsWorker internal constructor(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: DownloadTaskManager,
        okHttpClient: z_2,
        assetsUtils: AssetsUtils,
        galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    override fun loadAssets(): List<DownloadableAsset> {
        // Documents with no asset are dropped by mapNotNull.
        return galsatiaDatabase.documentDao().getDocumentsWithAssets(itineraryId, ItemType.Kind.TRAVEL).mapNotNull {
            it.asset
        }
    }

    /**
     * This name keys the task state in downloadTaskManager and is passed to every download call.
     */
    override fun taskName() = "travel"
}
