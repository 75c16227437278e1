/*
 * Reports a batch of removed reference codes to the server through WorkManager.
 * enqueueRemoveTokens stores the codes and parent id as input data. doWork sends each code in turn
 * through ReferenceHistoryService.sendRemoveInfoToServer, and retries the whole batch if any one
 * of them failed.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import logging.LoggerImpl

class RemoveTokensWorker constructor(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val referenceHistoryService: ReferenceHistoryService,
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        val refCodes = inputData.getStringArray(REF_CODES_EXTRA)
        // A missing or non-positive id becomes null, so 0 or -1 are sent as no parent at all.
        val parentId = inputData.getLong(PARENT_ID_EXTRA, -1).takeIf { it > 0 }
        var retry = false

        // A missing array sends nothing and ends in success.
        refCodes?.forEach { refCode ->
            try {
                referenceHistoryService.sendRemoveInfoToServer(refCode, parentId)
            } catch (ex: Exception) {
                with(LoggerImpl) {
                    // The new exception names the code and borrows the original stack trace, but
                    // the original message and cause are dropped.
                    Exception("Couldn't remove ref code: $refCode")
                        .apply { stackTrace = ex.stackTrace }
                        .logError()
                }
                // One failure does not stop the loop, so later codes are still sent. On retry
                // every code is sent again, including those that already succeeded.
                retry = true
            }
        }

        return if (retry) Result.retry() else Result.success()
    }

    companion object {

        private const val REF_CODES_EXTRA = "REF_CODES_EXTRA"
        private const val PARENT_ID_EXTRA = "PARENT_ID_EXTRA"

        fun enqueueRemoveTokens(context: Context, refCodes: Array<String>, parentId: Long) =
            WorkManager.getInstance(context)
                .enqueue(OneTimeWorkRequestBuilder<RemoveTokensWorker>()
                    .setInputData(
                        workDataOf(
                            REF_CODES_EXTRA to refCodes,
                            PARENT_ID_EXTRA to parentId
                        )
                    )
                    .build())
    }
}
