/*
 * Lists the assets attached to a cruise's flights and passes them, with the folder name "flights",
 * to the BaseAssetDownloadWorker it extends.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import android.content.Context
import androidx.work.WorkerParameters
import assets.DownloadableAsset
import downloads.DownloadTaskManager
import okhttp3.OkHttpClient
import utils.AssetsUtils
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadFlightMapsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: DownloadTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    private val galsatiaDatabase: GalsatiaDatabase
): BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    /**
     * One query runs for the inherited cruiseId, and flights with a null asset are skipped. Three
     * flights, one without an asset, give two assets. No flights give an empty list.
     */
    override fun getAssetsToDownload(): List<DownloadableAsset> = galsatiaDatabase.flightDao().getFlights(cruiseId).mapNotNull { it.asset }

    override fun getFolderName(): String { return assetType }
    private val assetType: String = "flights"
}
