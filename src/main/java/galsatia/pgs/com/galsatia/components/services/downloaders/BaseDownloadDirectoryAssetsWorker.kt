/*
 * Base for workers that download one named directory of an itinerary's assets, or a single video
 * when the input asks for it. Subclasses still supply directoryName and taskName.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import fk.DirectoriesRepository
import sk.DownloadTaskManager
import uj.DownloadableAsset
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import xn.AssetsUtils
import zh.z_2

abstract class BaseDownloadDirectoryAssetsWorker internal constructor(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: DownloadTaskManager,
        okHttpClient: z_2,
        assetsUtils: AssetsUtils,
        private val directoriesRepository: DirectoriesRepository,
        galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    protected abstract fun directoryName(): String

    override fun loadAssets(): List<DownloadableAsset> {
        // -1 means no single video was requested. Any other id ignores directoryName, and an
        // unknown video yields an empty list, which the base reports as -1 then 100 and treats as
        // success.
        val downloadSingleVideo = inputData.getLong("DOWNLOAD_SINGLE_VIDEO", -1)
        return if (downloadSingleVideo != -1L) {
            directoriesRepository.getVideoAsset(downloadSingleVideo)?.let {
                listOf(it)
            } ?: emptyList()
        } else {
            directoriesRepository.getDirectoryAssets(itineraryId, directoryName())
        }
    }
}
