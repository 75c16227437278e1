/*
 * Builds a cruise's map download list from three sources: on-board links, map items and hotspot
 * asset refs. The hotspot refs are expanded with their linked refs and then resolved to assets
 * through the asset DAO. The three lists are joined for the BaseAssetDownloadWorker it extends,
 * with "mapAssets" as the folder name.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import android.content.Context
import androidx.work.WorkerParameters
import assets.DownloadableAsset
import downloads.DownloadTaskManager
import maps.MapHotspotAssetRef
import okhttp3.OkHttpClient
import utils.AssetsUtils
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadMapAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: DownloadTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    private val galsatiaDatabase: GalsatiaDatabase
): BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    override fun getAssetsToDownload(): List<DownloadableAsset> {
        // This uses map, not mapNotNull, so each on-board link adds exactly one asset.
        val onBoardLinks: List<DownloadableAsset> = galsatiaDatabase.onBoardLinkDao().getOnBoardLinks(cruiseId).map { it.asset }
        val mapItemAssets: List<DownloadableAsset> = galsatiaDatabase.mapItemDao().getMapItems(cruiseId).mapNotNull { it.asset }
        // Each ref is followed by the refs linked to it
        val mapHotspotAssetRefs: List<MapHotspotAssetRef> = galsatiaDatabase.mapHotspotAssetRefDao().getAssetRefs(cruiseId).flatMap {
            // Linked refs come before the ref they belong to: ref R linking L1 and L2 becomes L1,
            // L2, R. One query runs per ref.
            galsatiaDatabase.linkedAssetRefDao().getLinkedRefs(it.id) + it
        }
        // Resolves the refs to their assets, keeping each asset only once
        val mapHotspotAssets: List<DownloadableAsset> = mapHotspotAssetRefs.mapNotNull {
            // Refs with no assetId are skipped, as are ids for which getAsset gives null.
            // distinctBy then keeps the first asset seen for each id.
            it.assetId?.let { assetId -> galsatiaDatabase.assetDao().getAsset(assetId) }
        }.distinctBy { it.id }
        // Only the hotspot assets are deduplicated, so an asset that is also a link or map item
        // asset can appear twice in the result.
        return onBoardLinks + mapItemAssets + mapHotspotAssets
    }

    override fun getFolderName(): String { return assetType }
    private val assetType: String = "mapAssets"
}
