package galsatia.com.galsatia.features.home

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.base2.AppGraph
import com.mapbox.common.TileStore
import galsatia.com.galsatia.features.daily.view.DailyActivity
import galsatia.com.galsatia.features.home.view.MainActivity
import com.galsatia.features.hotelinfo.HotelInfoActivity
import galsatia.features.poilist.PoiListActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.home.share_itinerary.ShareItineraryActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity
import galsatia.presentation.com.galsatia.features.summary.SummaryActivity
import host.PlayServicesShadow
import host.Screens
import host.Screens.nextStarted
import host.Screens.waitFor
import host.StandInRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The trip's home after a passcode login to the stand-in's ALPS-T1001. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeJobsTest {

    /**
     * Each call logs in again and casts the returned activity to MainActivity, so two calls give
     * two homes.
     */
    private fun home(): MainActivity = Screens.loginWithPasscode("ALPS", "HIKE24").get() as MainActivity

    /**
     * Under the paused looper the clock stands still; idleFor moves it on by millis and runs the
     * messages that fall due, which lets animations and delayed posts complete.
     */
    private fun playFor(millis: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The free-text input dialog that asks for the traveller's name. */
    private fun nameDialog(): AlertDialog = waitFor {
        // The name dialog is told apart from other AlertDialogs by its inputEditText field;
        // lastOrNull takes the most recent one still showing, and null keeps the wait going.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && it.findViewById<EditText>(R.id.inputEditText) != null }
    }

    @Test
    fun theHomeAsksForTheTravellersNameOnce() {
        home()
        val dialog = nameDialog()
        dialog.findViewById<EditText>(R.id.inputEditText)!!.setText("Ada Lovelace")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val dao = ((RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph).database.itineraryDao()
        // The name is stored off the main thread, so the itinerary table is polled on the IO
        // dispatcher until exactly one row carries the typed name; singleOrNull also gives null if
        // two rows did.
        waitFor { runBlocking(Dispatchers.IO) { dao.getAll() }.singleOrNull { it.clientName == "Ada Lovelace" } }
        // After a second of looper time no name dialog may be showing, so a stored name must keep
        // the home from asking again.
        playFor(1000)
        assertEquals(emptyList<AlertDialog>(), ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing && it.findViewById<EditText>(R.id.inputEditText) != null })
    }

    @Test
    fun homeShowsTheTripWithItsCountdownAndMovesItsDetailsPanel() {
        val home = home()
        // Waiting for the title means the trip has loaded before the countdown is read; toInt on
        // the next line throws if the countdown is not a number.
        waitFor { home.findViewById<TextView>(R.id.submitView).text.toString().takeIf { it == "Walking in the Bernese Oberland" } }
        assertTrue(home.findViewById<TextView>(R.id.daysLeft).text.toString().toInt() > 0)
        // The title, the countdown and the menu's labels and badge lie on dark bands that keep them readable on any picture (on white at worst).
        fun readsOn(text: TextView, band: View) = ColorUtils.calculateContrast(text.currentTextColor, ColorUtils.compositeColors((band.background as ColorDrawable).color, Color.WHITE)) >= 4.5
        val menu = home.findViewById<RecyclerView>(R.id.bottomMenu)
        val button = waitFor { menu.findViewHolderForAdapterPosition(0)?.itemView }
        // readsOn composites the band's colour over white and requires a WCAG contrast ratio of at
        // least 4.5; the title is checked against its own background, the countdown against the
        // timer view's.
        assertTrue(readsOn(home.findViewById(R.id.submitView), home.findViewById(R.id.submitView)) && readsOn(home.findViewById(R.id.daysLeft), home.findViewById(R.id.timerView)))
        // The button labels are checked against the menu RecyclerView's background, not the
        // button's own.
        assertTrue(listOf(R.id.progress_subtitle, R.id.progress_title).all { readsOn(button.findViewById(it), menu) })
        // The countdown's figures are large, its units named.
        assertTrue(home.findViewById<TextView>(R.id.daysLeft).textSize >= 24 * home.resources.displayMetrics.scaledDensity)
        assertEquals(listOf("d", "h", "m"), listOf(R.id.daysLeftLabel, R.id.hoursLeftLabel, R.id.minutesLeftLabel).map { home.findViewById<TextView>(it).text.toString() })
        // The drawer's and the details' buttons are finger-sized.
        assertTrue(listOf(R.id.menuButton, R.id.actionButton).all { minOf(home.findViewById<View>(it).width, home.findViewById<View>(it).height) >= 48 * home.resources.displayMetrics.density })
        nameDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        val panel = home.findViewById<View>(R.id.topPanel)
        // The action button slides the top panel down by its own height; a second of looper time
        // lets the animation end before y is compared, and back returns y to 0.
        home.findViewById<View>(R.id.actionButton).performClick()
        playFor(1000)
        assertEquals(panel.height.toFloat(), panel.y)
        home.onBackPressedDispatcher.onBackPressed()
        playFor(1000)
        assertEquals(0f, panel.y)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachBottomMenuButtonOpensItsScreen() {
        val home = home()
        Screens.online()
        nameDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The labels as drawn: a word as long as "Programme" fits a button's line, and a two-line label swiped to keeps its second line within the menu.
        val menu = waitFor { home.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 14 } }
        // Each attempt scrolls a quarter of the menu's width until position 7 has a laid-out view
        // holder, whose subtitle is the two-line label checked below.
        val label = waitFor { menu.scrollBy(menu.width / 4, 0); menu.findViewHolderForAdapterPosition(7)?.itemView }.findViewById<TextView>(R.id.progress_subtitle)
        assertTrue(label.paint.measureText("Programme") <= label.width)
        assertTrue(label.lineCount == 2 && label.bottom <= menu.height)
        // Only the first ten of the 14 buttons are tapped, and the started class names must match
        // the list in order.
        val opened = (0 until 10).map { Screens.tapMenuButton(home, it, 14).component!!.className }
        assertEquals(
            listOf(
                SummaryActivity::class, DailyActivity::class, JournalActivity::class, PoiListActivity::class,
                MapActivity::class, WeatherActivity::class, FlightsActivity::class, DocumentsActivity::class,
                HotelInfoActivity::class, MessagesActivity::class,
            ).map { it.java.name },
            opened,
        )
    }

    /** Has the stand-in hold (or release) the downloads of file [id]. */
    private fun standIn(step: String, id: Long) = Screens.standInPost("$step/$id")

    @Test
    fun aMenuButtonShowsItsDocumentsDownloadUntilItEnds() {
        standIn("hold", 22)
        val stay = Screens.loginSkippingTheStayForm("SEAVIEW").get()
        val menu = waitFor { stay.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 3 } }
        // The holder is looked up anew on each call, so a rebound or replaced holder is still
        // found.
        fun button(): View = waitFor { menu.findViewHolderForAdapterPosition(2)?.itemView }
        // The stay's documents are its logo, downloaded, and its room-service menu, held on the stand-in.
        waitFor { button().findViewById<TextView>(R.id.progress_subtitle).takeUnless { it.isEnabled } }
        // While downloading, the subtitle is disabled and the wheel visible; after release the
        // subtitle is enabled and the wheel INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, button().findViewById<View>(R.id.progress_wheel).visibility)
        standIn("release", 22)
        waitFor { button().findViewById<TextView>(R.id.progress_subtitle).takeIf { it.isEnabled } }
        assertEquals(View.INVISIBLE, button().findViewById<View>(R.id.progress_wheel).visibility)
    }

    @Test
    fun aFolderButtonEndsItsDownloadThoughItsVideoIsNotDownloaded() {
        // File 13 is the folder's held PDF; after its release the button must end its download
        // though the folder's video is never fetched.
        standIn("hold", 13)
        val menu = waitFor { home().findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 14 } }
        // Holders exist only for laid-out rows, so position 7 is scrolled to before its holder is
        // read.
        fun subtitle(): TextView = waitFor { menu.scrollToPosition(7); menu.findViewHolderForAdapterPosition(7)?.itemView?.findViewById(R.id.progress_subtitle) }
        // "Travel documents" holds its PDF, held on the stand-in, and the video "The way up", downloaded only when played.
        waitFor { subtitle().takeIf { it.text == "Travel documents" && !it.isEnabled } }
        standIn("release", 13)
        waitFor { subtitle().takeIf { it.isEnabled } }
    }

    @Test
    fun theSummaryButtonEndsItsDownloadWhenTwoDaysShareAPicture() {
        // Day 2 shows day 1's picture (document 12).
        Screens.standInPost("itineraries/ALPS-T1001", """{"brief": [{"id": 602, "imageNodeId": 12}]}""")
        val home = home()
        val menu = waitFor { home.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 14 } }
        waitFor { menu.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.progress_subtitle)?.takeIf { it.isEnabled } }
    }

    @Test
    fun theMapButtonShowsItsOfflineDownloadUntilItEnds() {
        Screens.online()
        // TileStore.hold stalls the map region download and is set before the home opens, so the
        // map button (position 4) is caught greyed.
        TileStore.hold = true
        val menu = home().findViewById<RecyclerView>(R.id.bottomMenu)
        fun button(): View = waitFor { menu.scrollToPosition(4); menu.findViewHolderForAdapterPosition(4)?.itemView }
        // The trip's map region is held: the map button is greyed until its download ends.
        try {
            waitFor { button().findViewById<TextView>(R.id.progress_subtitle).takeIf { it.text == "Map" && !it.isEnabled } }
        } finally {
            // Released in finally so a failed wait does not leave the TileStore held for later
            // tests.
            TileStore.release()
        }
        waitFor { button().findViewById<TextView>(R.id.progress_subtitle).takeIf { it.isEnabled } }
        assertEquals(View.INVISIBLE, button().findViewById<View>(R.id.progress_wheel).visibility)
    }

    @Test
    fun hotelInfoShowsTheHotelAndOpensItOnTheMap() {
        val home = home()
        Screens.online()
        nameDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val hotel = Screens.open(Screens.tapMenuButton(home, 8, 14)).get()
        // The hotel screen must hold exactly one Button; the wait ends once that map button is
        // enabled.
        val mapButton = waitFor { texts<Button>(hotel.window.decorView).single().takeIf { it.isEnabled } }
        // The trip's label for the screen, and what the hotel has: no Facebook or Twitter page.
        waitFor { hotel.title?.toString()?.takeIf { it == "Your hosts" } }
        // Only shown TextViews are listed, in view-tree order, so hidden social rows drop out, and
        // any added or reordered row changes the expected list.
        assertEquals(
            listOf("Bernese Oberland", "Guided walks in the Swiss Alps", "Hoeheweg 1, Interlaken", "+41 33 000 00 00", "hello@alpine-walks.example", "https://alpine-walks.example", "Instagram", "Map"),
            texts<TextView>(hotel.findViewById(android.R.id.content)).filter { it.isShown }.map { it.text.toString() },
        )
        // The contact rows are a finger high.
        assertTrue(listOf(R.id.hotelInfoPhone, R.id.hotelInfoEmail, R.id.hotelInfoWebsite, R.id.hotelInfoInstagram).all { hotel.findViewById<View>(it).height >= 48 * hotel.resources.displayMetrics.density })
        mapButton.performClick()
        val map = nextStarted()
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        // The map is opened at location 501 through the LOCATION_ID extra.
        assertEquals(501L, map.getLongExtra("LOCATION_ID", 0))
    }

    @Test
    fun homeAsksForTheNotificationPermissionAfterItsRationale() {
        val home = home()
        // The rationale's positive button makes the home ask the system; idling the looper lets
        // that request be recorded on the shadow activity.
        waitFor { shownRationale("notifications") }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // The system's answer ends the request, which lets the app's permission lock go (once).
        shadowOf(home.application).grantPermissions(*asked.requestedPermissions)
        // Granting alone does not answer the request, so the result is delivered by hand; an
        // IntArray of zeros means PERMISSION_GRANTED for each permission.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aRequestLeftUnansweredByAClosedHomeDoesNotHoldTheNextHomesRequests() {
        // The controller is kept rather than the activity, so the home can later be driven through
        // pause, stop and destroy.
        val closing = Screens.loginWithPasscode("ALPS", "HIKE24")
        waitFor { shownRationale("notifications") }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The system's request is on screen when the home closes (a trip switch), so its answer never reaches it.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(closing.get()).lastRequestedPermission.requestedPermissions.toList())
        // Destroying the home while its system request is pending leaves that request unanswered;
        // reopening the same intent starts a new home, which must still ask.
        closing.pause().stop().destroy()
        Screens.open(closing.intent)
        // The next home's own request comes (the closed home's rationale is no longer shown).
        waitFor { shownRationale("notifications") }
    }

    @Test
    fun notNowOnTheNotificationRationaleKeepsTheHome() {
        val home = home()
        waitFor { shownRationale("notifications") }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Not now must leave the home open.
        assertFalse(home.isFinishing)
    }

    @Test
    @Config(shadows = [PlayServicesShadow::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun aTripWithNotificationsAtAPlaceAsksForTheLocationPermission() {
        val home = Screens.loginWithPasscode("ALPS", "FAMILY2").get()
        // One permission is asked for at a time: where the notification permission comes first, the location waits for its answer.
        waitFor {
            // Each poll declines a notification rationale if one shows, then the wait ends only
            // once the last system request includes fine location.
            shownRationale("notifications")?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
            shadowOf(home).lastRequestedPermission?.requestedPermissions?.takeIf { Manifest.permission.ACCESS_FINE_LOCATION in it }
        }
    }

    @Test
    @Config(shadows = [PlayServicesShadow::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun aRequestTheSystemCancelsLetsTheHomesOtherRequestCome() {
        val home = Screens.loginWithPasscode("ALPS", "FAMILY2").get()
        fun request() = shadowOf(home).nextStartedActivityForResult?.intent?.takeIf { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        fun asked(request: Intent) = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList()
        // The first request is the started ACTION_REQUEST_PERMISSIONS intent, captured after
        // accepting a notification rationale if one shows.
        val first = waitFor { shownRationale("notifications")?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick(); request() }
        // The system cancels the first request: it answers no permission.
        shadowOf(home).receiveResult(first, Activity.RESULT_CANCELED, null)
        // Which permission comes first is not fixed, so the other is derived from the first
        // request: location if it asked for notifications, else notifications.
        val other = if (Manifest.permission.POST_NOTIFICATIONS in asked(first)) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.POST_NOTIFICATIONS
        waitFor { shownRationale("notifications")?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick(); request()?.takeIf { other in asked(it) } }
    }

    @Test
    @Config(shadows = [PlayServicesShadow::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun aDeniedLocationIsNotAskedForAgainWhenTheHomeReloads() {
        val home = Screens.loginWithPasscode("ALPS", "FAMILY2").get()
        fun locationRequest() = shadowOf(home).nextStartedActivityForResult?.intent?.takeIf { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        // The system's request is denied each time it comes, then the home's explanation is answered "Not now".
        waitFor {
            shownRationale("notifications")?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
            locationRequest()?.let { request ->
                val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                // Each location request is answered RESULT_OK with PERMISSION_DENIED for every
                // name, and the wait ends when the location rationale shows, which is then
                // declined.
                shadowOf(home).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
            }
            shownRationale("location")
        }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Choosing the traveller reloads the home.
        Screens.tap(home, "Alan Turing")
        // Selected is read from the tapped text's node or its nearest ancestor that carries the
        // flag.
        waitFor { generateSequence(Screens.node(home, "Alan Turing")) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.Selected) }?.takeIf { it } }
        Screens.tap(home, "Confirm")
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        // A clientId on the stored itinerary shows the traveller choice is saved and the home has
        // reloaded.
        waitFor { runBlocking { graph.itinerarySyncManager.getItineraryOrNull() }?.dbItinerary?.clientId }
        // Forty rounds of 50 ms looper time plus 50 ms real sleep, declining notification
        // rationales, must show neither a location request nor its rationale; none fails on the
        // first that does.
        assertTrue((1..40).none {
            shownRationale("notifications")?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
            playFor(50)
            Thread.sleep(50)
            locationRequest() != null || shownRationale("location") != null
        })
    }

    @Test
    fun drawerOpensItsScreensRefreshesAndSwitchesTrip() {
        val home = home()
        Screens.online()
        Screens.networkComesUp()
        nameDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val list = home.findViewById<ListView>(R.id.drawerList)
        // The drawer is painted, so its rows do not lie over the home.
        assertEquals(255, (home.findViewById<View>(R.id.navigationDrawer).background as ColorDrawable).alpha)
        fun tap(label: Int, entry: Int = 0) {
            // Drawer rows carry their string resource id as item id; entry picks among rows
            // sharing a label, and indexing throws if none match.
            val position = (0 until list.adapter.count).filter { list.adapter.getItemId(it) == label.toLong() }[entry]
            list.performItemClick(list.adapter.getView(position, null, list), position, label.toLong())
        }
        val screens = listOf(
            R.string.menu_settings to SettingsActivity::class, R.string.menu_itineraries to ItinerariesActivity::class,
            R.string.menu_faq to FaqTermsAboutActivity::class, R.string.menu_about to FaqTermsAboutActivity::class,
            R.string.menu_terms to FaqTermsAboutActivity::class, R.string.menu_privacy to FaqTermsAboutActivity::class,
            R.string.menu_login to LoginActivity::class,
        )
        // Each drawer entry must start its own screen, read back through nextStarted.
        for ((label, screen) in screens) {
            tap(label)
            assertEquals(screen.java.name, nextStarted().component!!.className)
        }

        tap(R.string.menu_refresh)
        // The refresh dialog is the latest dialog shown; it must show at once and close once
        // refreshing ends.
        val refreshing = ShadowDialog.getLatestDialog()
        assertTrue(refreshing.isShowing)
        // It closes once the trip is refreshed.
        waitFor { refreshing.takeUnless { it.isShowing } }

        // The drawer lists the downloaded trips; choosing one opens its home in place of this one.
        waitFor { list.adapter.count.takeIf { it > screens.size + 1 } }
        // Once the drawer holds more rows than the fixed entries plus one, a trip row is present;
        // choosing it must start a new MainActivity and finish this home.
        tap(R.string.menu_itinerary)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun drawerLogsOutOfTheAccountAndItsTrips() {
        val first = home()
        // The account is signed in after the first home has opened, so the logout button is
        // checked on a home opened afterwards.
        Screens.signIn("ann@example.com")
        // A home opened once the account is signed in offers to log out.
        val home = Screens.open(Intent(first, MainActivity::class.java)).get()
        val logout = waitFor { home.findViewById<View>(R.id.logout).takeIf { it.visibility == View.VISIBLE && it.height > 0 } }
        // A finger-sized button, as on the login's drawer.
        assertTrue(logout is Button && logout.height >= 48 * home.resources.displayMetrics.density)
        logout.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        // Logout must also empty the itinerary table, not only return to the login screen.
        assertEquals(0, runBlocking(Dispatchers.IO) { graph.database.itineraryDao().count() })
    }

    @Test
    fun aStaysCarouselOpensTheTripItNests() {
        val stay = Screens.loginSkippingTheStayForm("SEAVIEW").get()
        val carousel = stay.findViewById<ViewGroup>(R.id.carousel_fragment).getChildAt(0) as RecyclerView
        val adapter = waitFor { carousel.adapter?.takeIf { it.itemCount == 1 } }
        // The row is created and bound straight from the adapter rather than waited for as a
        // laid-out child, and its text must be the nested trip's title.
        val row = adapter.createViewHolder(carousel, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView as TextView
        assertEquals("Bernese Oberland", row.text.toString())
        row.performClick()
        val trip = Screens.open(nextStarted()).get() as MainActivity
        assertTrue(stay.isFinishing)
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        // Opening the nested trip makes itinerary 1001 current; going back must make the stay's
        // itinerary 2001 current again.
        assertEquals(1001L, runBlocking { graph.itinerarySyncManager.getItineraryOrNull() }?.dbItinerary?.id)

        // The nested trip has no countdown of its own, and back opens its stay again.
        waitFor { trip.findViewById<View>(R.id.timerView).takeIf { it.visibility == View.GONE } }
        trip.onBackPressedDispatcher.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(2001L, runBlocking { graph.itinerarySyncManager.getItineraryOrNull() }?.dbItinerary?.id)
    }

    @Test
    fun aStaysPasscodeDownloadsTheTripItUnlocks() {
        val stay = Screens.loginToStay("SEAVIEW", "Ann Lee", "ann@example.com").get()
        Screens.signIn("ann@example.com")
        // The stay takes the whole passcode in one field; the trip's title showing on the same
        // activity marks the unlocked trip as downloaded.
        waitFor { stay.findViewById<EditText>(R.id.mainPasscodeEditText)?.takeIf { it.isShown } }.setText("ALPS-HIKE24")
        stay.findViewById<View>(R.id.mainPasscodeSubmitButton).performClick()
        waitFor { stay.findViewById<TextView>(R.id.submitView).text.toString().takeIf { it == "Walking in the Bernese Oberland" } }
    }

    @Test
    fun theNameAskedForIsStoredAsTheTravellersName() {
        val home = home()
        val dialog = nameDialog()
        val confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Confirm starts disabled while the field is empty; setting text enables it.
        assertTrue(!confirm.isEnabled)
        dialog.findViewById<EditText>(R.id.inputEditText)!!.setText("Ada")
        confirm.performClick()
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        waitFor { runBlocking { graph.itinerarySyncManager.getItineraryOrNull() }?.dbItinerary?.clientName?.takeIf { it == "Ada" } }
    }

    @Test
    fun aTripWithTwoTravellersAsksWhichOneTheUserIsAndKeepsTheAnswer() {
        val home = Screens.loginWithPasscode("ALPS", "FAMILY2").get()
        Screens.node(home, "Confirm")
        // The traveller chooser is found by its class name ending in DialogWrapper, and single
        // throws unless exactly one such dialog shows.
        val chooser = ShadowDialog.getShownDialogs().single { it.javaClass.name.endsWith("DialogWrapper") }
        Screens.tap(home, "Alan Turing")
        // Confirm takes the choice once the dialog has drawn it.
        waitFor { generateSequence(Screens.node(home, "Alan Turing")) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.Selected) }?.takeIf { it } }
        Screens.tap(home, "Confirm")
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        val trip = waitFor { runBlocking { graph.itinerarySyncManager.getItineraryOrNull() }?.dbItinerary?.takeIf { it.clientId != null } }
        // The chosen traveller is stored with client id 22 and the chosen name.
        assertEquals(22L to "Alan Turing", trip.clientId to trip.clientName)
        waitFor { chooser.isShowing.takeIf { !it } }

        // The trip opened again from the drawer keeps its traveller, so its home does not ask again.
        val list = home.findViewById<ListView>(R.id.drawerList)
        val position = waitFor { (0 until list.adapter.count).firstOrNull { list.adapter.getItemId(it) == R.string.menu_itinerary.toLong() } }
        list.performItemClick(list.adapter.getView(position, null, list), position, R.string.menu_itinerary.toLong())
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        // The row read straight from the database by the trip's id still has client id 22 after
        // the trip is reopened.
        assertEquals(22L, runBlocking(Dispatchers.IO) { graph.database.itineraryDao().findByIds(listOf(trip.id)) }.single().clientId)
    }

    /** Whether [activity] shows the prompt to allow messages from the operator. */
    private fun messagingPrompt(activity: Activity) = Screens.shownNodes(activity).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Allow" } == true }

    @Test
    fun theHomeAsksToAllowMessagesOnceAndThenShowsTheMenuOnboarding() {
        val home = home()
        // Allowing messages clears the prompt, and the menu onboarding must then show on this home
        // and on a newly opened one.
        Screens.tap(home, "Allow")
        // The trip's 14 buttons overflow the runner's narrow screen, so the menu's onboarding shows once allowed.
        fun onboarding(activity: Activity) = waitFor { activity.findViewById<View>(R.id.onboardingContainer).takeIf { it.visibility == View.VISIBLE } }
        onboarding(home)
        val next = Screens.open(Intent(home, MainActivity::class.java)).get()
        onboarding(next)
        assertTrue(!messagingPrompt(home) && !messagingPrompt(next))
        // Confirmed, it shows no more on the home.
        next.findViewById<View>(R.id.onboardingButton).performClick()
        val again = Screens.open(Intent(home, MainActivity::class.java)).get()
        waitFor { again.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 14 } }
        // Twenty rounds of looper time and real sleep must never show the onboarding once it is
        // confirmed.
        assertTrue((1..20).none { playFor(50); Thread.sleep(50); again.findViewById<View>(R.id.onboardingContainer).visibility == View.VISIBLE })
    }

    @Test
    @Config(qualifiers = "w1100dp")
    fun whereTheMenuFitsTheMessagingPromptWaitsAndADeclineIsKept() {
        val home = home()
        Screens.tap(home, "Decline")
        // The negated check turned into takeIf ends the wait only once the prompt is gone.
        waitFor { (!messagingPrompt(home)).takeIf { it } }
        val next = Screens.open(Intent(home, MainActivity::class.java)).get()
        waitFor { next.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 14 } }
        // The home sets up messaging after its menu loads: a second of real time for it.
        assertTrue((1..20).none { Thread.sleep(50); messagingPrompt(next) })
    }

    @Test
    fun shareMenuSendsTheAppOrTheTripToAnEmail() {
        val home = home()
        Screens.online()
        nameDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val share = waitFor { home.findViewById<View>(R.id.shareButton).takeIf { it.visibility == View.VISIBLE && it.height > 0 } }
        assertTrue(minOf(share.width, share.height) >= 48 * home.resources.displayMetrics.density)
        share.performClick()
        // The pop-up's rows are read from the last window shown; row 1 shares the app through a
        // chooser and row 0 opens the share screen.
        assertEquals(listOf("Share trip", "Share app"), popupRows().map { it.text.toString() })
        tapPopupRow(1)
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().action)

        share.performClick()
        tapPopupRow(0)
        val shareScreen = Screens.open(nextStarted()).get()
        assertTrue(shareScreen is ShareItineraryActivity)
        val email = texts<EditText>(shareScreen.window.decorView).single()
        val send = texts<Button>(shareScreen.window.decorView).single()
        // The address field lies below the app bar, where it can be seen.
        assertTrue(waitFor { IntArray(2).also { email.getLocationInWindow(it) }[1].takeIf { email.height > 0 } } >= (shareScreen as ShareItineraryActivity).supportActionBar!!.height)
        // The stand-in refuses what is no address; the screen says so and stays.
        email.setText("not-an-email")
        send.performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Something went wrong" } }
        assertFalse(shareScreen.isFinishing)
        email.setText("ada@example.com")
        send.performClick()
        waitFor { shareScreen.isFinishing.takeIf { it } }
    }

    /** The permission rationale on screen whose message names [subject], if one is. */
    private fun shownRationale(subject: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull {
        // Matches any showing AlertDialog whose message contains the subject, taking the first
        // found.
        it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.contains(subject) == true
    }

    /** The rows of the pop-up menu on screen (the last window shown). */
    private fun popupRows(): List<TextView> = popupList().let { list -> (0 until list.childCount).map { texts<TextView>(list.getChildAt(it)).first() } }

    /**
     * performItemClick gets the row view, its position and its adapter item id, as a real tap
     * would pass them.
     */
    private fun tapPopupRow(position: Int) = popupList().let { it.performItemClick(it.getChildAt(position), position, it.adapter.getItemId(position)) }

    private fun popupList(): ListView {
        // Idling first lets the pop-up's window be attached before the window list is read.
        ShadowLooper.idleMainLooper()
        // WindowManagerGlobal is reached by reflection; its private mViews list holds the root
        // view of each attached window, and the last is taken as the pop-up.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        // single throws unless that window holds exactly one ListView.
        return texts<ListView>(windows.last()).single()
    }

    /**
     * Collects every view of type T in the subtree, the root included.
     */
    private inline fun <reified T : View> texts(view: View): List<T> = allViews(view).filterIsInstance<T>()

    /**
     * Recurses pre-order: a view comes before its children, and children in index order, so first
     * and last follow the tree's order.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())
}
