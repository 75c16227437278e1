/*
 * Shared WorkManager flow for downloading an itinerary's assets, with each subclass choosing the
 * assets through loadAssets and naming the job through taskName. doWork first reads the itinerary
 * id and the reporting flag from the input, then calls loadAssets, so subclasses can rely on
 * itineraryId there. It keeps only assets with no local path or marked for update, and downloads
 * them one at a time through assetsUtils. Progress and running state go to downloadTaskManager
 * only when updateTaskState is true. finishResult turns the collected failure flags into the
 * Result, and subclasses may override it.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.Logger as AppLogger
import sk.DownloadTaskManager
import uj.DownloadableAsset
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import xn.AssetsUtils
import zh.z_2

abstract class BaseAssetDownloadWorker internal constructor(
        applicationContext: Context,
        workerParams: WorkerParameters,
        private val downloadTaskManager: DownloadTaskManager,
        private val okHttpClient: z_2,
        private val assetsUtils: AssetsUtils,
        protected val galsatiaDatabase: GalsatiaDatabase
) : Worker(applicationContext, workerParams) {

    /**
     * Stays -1 when the input has no ITINERARY_ID; that value is then used in lookups and reports.
     */
    protected var itineraryId: Long = -1

    /**
     * When false, every task and progress report below does nothing, as with inspiration downloads
     * queued by DownloadInspirationAssetsWorker.enqueue.
     */
    protected var updateTaskState = true

    /**
     * A cancelled job is marked as not running. The loop in fetchAssets also reports this after it
     * sees isStopped.
     */
    override fun onStopped() {
        reportTask(false)
        super.onStopped()
    }

    override fun doWork(): Result {
        val inputData = inputData
        itineraryId = inputData.getLong("ITINERARY_ID", -1L)
        updateTaskState = inputData.getBoolean("UPDATE_TASK_STATE", true)
        // only assets without a local path, or marked for update, are loaded;
        // files that are already stored are skipped
        val assetIds = loadAssets().filter {
            it.localPath.isNullOrBlank() || it.needsUpdate
        }.map { it.id }
        return fetchAssets(assetIds)
    }

    private fun reportTask(running: Boolean) {
        if (updateTaskState) {
            AppLogger.log(javaClass, "itineraryId = $itineraryId, running=$running")
            downloadTaskManager.setTaskRunning(itineraryId, taskName(), running)
        }
    }

    /**
     * @param index is the loop index
     * @param size is the number of assets
     */
    private fun reportProgress(index: Int, size: Int) {
        if (updateTaskState) {
            // Progress is counted before the current item finishes. For example, index 1 of 4
            // gives 25 and the last index, 3, gives 75. The 100 comes from the call after the
            // loop. size is never 0 here because this runs only inside the loop over a non-empty
            // list.
            val progress = (index.toFloat() / size * 100f).toInt()
            notifyProgress(progress)
        }
    }

    /**
     * This where each worker tells the service the assets its supposed to download
     */
    protected abstract fun loadAssets(): List<DownloadableAsset>

    protected abstract fun taskName(): String

    private fun notifyProgress(progress: Int, error: Throwable? = null) {
        if (updateTaskState) {
            downloadTaskManager.setTaskProgress(itineraryId, taskName(), progress, error)
            AppLogger.log(javaClass, "itinerary#$itineraryId task=${taskName()} $progress%")
        }
    }

    /**
     * @param hasNullFile if is true, failure will be returned
     * @param urlExpired if is true, failure will be returned
     */
    protected open fun finishResult(hasNullFile: Boolean, urlExpired: Boolean): Result {
        // Failure carries ANY_URL_EXPIRED. For example, one missing file with no expired URL gives
        // a failure with false.
        return when {
            hasNullFile || urlExpired -> {
                val data = Data.Builder().put("ANY_URL_EXPIRED", urlExpired).build()
                Result.failure(data)
            }
            else -> Result.success()
        }
    }

    private fun fetchAssets(assetIds: List<Long>): Result {
        var hasNullFile = false
        var urlExpired = false

        // An empty list reports -1, and then 100 just below.
        if (assetIds.isNotEmpty()) {
            reportTask(true)

            for ((index, assetId) in assetIds.withIndex()) {
                // Once stopped, the remaining ids are skipped, but the code after the loop still
                // runs and returns a result built from the flags gathered so far.
                if (!isStopped) {
                    val itineraryId = itineraryId
                    val (file, expired) = assetsUtils.downloadAsset(assetId, itineraryId, taskName())
                    // Both flags stay set once raised; a later successful download does not clear
                    // them.
                    if (expired) urlExpired = true
                    // A failed download does not end the loop, and no progress is reported for
                    // that index.
                    if (file == null) {
                        hasNullFile = true
                    } else {
                        // Extra processing runs only for assets linked to inspirations.
                        val hasInspirations = galsatiaDatabase.inspirationAssetDao().hasInspirations(assetId)
                        if (hasInspirations) {
                            assetsUtils.processDownloadedFile(file.absolutePath)
                        }
                        reportProgress(index, assetIds.size)
                    }
                }
            }
        } else {
            notifyProgress(-1)
        }

        // 100 is reported even after failures or a stop.
        notifyProgress(100)

        reportTask(false)

        return finishResult(hasNullFile, urlExpired)
    }

}
