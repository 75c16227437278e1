package galsatia.pgs.com.galsatia.features.maps.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.NetworkMonitor
import app.offline.OfflineMapsDownloader
import logging.LoggerImpl
import java.util.concurrent.CancellationException

class OfflineMapsDownloadWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val offlineMapsDownloadWorkerManager: OfflineMapsDownloader
) : CoroutineWorker(applicationContext, workerParams) {

    var itineraryId = -1L

    override suspend fun doWork(): Result {
        itineraryId = inputData.getLong("ITINERARY_ID_KEY", -1L)
        // A missing id reads as -1; both a missing id and an unvalidated network end as failure,
        // not retry.
        if (itineraryId == -1L || !NetworkMonitor.isNetworkValidated()) {
            return Result.failure()
        }

        try {
            return offlineMapsDownloadWorkerManager.prepareDownload(itineraryId)
        } catch (cancel: CancellationException) {
            offlineMapsDownloadWorkerManager.cancelDownloads()
            return Result.retry()
        } catch (exception: Exception) {
            LoggerImpl.logErrorWithTag("OfflineMaps", exception)
        }
        return Result.failure()
    }
}
