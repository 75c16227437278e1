/*
 * Sets the directory category to "dailyactivity" and the folder to "activities" for the
 * BaseDownloadDirectoryAssetsWorker it extends. Every constructor argument is passed straight to
 * that base class, and the two overrides are the class's only behaviour.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.service

import android.content.Context
import androidx.work.WorkerParameters
import directories.DirectoriesRepository
import downloads.DownloadTaskManager
import okhttp3.OkHttpClient
import utils.AssetsUtils
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker

class DownloadDailyActivityAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: DownloadTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    directoriesRepository: DirectoriesRepository,
    galsatiaDatabase: GalsatiaDatabase
): BaseDownloadDirectoryAssetsWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, directoriesRepository, galsatiaDatabase) {

    /**
     * The category and folder strings differ here, so assets of this category are stored under a
     * folder with another name.
     */
    override fun getCategoryName(): String { return category }
    override fun getFolderName(): String { return folder }

    private val category: String = "dailyactivity"
    private val folder: String = "activities"
}
