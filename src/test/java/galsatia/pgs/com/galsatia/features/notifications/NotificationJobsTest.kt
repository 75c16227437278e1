/*
 * Checks the reminders a passcode-logged-in trip gets through Robolectric's shadows of
 * AlarmManager, PendingIntent and dialogs. Each test logs in and polls until the app has scheduled
 * an alarm. It then either fires the alarm's PendingIntent and reads the message of the dialog
 * that appears, or refreshes the trip and counts that the timed alarm is still set only once. The
 * looper is paused, so every check on background work polls through Screens.waitFor.
 */
package galsatia.pgs.com.galsatia.features.notifications

import android.app.AlarmManager
import android.widget.TextView
import app.base2.AppGraph
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationBroadcastReceiver
import host.Screens
import host.StandInRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** What reaches the traveller: the trip's reminders, from a passcode login on the stand-in. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotificationJobsTest {
    /**
     * A getter, so each read gives the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApp

    @Test
    fun theTripsTimedNotificationGoesOffAsADialogOnTheOpenScreen() {
        Screens.loginWithPasscode("ALPS", "HIKE24")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = Screens.waitFor {
            // Timed notifications are told apart by the extra on their saved intent; any other
            // alarm the app schedules is skipped.
            alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.hasExtra("EXTRA_NOTIFICATION_ID") }
        }
        assertEquals(NotificationBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
        // Sending the alarm's PendingIntent plays the part of the alarm going off.
        alarm.operation!!.send()
        // Of all dialogs shown so far, takes the first whose message contains the place name, so
        // dialogs raised for other reasons never match.
        val shown = Screens.waitFor { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { "Zurich" in it } } }
        assertEquals("The transfer leaves Zurich airport at 10:00.", shown)
    }

    @Test
    fun theDrawersRefreshKeepsTheTripsTimedNotificationSetOnce() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        Screens.networkComesUp()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun timed() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.hasExtra("EXTRA_NOTIFICATION_ID") }
        // singleOrNull gives null while there are zero or several timed alarms, so waitFor keeps
        // polling until exactly one is set.
        Screens.waitFor { timed().singleOrNull() }
        Screens.standInPost("itineraries/ALPS-T1001", """{"destination": "Walking in the Valais"}""")
        Screens.tapDrawer(home, R.string.menu_refresh)
        val graph = app.generatedComponent() as AppGraph
        val trip = graph.itinerarySyncManager.currentItineraryId
        Screens.waitFor { runBlocking(Dispatchers.IO) { graph.database.itineraryDao().findByIds(listOf(trip)) }.singleOrNull()?.destination?.takeIf { "Valais" in it } }
        // Runs whatever the refresh posted to the main looper before the alarms are counted.
        ShadowLooper.idleMainLooper()
        // If the refresh scheduled the alarm again alongside the old one, this count would be 2.
        assertEquals(1, timed().size)
    }

    @Test
    fun aFlightsReminderNamesTheFlightByItsNumber() {
        Screens.loginWithPasscode("ALPS", "HIKE24")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The flight reminder is matched by its intent data, which starts with flight-reminder:
        // and ends with /801, and is fired at once.
        Screens.waitFor { alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.data?.toString()?.let { it.startsWith("flight-reminder:") && it.endsWith("/801") } == true } }.operation!!.send()
        val shown = Screens.waitFor { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { "LX 317" in it } } }
        assertEquals("scheduled LX 317: London - Zurich", shown)
    }
}
