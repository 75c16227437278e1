package galsatia.pgs.com.galsatia.features.itineraries

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.resources.ViewIds
import galsatia.com.galsatia.features.home.view.HomeViewModel
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.PushService
import host.Screens
import host.Screens.nextStarted
import host.Screens.open
import host.Screens.standInState
import host.Screens.waitFor
import host.StandInRunner
import io.reactivex.rxjava3.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The traveller's trips, opened from the home's drawer after a passcode login to ALPS-T1001 and,
 * in the account's tests, a sign-in to a stand-in account.
 */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ItinerariesJobsTest {

    private lateinit var homeScreen: ActivityController<out Activity>

    private fun itineraries(email: String? = null, tripBefore: String? = null): Intent {
        homeScreen = tripBefore?.let { passcode ->
            // Another trip logged in first with its passcode, then this one from its home's login.
            LoginActivity.startLoginToNextItinerary(Screens.loginWithPasscode("ALPS", passcode).get())
            val login = open(nextStarted()).get()
            waitFor { login.findViewById<EditText>(R.id.loginUserIdEditText)?.takeIf { it.isShown } }.setText("ALPS")
            login.findViewById<View>(R.id.loginNextButton).performClick()
            waitFor { login.findViewById<EditText>(R.id.passwordEditText)?.takeIf { it.isShown } }.setText("HIKE24")
            login.findViewById<View>(R.id.passwordAction).performClick()
            open(nextStarted())
        } ?: Screens.loginWithPasscode("ALPS", "HIKE24")
        val home = homeScreen.get()
        email?.let { Screens.signIn(it) }
        waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val list = home.findViewById<ListView>(R.id.drawerList)
        val position = (0 until list.adapter.count).first { list.adapter.getItemId(it) == R.string.menu_itineraries.toLong() }
        list.performItemClick(list.adapter.getView(position, null, list), position, R.string.menu_itineraries.toLong())
        return nextStarted()
    }

    @Test
    fun itinerariesListTheDownloadedTripOpenItAndDeleteItOnceConfirmed() {
        Robolectric.setupService(PushService::class.java).onNewToken("device-token-1")
        val intent = itineraries()
        waitFor { standInState().takeIf { "device-token-1" in it } }
        // The home registers its trip again whenever it reloads it, and it reloads while the trip's
        // rows are deleted: a registration landing after the removal puts the device back (seen in
        // about one run in ten). The home is closed, its registrations done, before the trip goes.
        val homeModel = ViewModelProvider(homeScreen.get() as MainActivity)[HomeViewModel::class.java]
        waitFor { homeModel.mainItineraryData.value?.itineraryData?.itinerary?.loginId }
        val registration = HomeViewModel::class.java.getDeclaredField("registerDisposable").apply { isAccessible = true }
        waitFor { (registration.get(homeModel) as Disposable?)?.isDisposed?.takeIf { it } }
        homeScreen.pause().stop().destroy()
        val screen = open(intent).get()
        // The footer names the app's version (the manifest's versionName).
        Screens.node(screen, "Version 1.0")
        Screens.tap(screen, "Bernese Oberland")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)

        val again = open(intent).get()
        Screens.tap(again, "Remove trip")
        Screens.node(again, "Remove this trip from the device?")
        Screens.tap(again, "OK")
        // The trip in use is gone and no other is downloaded, so login asks for a new code.
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        waitFor { again.isFinishing.takeIf { it } }
        // The device no longer gets the removed trip's pushes (RemoveTokensWorker).
        waitFor { standInState().takeIf { "device-token-1" !in it } }
    }

    @Test
    fun removingTheOpenTripOpensTheOtherTripOnTheDevice() {
        val screen = open(itineraries(tripBefore = "FAMILY2")).get()
        Screens.node(screen, "Lake Lucerne")
        Screens.tap(screen, "Remove trip") // the first row's: Bernese Oberland, the trip in use
        Screens.tap(screen, "OK")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }


    @Test
    fun theAccountsLoginsAreListedAndItsInspirationOpensItsPreview() {
        val screen = open(itineraries("fay@example.com")).get()
        Screens.node(screen, "Bernese Oberland")
        Screens.tap(screen, "Lake Garda")
        assertEquals(InspirationsActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun theDownloadedTripIsRemovedFromTheAccountOnAllDevicesOnceConfirmed() {
        val screen = open(itineraries("gil@example.com")).get()
        assertTrue(standInState().contains("\"logins\":[\"ALPS-HIKE24\"]"))
        Screens.tap(screen, "Remove trip")
        Screens.node(screen, "This device")
        Screens.tap(screen, "All devices")
        Screens.node(screen, "Remove this trip from your account on all devices?")
        Screens.tap(screen, "OK")
        waitFor { standInState().takeIf { it.contains("\"logins\":[]") } }
    }

    @Test
    fun addLoginOpensLoginForTheNextTrip() {
        val screen = open(itineraries("hal@example.com")).get()
        waitFor { shadowOf(screen).optionsMenu?.findItem(ViewIds.menu_add_login)?.takeIf { it.isVisible } }
        shadowOf(screen).clickMenuItem(ViewIds.menu_add_login)
        val login = nextStarted()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("EXTRA_LOGIN_TO_NEXT_ITINERARY", false))
    }
}
