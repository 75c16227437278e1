/*
 * Downloads one itinerary asset (a Document or a DirectoryAsset) to local storage and records the
 * saved path in the database. onHandleWork first promotes the service to the foreground, reads the
 * SingleAssetData extra into assetData, and turns its type into assetDirectory; these two fields
 * are state that getAsset, resolveFile and the logging in downloadAsset read later, so they must
 * be set before downloadAndUpdate runs. The flow is then: load the asset row, download it over
 * OkHttp into its resolved file, set localPath, and save it back. Errors are logged and end the
 * work without retry.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import directories.DirectoriesRepository
import directories.DirectoryType

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.File
import javax.inject.Inject

import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService

import assets.Assetable
import assets.DirectoryAsset
import documents.Document
import download.DownloadUtils
import network.NetworkErrors
import notifications.SystemNotificationHelper
import storage.AssetsUtils
import dagger.android.AndroidInjection
import logging.Logger

import okio.buffer
import okio.sink

class DownloadSingleAssetJobIntentService : JobIntentService() {

    companion object {
        private const val SINGLE_ASSET_DATA_EXTRA = "ASSET_DATA"

        /**
         * Builds its own explicit intent, so callers pass only the asset data.
         */
        fun enqueueWork(context: Context, singleAssetData: ItineraryRefreshService.SingleAssetData) {
            val intent = Intent(context, DownloadSingleAssetJobIntentService::class.java)
            intent.putExtra(SINGLE_ASSET_DATA_EXTRA, singleAssetData)
            JobIntentService.enqueueWork(
                    context,
                    DownloadSingleAssetJobIntentService::class.java,
                    77666,
                    intent
            )
        }
    }

    @Inject lateinit var okHttpClient: OkHttpClient
    @Inject lateinit var systemNotificationHelper: SystemNotificationHelper
    @Inject lateinit var notificationManager: NotificationManager
    @Inject lateinit var assetsUtils: AssetsUtils
    @Inject lateinit var directoriesRepository: DirectoriesRepository
    @Inject lateinit var galsatiaDatabase: GalsatiaDatabase

    private lateinit var assetData: ItineraryRefreshService.SingleAssetData

    private var assetDirectory: String? = null

    override fun onHandleWork(intent: Intent) {
        // The same ID 99200 is cancelled in onDestroy, so the notification is removed when the
        // service is torn down.
        startForeground(99200, systemNotificationHelper.notification)
        (intent.getSerializableExtra(SINGLE_ASSET_DATA_EXTRA) as? ItineraryRefreshService.SingleAssetData)?.let {
            this.assetData = it

            val assetType = it.type

            // Maps the type key to a directory name; a null type gives a null key and falls to
            // else. Example: a key equal to TYPE_VOUCHER.key gives TYPE_VOUCHER.directoryName,
            // while null here later makes getAsset query documents instead of directory assets.
            assetDirectory =  assetType?.key.let {
                when (it) {
                    DirectoryType.TYPE_DAILY_ACTIVITY.key -> {
                        DirectoryType.TYPE_DAILY_ACTIVITY.directoryName
                    }
                    DirectoryType.TYPE_VOUCHER.key -> {
                        DirectoryType.TYPE_VOUCHER.directoryName
                    }
                    DirectoryType.TYPE_DIRECTORY.key -> {
                        DirectoryType.TYPE_DIRECTORY.directoryName
                    }
                    else -> {
                        null
                    }
                }
            }

            downloadAndUpdate()
        }
    }

    private fun downloadAndUpdate(): Int? {
        // Returns null when the asset row is missing or the download yields nothing; otherwise the
        // Int from updateAsset.
        val res = getAsset()?.let {
            downloadAsset(it)?.let {
                val file = it.first
                val asset = it.second
                asset.localPath = file.absolutePath

               updateAsset(asset)
            }
        }
        return res
    }

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        notificationManager.cancel(99200)
    }

    private fun downloadAsset(asset: Assetable): Pair<File, Assetable>? {
        try {
            if (DownloadUtils.isNotDownloadable(asset.url)) return null
            // A non-empty localPath means the file was saved before, so it is logged as an asset
            // error and not fetched again.
            if (asset.localPath != null && !asset.localPath!!.isEmpty()) {
                Logger.logAssetError(assetData.itineraryId,
                        DownloadSingleAssetJobIntentService::class.java.name,
                        asset,
                        Exception("Asset was already downloaded")
                )

                return null
            }

            resolveFile(asset)?.let { assetFile ->
                if (!assetFile.exists()) {
                    if (!assetFile.createNewFile()) {
                        val e = Exception("Cant create " + assetFile.absolutePath)
                        Logger.logError(e)
                        return null
                    }
                }
                val request = Request.Builder().url(asset.url).build()
                // execute() is a blocking call, which runs on the worker thread that onHandleWork
                // uses.
                val response = okHttpClient.newCall(request).execute()
                if (response.body != null && response.isSuccessful) {
                    // Both use blocks close the response and the file sink even if writing throws.
                    response.use {
                        assetFile.sink().buffer().use { sink ->
                            sink.writeAll(response.body!!.source())
                        }
                    }
                    return assetFile to asset
                } else {
                    Logger.logAssetError(assetData.itineraryId,
                            DownloadSingleAssetJobIntentService::class.java.name,
                            asset,
                            Exception(response.toString() + "")
                    )
                    response.close()
                }
            }
        } catch (e: Exception) {
            // Connection failures are logged only as a short message; anything else, including the
            // IllegalArgumentException from resolveFile, goes to logAssetError with the asset.
            if (NetworkErrors.isConnectionError(e)) { //something went wrong with the connection
                Logger.logMessage(DownloadSingleAssetJobIntentService::class.java, "Connection error")
            } else {
                Logger.logAssetError(assetData.itineraryId, DownloadSingleAssetJobIntentService::class.java.name, asset, e)
            }

        }
        return null
    }

    private fun resolveFile(asset: Assetable) :File? {
        val assetFile: File?
        assetFile = when (asset) {
            is Document -> {
                assetsUtils.getDocumentFile(asset)
                    .let {
                        it
                    }
            }
            is DirectoryAsset -> {
                // Falls back to the directory name "directory" when no type mapping was found.
                assetsUtils.getDirectoryAssetFile(asset, assetData.itineraryId, assetDirectory?:"directory").let {
                    it
                }
            }
            else -> throw IllegalArgumentException("Should pass Assetable type only here.")
        }
        return assetFile
    }

    private fun getAsset(): Assetable? {
        val assetAccess: Assetable?
        assetAccess = if(assetDirectory != null){
            galsatiaDatabase.directoryAssetDao().findById(assetData.assetId)
        }else {
            galsatiaDatabase.documentDao().findById(assetData.assetId)
        }

        return assetAccess
    }

    private fun updateAsset(asset: Assetable?): Int {
        // A null asset returns 0; other Assetable types throw IllegalArgumentException.
        return asset?.let {
        when (it) {
            is Document -> {
                galsatiaDatabase.documentDao().update(it)
            }
            is DirectoryAsset -> {
                directoriesRepository.updateDirectoryAsset(it)
            }
            else -> throw IllegalArgumentException("Should pass Assetable type only here.")
        }
        }?:0
    }

}
