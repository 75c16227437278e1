/*
 * Sends a server remove request for each reference code in the background: enqueueWork packs the
 * codes into the intent and schedules the worker, and onHandleWork reads them back and passes each
 * to ReferenceHistoryService.sendRemoveInfoToServer. Failures are only logged.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import io.reactivex.Observable

import java.util.ArrayList
import javax.inject.Inject

import dagger.android.AndroidInjection
import logging.Logger

class RemoveTokensJobIntentService : JobIntentService() {

    companion object {
        private const val REF_CODES_EXTRA = "REF_CODES_EXTRA"

        /**
         * JobIntentService needs one job ID per service class, so every enqueue here uses the same
         * one.
         */
        fun enqueueWork(context: Context, work: Intent, tokens: ArrayList<String>) {
            work.putExtra(REF_CODES_EXTRA, tokens)
            JobIntentService.enqueueWork(
                    context,
                    RemoveTokensJobIntentService::class.java,
                    66698,
                    work
            )
        }
    }

    @Inject lateinit var referenceHistoryService: ReferenceHistoryService

    override fun onHandleWork(intent: Intent) {
        //Get res codes
        val refCodes = intent.getStringArrayListExtra(REF_CODES_EXTRA)
        if(refCodes != null) {
            //one remove-request per ref code
            Observable.fromIterable(refCodes)
                    .flatMapSingle {
                        referenceHistoryService.sendRemoveInfoToServer(it)
                    }
                    .subscribe({}, { logRemoveError(refCodes, it) })
        }
    }

    override fun onCreate() {
        AndroidInjection.inject(this)

        super.onCreate()
    }

    private fun logRemoveError(refCodes: java.util.ArrayList<String>, it: Throwable) {
        var e = Exception("Couldn't remove ref codes: $refCodes")
        e.stackTrace = it.stackTrace
        Logger.logError(e)
    }

}
