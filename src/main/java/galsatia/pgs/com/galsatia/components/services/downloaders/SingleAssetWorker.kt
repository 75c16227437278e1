/*
 * Coroutine worker that downloads one asset described by ItineraryRefreshService.SingleAsset.
 * enqueue packs the asset into input data with getData. doWork reads it back with getAssetData and
 * calls fetchAsset. Missing input, a thrown exception or a missing file each give failure. The
 * work is requested as expedited, and getForegroundInfo supplies the notification WorkManager
 * needs to run it in the foreground.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import logging.Logger as AppLogger
import hn.SystemNotificationHelper
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.getAssetData
import galsatia.pgs.com.galsatia.components.services.refresh.getData
import xn.AssetsUtils

class SingleAssetWorker internal constructor(
        applicationContext: Context,
        workerParams: WorkerParameters,
        private val systemNotificationHelper: SystemNotificationHelper,
        private val assetsUtils: AssetsUtils
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        return inputData.getAssetData()?.let { data ->
            try {
                fetchAsset(data)
            } catch (e: Exception) {
                AppLogger.logError(SingleAssetWorker::class.java.name, e)
                Result.failure()
            }
        } ?: Result.failure()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Uses a fixed notification id with the notification built by systemNotificationHelper.
        return ForegroundInfo(99200,
                systemNotificationHelper.createForegroundNotification())
    }

    fun fetchAsset(singleAsset: ItineraryRefreshService.SingleAsset): Result {
        // The expired flag is ignored here; only whether a file came back decides the result.
        val (file, _) = assetsUtils.downloadAsset(
                singleAsset.assetId,
                singleAsset.itineraryId,
                SingleAssetWorker::class.simpleName.toString()
        )
        return if (file == null) Result.failure() else Result.success()
    }

    companion object {

        fun enqueue(context: Context, singleAsset: ItineraryRefreshService.SingleAsset): Operation {
            val data = singleAsset.getData()
            val request = OneTimeWorkRequest.Builder(SingleAssetWorker::class.java)
                    .setInputData(data.build())
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            // The Operation is returned so callers can watch whether the request was enqueued.
            return WorkManager.getInstance(context).enqueue(request)
        }

    }
}
