/*
 * Re-schedules stored itineraries in a background job. onHandleWork reads the itinerary list from
 * the database, and flatMap turns it into one emission per itinerary. Each emission goes to
 * scheduleNotification, which schedules that itinerary's notifications and then its reminders.
 * Errors are only logged.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import dagger.android.AndroidInjection
import io.reactivex.Observable
import javax.inject.Inject
import logging.Logger
import app.db.Itinerary
import notifications.NotificationsHelper
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class BootJobIntentService : JobIntentService() {
    @Inject lateinit var notificationsHelper: NotificationsHelper
    @Inject lateinit var galsatiaDatabase: GalsatiaDatabase

    override fun onCreate() {
        // Injection comes before super.onCreate so the lateinit fields are set before onHandleWork
        // reads them.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        // The success callback is empty because each item is Unit. An error from the query or from
        // any schedule call ends the stream and is only logged, so itineraries after the failing
        // one stay unscheduled.
        galsatiaDatabase.itineraryDao().getItineraries()
                .flatMap { itineraries -> scheduleNotifications(itineraries) }
                .subscribe({ }, { logError(it) })
    }

    private fun scheduleNotifications(itineraryList: List<Itinerary>): Observable<Unit> {
        return Observable.fromIterable(itineraryList)
                .map { scheduleNotification(it) }
    }

    private fun logError(e: Throwable) {
        Logger.logError(this::class.java.simpleName, e)
    }

    private fun scheduleNotification(itinerary: Itinerary) {
        notificationsHelper.schedule(itinerary)
        // Itinerary notifications are rescheduled, then the flight reminders for that itinerary,
        // which the reboot cleared.
        notificationsHelper.scheduleReminders(itinerary.id)
    }

    companion object {
        fun enqueue(context: Context, work: Intent) {
            // Job id 10001 differs from the 10003 used by the other JobIntentService in this
            // package; JobIntentService expects one fixed id per service class.
            enqueueWork(context, BootJobIntentService::class.java, 10001, work)
        }
    }

}
