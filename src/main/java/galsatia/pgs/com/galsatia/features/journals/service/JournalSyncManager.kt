/*
 * Runs a journal sync for one itinerary, chosen by numeric id or by reference number, and turns
 * the outcome into a WorkManager result. syncJournal picks the repository call and awaits it
 * through the Rx-to-coroutine bridge. It then logs the completion and posts a completion event on
 * the bus. An exception at either stage goes to handleFailure, which logs it, may show a toast on
 * the main thread, and returns failure.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.work.ListenableWorker
import app.itinerary.DefaultProvider
import app.itinerary4.JournalRepository
import kotlinx.coroutines.rx3.await
import logging.Logger
import app.auth.NetworkMonitor
import resources.Strings

class JournalSyncManager(private val applicationContext: Context,
                         private val journalObservables: JournalRepository,
                         private val eventBusProvider: DefaultProvider,
                         private val galsatiaLogger: Logger
) {
    suspend fun syncJournal(itineraryId: Long, itineraryRefNumber: String?): ListenableWorker.Result {
        try {
            // An id of -1 means no id was given, and a real id takes priority over the reference.
            // If neither is usable, the observable stays null, nothing is awaited, and the method
            // still goes on to return success: id -1 with ref "" logs an error and then succeeds.
            val deleteObservable = if (itineraryId != -1L) {
                galsatiaLogger.logClassMessage(this::class.java, "Started sync for $itineraryId")
                journalObservables.syncJournalById(itineraryId)
            } else if (itineraryRefNumber == null || itineraryRefNumber.isEmpty()) {
                galsatiaLogger.logError(Exception("No correct itineraryID or refNumber"))
                null
            } else {
                galsatiaLogger.logClassMessage(this::class.java, "Started sync for $itineraryRefNumber")
                journalObservables.syncJournalByReference(itineraryRefNumber)
            }

            deleteObservable?.await()
        } catch (e: Exception) {
            return handleFailure(e)
        }

        try {
            // The logged value is the numeric id unless it is -1, in which case it is the
            // reference string, which may be null.
            val id = if (itineraryId != -1L) itineraryId else itineraryRefNumber
            galsatiaLogger.logClassMessage(this::class.java, "Completed sync for $id")
            eventBusProvider.getDefault2().post(SyncJournalWorker.SyncCompletedEvent)
            return ListenableWorker.Result.success()
        } catch (e: Exception) {
            return handleFailure(e)
        }
    }

    fun handleFailure(e: Throwable): ListenableWorker.Result {
        galsatiaLogger.logError(e)

        // only show error if a message is attached
        if (e.message != null) {
            // Connection errors get the no-connection text, and any other error gets the generic
            // sync-failed text.
            val errorMessageId = if (NetworkMonitor.isConnectionError(e)) Strings.errorNoConnection else Strings.errorSyncFailed
            val mainLooper: Looper? = applicationContext.mainLooper
            if (mainLooper != null) {
                // The toast is posted to the main looper because the worker calls this from a
                // background thread.
                Handler(mainLooper).post {
                    Toast.makeText(applicationContext, applicationContext.getString(errorMessageId), Toast.LENGTH_SHORT).show()
                }
            }
        }

        return ListenableWorker.Result.failure()
    }
}
