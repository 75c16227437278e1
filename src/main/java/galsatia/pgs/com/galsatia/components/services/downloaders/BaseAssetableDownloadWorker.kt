/*
 * Background worker base that downloads a list of assets to local files, one after another, and
 * reports progress for one itinerary. doWork reads the input data, marks the task as running, and
 * passes the assets from getAssets through downloadAll. For each asset, fetchAsset refreshes it,
 * skips it if its URL is expired or it is already stored, and otherwise streams the response body
 * into the file from resolveTargetFile. Saved assets get their local path set and go to
 * applyAsset. The run fails when any asset is missing or expired.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import utils.AssetsUtils

import model.Asset
import model.Note

import fg.n_2

import rf.b0_2
import rf.z_2

import java.io.File

import images.ImageUtils

import tasks.DownloadTaskManager
import logging.Logger
import config.FeatureToggles

/**
 * Subclasses supply the asset list, the refresh step, the target file, the apply step and the task
 * name that keys progress.
 */
abstract class BaseAssetableDownloadWorker<T : Asset>(
    applicationContext: Context,
    workerParams: WorkerParameters,
    protected val downloadTaskManager: DownloadTaskManager,
    protected val okHttpClient: z_2,
    protected val assetsUtils: AssetsUtils
) : Worker(applicationContext, workerParams) {

    companion object

    /**
     * When false, no progress or running state is sent to the task manager and those log lines are
     * skipped.
     */
    protected var updateTaskState = true
    /**
     * Stays -1 when the input data has no ITINERARY_ID.
     */
    var itineraryId: Long = -1L
        private set

    /**
     * The loop checks isStopped only between assets, so the asset in progress still finishes after
     * a stop.
     */
    override fun onStopped() {
        setRunning(false)
        super.onStopped()
    }

    override fun doWork(): ListenableWorker.Result {
        itineraryId = inputData.getLong("ITINERARY_ID", -1)
        updateTaskState = inputData.getBoolean("UPDATE_TASK_STATE", true)
        setRunning(true)
        return downloadAll(getAssets())
    }

    private fun downloadAll(assets: List<T>?): ListenableWorker.Result {
        var error = false
        var anyUrlExpired = false

        // An empty or null list sends -1 and then falls through to send 100 and succeed.
        when {
            assets == null || assets.isEmpty() -> { sendLoadingProgress(-1) }
            else -> assets.forEachIndexed { index, asset ->
                if (!isStopped) {
                    val assetDownloadData = fetchAsset(asset)
                    val savedFile = assetDownloadData.savedFile
                    // Shadows the loop variable, so the rest of this block works on the refreshed
                    // copy.
                    val asset: T? = assetDownloadData.freshAsset
                    // An expired URL only sets the flag, and the loop goes on with the next asset.
                    if (assetDownloadData.urlExpired) {
                        anyUrlExpired = true
                    }
                    when {
                        // Any asset without a saved file marks the run as failed, but later assets
                        // are still tried.
                        savedFile == null || asset == null -> { error = true }
                        else -> {
                            // The overlay is prepared before the path is stored and the asset is
                            // applied.
                            if (asset is Note && asset.type == Note.Type.MAP_OVERLAY) assetsUtils.prepareMapOverlay(savedFile.absolutePath)
                            asset.localPath = savedFile.absolutePath
                            applyAsset(asset)
                            updateProgress(index, assets.size)
                        }
                    }
                }
            }
        }

        // Sent after the loop even if it was stopped early, so the task always ends at 100.
        sendLoadingProgress(100)
        setRunning(false)
        return buildResult(error, anyUrlExpired)
    }

    // Fails the work when an asset could not be saved or its URL has expired
    open fun buildResult(error: Boolean, anyUrlExpired: Boolean): ListenableWorker.Result =
        if (error || anyUrlExpired) ListenableWorker.Result.failure(
            workDataOf("ANY_URL_EXPIRED" to anyUrlExpired)
        ) else ListenableWorker.Result.success()

    private fun updateProgress(index: Int, size: Int) {
        if (updateTaskState) sendLoadingProgress((index.toFloat() / size * 100).toInt())
    }

    protected fun sendLoadingProgress(progress: Int, throwable: Throwable? = null) {
        if (updateTaskState) {
            downloadTaskManager.setProgress(itineraryId, getTaskName(), progress, throwable)
            Logger.info(javaClass, "itinerary#${itineraryId} task=${getTaskName()} $progress%")
        }
    }

    /**
     * The checks run in order: refresh, expiry, already stored, target file, download. Every
     * failed step returns no file.
     */
    private fun fetchAsset(asset: T): AssetDownloadData<T> {
        try {
            // A null refresh counts as a plain failure, not as an expired URL.
            val freshAsset: T = refreshAsset(asset) ?: return AssetDownloadData(null, null, false)

            when {
                // Expiry is checked before anything else, so an expired asset is never downloaded.
                ImageUtils.isUrlExpired(freshAsset.url) -> return AssetDownloadData(null, null, true)
                // For map overlays, only overlayPath and the outdated flag decide whether to skip;
                // localPath is not checked.
                freshAsset is Note && freshAsset.type == Note.Type.MAP_OVERLAY -> {
                    if (!freshAsset.overlayPath.isNullOrEmpty() && !freshAsset.isOverlayOutdated) return alreadyDownloaded(asset)
                }
                !freshAsset.localPath.isNullOrEmpty() -> return alreadyDownloaded(asset)
            }

            // A null target file skips the download and reaches the failure result at the end.
            resolveTargetFile(freshAsset)?.let { targetFile ->
                when {
                    !targetFile.exists() && !targetFile.createNewFile() -> {
                        Logger.logException(Exception("Cant create ${targetFile.absolutePath}"))
                        return AssetDownloadData(null, null, false)
                    }
                    else -> {
                        val request = b0_2.a_2().q(freshAsset.url).b()

                        okHttpClient.b(request).execute().let { response ->
                            when {
                                // This branch logs the error and closes the response without
                                // returning, so control reaches the final failure result.
                                response.a() == null || !response.F() -> {
                                    Logger.logDownloadError(
                                        itineraryId,
                                        getTaskName(),
                                        asset,
                                        Exception(response.toString())
                                    )
                                    response.close()
                                }
                                else -> {
                                    // The nested finally blocks close the sink first and then the
                                    // response, even when writing throws.
                                    try {
                                        n_2.a(n_2.g(targetFile, false)).let { sink ->
                                            try {
                                                sink.M(response.a()!!.j())
                                            } finally {
                                                sink.close()
                                            }
                                        }
                                    } finally {
                                        response.close()
                                    }
                                    if (freshAsset is Note && freshAsset.type == Note.Type.MAP_OVERLAY) {
                                        freshAsset.overlayPath?.also { path ->
                                            if (path != targetFile.absolutePath) {
                                                ImageUtils.deleteFile(path)
                                            }
                                        }
                                        freshAsset.isOverlayOutdated = false
                                    }
                                    return AssetDownloadData(targetFile, freshAsset, false)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Connection errors get only a warning; all other exceptions are logged as download
            // errors. Both end in a failure result.
            if (FeatureToggles.isConnectionError(e)) {
                Logger.warning(javaClass, "Connection error")
            } else Logger.logDownloadError(itineraryId, getTaskName(), asset, e)
        }

        return AssetDownloadData(null, null, false)
    }

    private fun setRunning(running: Boolean) {
        if (updateTaskState) {
            Logger.info(javaClass, "itineraryId = $itineraryId, running=$running")
            downloadTaskManager.setRunning(itineraryId, getTaskName(), running)
        }
    }

    private fun alreadyDownloaded(asset: T): AssetDownloadData<T> {
        // It is logged as a download error and returns no file, so downloadAll counts the asset as
        // an error.
        Logger.logDownloadError(itineraryId, getTaskName(), asset, Exception("Asset was already downloaded"))
        return AssetDownloadData(null, null, false)
    }

    /**
     * Called once per run; its result drives the whole loop.
     */
    abstract fun getAssets(): List<T>
    /**
     * Called before each download; returning null fails that asset.
     */
    abstract fun refreshAsset(asset: T): T?
    abstract fun applyAsset(asset: T): Int
    /**
     * Keys both the progress and the running state in the task manager, so it should stay stable
     * for each subclass.
     */
    abstract fun getTaskName(): String
    /**
     * The file is created here when it does not exist.
     */
    abstract fun resolveTargetFile(asset: T): File?

    data class AssetDownloadData<T>(
        val savedFile: File?,
        val freshAsset: T?,
        val urlExpired: Boolean
    )
}
