package galsatia.pgs.com.galsatia.features.flights.view

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.notifications.FlightNotificationData
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import app.base2.AppGraph
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FlightsActivityTest {

    private fun RecyclerView.row(position: Int) = Screens.waitFor {
        measure(0, 0); layout(0, 0, 1000, 2000)
        findViewHolderForAdapterPosition(position)?.itemView
    }

    /** A pull: the layout shows its spinner and calls its listener; the refresh work's answer stops the spinner. */
    private fun pullToRefresh(screen: Activity) {
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Screens.waitFor { swipe.takeUnless { it.isRefreshing } }
    }

    @Test
    fun listsTheTripsFlightsRefreshesAndOpensOne() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        // LX 317 is expected to leave 15 minutes late.
        Screens.standInPost("itineraries/ALPS-T1001", """{"flights": [{"id": 801, "departure": {"estimated": "2027-06-01T06:25:00.000"}}]}""")
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        // As the home's navigation opens the flights.
        FlightsActivity.start(home)
        val flights = Screens.open(Screens.nextStarted()).get()
        val list = flights.findViewById<RecyclerView>(R.id.listRecycler)
        Screens.waitFor { list.adapter?.itemCount?.takeIf { it == 2 } }
        assertEquals("LX 317 London - Zurich", list.row(0).findViewById<TextView>(R.id.itemTitle).text.toString())
        // The rows are light on the darkened trip picture.
        assertTrue(Color.luminance(list.row(0).findViewById<TextView>(R.id.itemTitle).currentTextColor) > 0.5f)

        pullToRefresh(flights)

        list.row(0).performClick()
        val details = Screens.open(Screens.nextStarted()).get()
        assertEquals("London - Zurich", details.title)
        assertTrue(Screens.waitFor { details.findViewById<TextView>(R.id.depart_time)?.text?.toString() }.contains("7:10"))
        assertTrue(details.findViewById<TextView>(R.id.arrival_time).text.toString().contains("9:50"))
        // The expected time stands apart from its word, and the terminals, gates and flight time have captions.
        val estimated = details.findViewById<TextView>(R.id.departure_time_prefix)
        assertEquals("Estimated", estimated.text.toString())
        assertTrue(details.findViewById<View>(R.id.departure_local_time).left > estimated.right)
        val captions = listOf("Terminal", "Gate", "Flight time").map { caption -> ArrayList<View>().also { details.window.decorView.findViewsWithText(it, caption, View.FIND_VIEWS_WITH_TEXT) }.size }
        assertEquals(listOf(2, 2, 1), captions)
        // The texts lie on the flight's card and read on its colour.
        val card = details.findViewById<View>(R.id.corner_rectangle)
        assertTrue(card.height >= details.findViewById<View>(R.id.last_update).bottom)
        assertTrue(listOf(R.id.depart_airport, R.id.departure_time_prefix).all { ColorUtils.calculateContrast(details.findViewById<TextView>(it).currentTextColor, (card.background as ColorDrawable).color) >= 4.5 })
        assertTrue(Screens.waitFor { details.findViewById<LastUpdateView>(R.id.last_update).text.toString().takeIf { it.isNotEmpty() } }.startsWith("Updated"))
        pullToRefresh(details)

        // One day's flights, as the daily programme opens them.
        FlightsActivity.start(home, 8)
        val dayList = Screens.open(Screens.nextStarted()).get().findViewById<RecyclerView>(R.id.listRecycler)
        Screens.waitFor { dayList.adapter?.itemCount?.takeIf { it == 1 } }
        assertEquals("LX 324 Zurich - London", dayList.row(0).findViewById<TextView>(R.id.itemTitle).text.toString())
    }

    @Test
    fun aRecreatedFlightScreenShowsTheFlightItsRefreshBrings() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        FlightDetailsActivity.launch(home, 801L)
        val details = Screens.open(Screens.nextStarted())
        Screens.waitFor { details.get().findViewById<TextView>(R.id.depart_time)?.text?.takeIf { it.isNotEmpty() } }
        details.recreate()
        // LX 317 is now expected to leave 15 minutes late.
        Screens.standInPost("itineraries/ALPS-T1001", """{"flights": [{"id": 801, "departure": {"estimated": "2027-06-01T06:25:00.000"}}]}""")
        pullToRefresh(details.get())
        assertEquals("Estimated", Screens.waitFor { details.get().findViewById<TextView>(R.id.departure_time_prefix)?.text?.toString()?.takeIf { it == "Estimated" } })
    }

    @Test
    fun aFlightTheTripNoLongerHoldsStillRefreshes() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        // A notification's flight that a sync has since taken out of the trip: the screen has no flight to show.
        FlightDetailsActivity.launch(home, 899L)
        pullToRefresh(Screens.open(Screens.nextStarted()).get())
    }

    @Test
    fun aFlightNotificationOpensItsFlightInItsTrip() {
        // LX 324 leaves tomorrow: its card is highlighted.
        val tomorrow = LocalDate.now().plusDays(1)
        Screens.standInPost("itineraries/ALPS-T1001", """{"flights": [{"id": 802, "departure": {"scheduled": "${tomorrow}T15:40:00.000", "estimated": "${tomorrow}T15:40:00.000"}, "arrival": {"scheduled": "${tomorrow}T17:25:00.000", "estimated": "${tomorrow}T17:25:00.000"}}]}""")
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        val pending = FlightDetailsActivity.createNotificationIntent(home, FlightNotificationData("LX 324 is delayed", 5L, 802L, 1001L))
        val details = Screens.open(shadowOf(pending).savedIntents.last()).get()
        assertEquals("Zurich - London", Screens.waitFor { details.title?.toString()?.takeIf { it.contains("-") } })
        // The highlighted card's white texts and those left in the card's colour read on it.
        val card = Screens.waitFor { (details.findViewById<View>(R.id.corner_rectangle)?.background as? ColorDrawable)?.color?.takeIf { it != Color.WHITE } }
        assertTrue(listOf(R.id.depart_airport, R.id.flight_number, R.id.last_update).all { ColorUtils.calculateContrast(details.findViewById<TextView>(it).currentTextColor, card) >= 4.5 })
        // The home behind may show its own dialog later: the flight's is looked up among all shown.
        val dialog = Screens.waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
        assertEquals("LX 324 is delayed", shadowOf(dialog).message.toString())
    }

    @Test
    fun aFlightNotificationOfAnotherTripSwitchesToThatTrip() {
        // SEAVIEW skips the passcode; its stay nests the tour 1001, which the login downloads with it.
        val app = RuntimeEnvironment.getApplication() as BaseApp
        val home = Screens.loginSkippingTheStayForm("SEAVIEW").get()
        val trips = (app.generatedComponent() as AppGraph).itinerarySyncManager
        assertEquals(2001L, runBlocking { trips.getItineraryOrNull() }?.dbItinerary?.id)

        val pending = FlightDetailsActivity.createNotificationIntent(home, FlightNotificationData("LX 324 is delayed", 6L, 802L, 1001L))
        val details = Screens.open(shadowOf(pending).savedIntents.last()).get()
        assertEquals("Zurich - London", Screens.waitFor { details.title?.toString()?.takeIf { it.contains("-") } })
        assertTrue(Screens.waitFor { details.findViewById<TextView>(R.id.depart_time)?.text?.toString() }.contains("5:40"))
        assertEquals(1001L, runBlocking { trips.getItineraryOrNull() }?.dbItinerary?.id)
    }
}
