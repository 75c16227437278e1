/*
 * Lists the assets attached to a cruise's journals and passes them, with the folder name
 * "journal", to the BaseAssetDownloadWorker it extends.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import androidx.work.WorkerParameters
import assets.DownloadableAsset
import downloads.DownloadTaskManager
import okhttp3.OkHttpClient
import utils.AssetsUtils
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadJournalAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: DownloadTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    private val galsatiaDatabase: GalsatiaDatabase
): BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    /**
     * Journals whose asset is null are dropped, so the result is never longer than the journal
     * list. Duplicate assets are not removed.
     */
    override fun getAssetsToDownload(): List<DownloadableAsset> = galsatiaDatabase.journalDao().getJournals(cruiseId).mapNotNull { it.asset }

    override fun getFolderName(): String { return assetType }
    private val assetType: String = "journal"
}
