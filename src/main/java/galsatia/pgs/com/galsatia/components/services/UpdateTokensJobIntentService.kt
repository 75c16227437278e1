/*
 * Re-registers the device's Firebase messaging token for one itinerary in the background:
 * enqueueWork stores the itinerary ID in the intent, and onHandleWork looks up the current token
 * and the itinerary, then passes the token and the itinerary's reference code to
 * FirebaseManager.updateToken. Any missing piece silently skips the update; only a failing update
 * call is logged.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

import javax.inject.Inject

import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

import push.FirebaseManager

import app.db.Itinerary
import dagger.android.AndroidInjection
import logging.Logger

class UpdateTokensJobIntentService : JobIntentService() {

    companion object {
        private const val ITINERARY_ID_EXTRA = "ITINERARY_ID_EXTRA"

        fun enqueueWork(context: Context, work: Intent, itineraryId: Long) {
            work.putExtra(ITINERARY_ID_EXTRA, itineraryId)
            JobIntentService.enqueueWork(
                    context,
                    UpdateTokensJobIntentService::class.java,
                    66633,
                    work
            )
        }
    }

    @Inject lateinit var galsatiaDatabase: GalsatiaDatabase
    @Inject lateinit var firebaseManager: FirebaseManager

    override fun onHandleWork(intent: Intent) {
        //Get itinerary ID
        val itinId = intent.getLongExtra(ITINERARY_ID_EXTRA, -1)
        // The -1 default means a missing extra, like an ID of 0 or below, does nothing.
        if(itinId > 0) {
            //Get device token and itinerary
            val devToken: String? = try {
                // Tasks.await blocks this worker thread until the token task finishes; a failed or
                // interrupted task lands in the catch and yields null.
                Tasks.await(Firebase.messaging.token)
            } catch (e: Exception) {
                null
            }
            val itin: Itinerary? = try {
                galsatiaDatabase.itineraryDao().findById(itinId)
            } catch (e: Exception) {
                null
            }
            //Send updated device token
            if(devToken != null && itin != null) {
                firebaseManager.updateToken(devToken, itin.referenceCode).subscribe({}, { logUpdateError(itinId, it) })
            }
        }
    }

    override fun onCreate() {
        // Injection runs before super.onCreate so the lateinit fields are set before any work
        // reaches onHandleWork.
        AndroidInjection.inject(this)

        super.onCreate()
    }

    private fun logUpdateError(itinId: Long, it: Throwable) {
        var e = Exception("Couldn't update tokens for itinerary: $itinId")
        e.stackTrace = it.stackTrace
        Logger.logError(e)
    }

}
