package galsatia.pgs.com.galsatia.features.itineraries

import android.content.DialogInterface
import android.content.Intent
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import host.Screens
import host.Screens.nextStarted
import host.Screens.open
import host.Screens.waitFor
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The traveller's trips, opened from the home's drawer after a passcode login to ALPS-T1001. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ItinerariesJobsTest {

    private fun itineraries(): Intent {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val list = home.findViewById<ListView>(R.id.drawerList)
        val position = (0 until list.adapter.count).first { list.adapter.getItemId(it) == R.string.menu_itineraries.toLong() }
        list.performItemClick(list.adapter.getView(position, null, list), position, R.string.menu_itineraries.toLong())
        return nextStarted()
    }

    @Test
    fun itinerariesListTheDownloadedTripOpenItAndDeleteItOnceConfirmed() {
        val intent = itineraries()
        val screen = open(intent).get()
        Screens.tap(screen, "Bernese Oberland")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)

        val again = open(intent).get()
        Screens.tap(again, "Remove trip")
        Screens.node(again, "Remove this trip from the device?")
        Screens.tap(again, "OK")
        // The trip in use is gone and no other is downloaded, so login asks for a new code.
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        waitFor { again.isFinishing.takeIf { it } }
    }
}
