/*
 * Checks three kinds of background work after a passcode login: the journal sync job, the
 * rescheduling of trip notifications on a boot broadcast, and the sending of the push token when
 * the app starts again. Each test reaches the app's singletons through the AppGraph of the
 * Robolectric application and starts the work. The looper is paused and the work ends on its own
 * time, so each test then polls with Screens.waitFor until the backend's recorded state, the
 * database row or the shadow AlarmManager shows the result.
 */
package galsatia.pgs.com.galsatia.components.services

import android.app.AlarmManager
import android.content.Intent
import app.base2.AppGraph
import app.db.JournalEntity
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.start.StartActivity
import host.PushTokenShadow
import host.Screens
import host.Screens.standInState
import host.StandInRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** Work the app hands to WorkManager after login, run by the app's own worker factory against the stand-in. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BackgroundWorkTest {
    /**
     * A getter, not a stored value, so each read casts the application Robolectric built for the
     * current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApp
    private val graph get() = app.generatedComponent() as AppGraph

    @Test
    fun journalSyncSendsTheTravellersNewPost() {
        Screens.loginWithPasscode("ALPS", "HIKE24")
        // The journal row below is tied to this trip id, and the sync is enqueued for the same id,
        // so the two must match.
        val tripId = graph.itinerarySyncManager.currentItineraryId
        val dao = graph.database.journalDao()
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            // SyncAction.POST_ADD marks the post as local and not yet sent; the sync is expected
            // to upload it and then reset the action to NONE.
            dao.insertJournal(JournalEntity("4b2f0c1e-1111-4c3a-9d1e-2a3b4c5d6e7f", now, "Ada", 2, null, "Lake at dusk", true, null, now,
                JournalEntity.SyncAction.POST_ADD, tripId, null))
        }
        // The sync is enqueued directly, so the test does not depend on any schedule the app sets
        // up itself.
        graph.workScheduler.enqueueSyncJournal(tripId, null)
        // The server side is checked first: its state must contain the post's text, which proves
        // the upload happened before the local row is inspected.
        Screens.waitFor { standInState().takeIf { "Lake at dusk" in it } }
        // The row is looked up again by the same uuid until its action reads NONE, meaning the
        // worker recorded the successful send.
        val synced = Screens.waitFor {
            runBlocking(Dispatchers.IO) { dao.getByUuid("4b2f0c1e-1111-4c3a-9d1e-2a3b4c5d6e7f") }?.takeIf { it.syncAction == JournalEntity.SyncAction.NONE }
        }
        assertEquals("Lake at dusk", synced.content)
    }

    @Test
    fun bootReschedulesTheTripsNotifications() {
        Screens.loginWithPasscode("ALPS", "HIKE24")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val trip = graph.itinerarySyncManager.currentItineraryId
        // Cancelling first means that alarms set by the boot broadcast show up as new entries
        // rather than blending with the ones login already set.
        runBlocking(Dispatchers.IO) { graph.notificationsHelper.cancelNotifications(trip) }
        // What stays set after the cancel is the flights' reminders, which are not the trip's notifications.
        val others = alarms.scheduledAlarms.toSet()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Subtracting the earlier set keeps only the alarms the boot receiver added; waitFor
        // retries until at least one appears.
        val rescheduled = Screens.waitFor { (alarms.scheduledAlarms - others).takeIf { it.isNotEmpty() } }
        // A future trigger time shows that the receiver scheduled upcoming notifications and did
        // not replay past ones.
        assertTrue(rescheduled.first().triggerAtTime > System.currentTimeMillis())
    }

    /**
     * instrumentedPackages lets Robolectric apply PushTokenShadow to the Firebase messaging
     * classes, so the app gets the shadow's fixed TOKEN.
     */
    @Test
    @Config(shadows = [PushTokenShadow::class], instrumentedPackages = ["com.google.firebase.messaging"])
    fun reopeningAnInspirationRegistersTheDevicesPushToken() {
        Screens.loginWithPasscode("ALPS", "I3001")
        // The next start of the app opens the inspiration, which has the token sent (UpdateTokensWorker).
        Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The activity that StartActivity launched is taken from the started intents and run,
        // which is what triggers the token upload.
        Screens.open(Screens.nextStarted())
        Screens.waitFor { standInState().takeIf { "\"deviceToken\":\"${PushTokenShadow.TOKEN}\"" in it } }
    }
}
