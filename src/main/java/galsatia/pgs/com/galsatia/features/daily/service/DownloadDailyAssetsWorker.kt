/*
 * Gathers the media assets belonging to a cruise's daily briefs and to their entries, and gives
 * them to the BaseAssetDownloadWorker it extends through the two overridden hooks, with "brief" as
 * the folder name. The cruiseId used in the queries comes from that base class.
 */
package galsatia.pgs.com.galsatia.features.daily.service

import android.content.Context
import androidx.work.WorkerParameters
import assets.DownloadableAsset
import downloads.DownloadTaskManager
import entities.DailyBriefItem
import okhttp3.OkHttpClient
import utils.AssetsUtils
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadDailyAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: DownloadTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    private val galsatiaDatabase: GalsatiaDatabase
): BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    override fun getAssetsToDownload(): List<DownloadableAsset> {
        // These are the brief rows for the current cruise. If there are none, both parts of the
        // result are empty.
        val briefItems = galsatiaDatabase.dailyBriefDao().getDailyBriefs(cruiseId)
        // Entry assets come first, then the briefs' own assets. Null assets are dropped and
        // duplicates are kept. For example, briefs X and Y whose entries hold A, B and C, with X
        // holding D and Y holding null, give [A, B, C, D]. One entry query runs per brief.
        return briefItems.flatMap { item: DailyBriefItem ->
            galsatiaDatabase.dailyBriefEntryDao().getEntriesForBrief(item.brief.id).mapNotNull { it.asset }
        } + briefItems.mapNotNull { it.asset }
    }

    override fun getFolderName(): String { return assetType }
    private val assetType: String = "brief"
}
