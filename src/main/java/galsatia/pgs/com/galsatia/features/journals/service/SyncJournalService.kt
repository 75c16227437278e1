/*
 * Syncs one itinerary's journal while showing foreground notification 99200, then passes on a
 * RefreshEvent. g reads the itinerary id, reference and page index from the intent, picks
 * JournalObservables.syncJournalById or syncJournalByReference, and attaches completion logging
 * and showError to the resulting chain. showError turns a failure into a toast on the main thread.
 * onDestroy cancels the notification using the same id.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.app.NotificationManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import c0.g_2

import com.appex.galsatia.R

import javax.inject.Inject

import si.JournalObservables

import sh.SystemNotificationHelper

import oe.NetworkErrors

import yc.c_2

import logging.Logger

class SyncJournalService : g_2() {
    @Inject lateinit var notificationManager: NotificationManager
    @Inject lateinit var systemNotificationHelper: SystemNotificationHelper
    @Inject lateinit var journalObservables: JournalObservables

    private val eventBus = c_2.c()

    override fun g(intent: Intent) {
        startForeground(99200, systemNotificationHelper.buildSyncNotification())
        val itineraryId = intent.getLongExtra(KEY_ITINERARY_ID, -1)
        val itineraryRef = intent.getStringExtra(KEY_ITINERARY_REFERENCE)
        val pageIndex = intent.getIntExtra(KEY_PAGE_INDEX, -1)

        // The id wins when both extras are set: id 42 together with any reference syncs by 42. The
        // reference is used only when the id is -1 and the reference is non-empty.
        val syncJournalCompletable = when {
            itineraryId != -1L -> {
                Logger.log(SyncJournalService::class.java, "Started sync for $itineraryId")
                journalObservables.syncJournalById(itineraryId)
            }

            itineraryRef.isNullOrEmpty().not() -> {
                Logger.log(SyncJournalService::class.java, "Started sync for $itineraryRef")
                journalObservables.syncJournalByReference(itineraryRef!!)
            }

            else -> {
                Logger.logError(Exception("No correct itineraryID or refNumber"))
                // Null leaves no chain, so the ?. calls below do nothing and only the RefreshEvent
                // is sent.
                null
            }
        }

        // Sync errors are reported to the user and then swallowed
        syncJournalCompletable
            ?.j { logCompletion(itineraryId, itineraryRef) }
            ?.l { showError(it) }
            ?.t()
            ?.f()

        // Sent whichever branch was taken. pageIndex is -1 when the extra is missing, which
        // matches RefreshEvent's default.
        eventBus.l(RefreshEvent(pageIndex))
    }

    private fun logCompletion(itineraryId: Long, itineraryRef: String?) {
        // Mirrors the choice made in g, so the logged key is the one that was synced.
        if (itineraryId != -1L)
            Logger.log(this::class.java, "Completed sync for $itineraryId")
        else {
            Logger.log(this::class.java, "Completed sync for $itineraryRef")
        }
    }

    fun showError(e: Throwable) {
        Logger.logError(e)
        // An error with a null message is logged but shows no toast.
        if (e.message != null) {
            val resId: String = if (NetworkErrors.isNetworkError(e)) {
                getString(R.string.error_network)
            } else {
                getString(R.string.error_general_loading)
            }

            // Posting to a Handler on the main looper runs the Toast on the main thread, whichever
            // thread showError is called from.
            Handler(Looper.getMainLooper()).post {
                showToast(resId)
            }
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate() {
        v9.a_2.b(this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the same id that g passes to startForeground.
        notificationManager.cancel(99200)
    }

    data class RefreshEvent(val pageIndex: Int = -1)

    companion object {
        const val KEY_ITINERARY_ID = "ITINERARY_ID"
        const val KEY_ITINERARY_REFERENCE = "ITINERARY_REF"
        const val KEY_PAGE_INDEX = "PAGE_INDEX"
    }
}
