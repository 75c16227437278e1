/*
 * Sets the directory category to "voucher" and the folder to "vouchers" for the
 * BaseDownloadDirectoryAssetsWorker it extends. Every dependency is forwarded unchanged, and these
 * two overrides are the whole of the class.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.service

import android.content.Context
import androidx.work.WorkerParameters
import directories.DirectoriesRepository
import downloads.DownloadTaskManager
import okhttp3.OkHttpClient
import utils.AssetsUtils
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker

class DownloadVoucherAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: DownloadTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    directoriesRepository: DirectoriesRepository,
    galsatiaDatabase: GalsatiaDatabase
): BaseDownloadDirectoryAssetsWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, directoriesRepository, galsatiaDatabase) {

    /**
     * The category is singular while the folder is plural, so the two strings cannot be swapped
     * for one another.
     */
    override fun getCategoryName(): String { return category }
    override fun getFolderName(): String { return folder }

    private val category: String = "voucher"
    private val folder: String = "vouchers"
}
