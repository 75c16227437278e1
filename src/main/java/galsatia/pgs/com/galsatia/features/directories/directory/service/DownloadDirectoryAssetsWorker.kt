/*
 * Gives BaseDownloadDirectoryAssetsWorker the category "directory" and a folder of the same name.
 * All dependencies pass unchanged to the base class, and the class adds nothing beyond these two
 * values.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.service

import android.content.Context
import androidx.work.WorkerParameters
import directories.DirectoriesRepository
import downloads.DownloadTaskManager
import okhttp3.OkHttpClient
import utils.AssetsUtils
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker

class DownloadDirectoryAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: DownloadTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    directoriesRepository: DirectoriesRepository,
    galsatiaDatabase: GalsatiaDatabase
): BaseDownloadDirectoryAssetsWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, directoriesRepository, galsatiaDatabase) {

    /**
     * Category and folder hold the same string in this worker. Changing one without the other
     * makes them stop matching.
     */
    override fun getCategoryName(): String { return category }
    override fun getFolderName(): String { return folder }

    private val category: String = "directory"
    private val folder: String = "directory"
}
