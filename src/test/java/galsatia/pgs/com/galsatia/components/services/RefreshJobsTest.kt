/*
 * Checks that background refreshes bring in trip changes made on the server after login. Each test
 * logs in, goes online, and POSTs a partial trip JSON to the backend with operatorChangesTrip. It
 * then starts a refresh the way a user would: a pull on the flights list, or the drawer's refresh
 * item. Finally it polls the Room database until the changed field arrives, because the refresh
 * runs as background work.
 */
package galsatia.pgs.com.galsatia.components.services

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base2.AppGraph
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import host.Screens
import host.StandInRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/** The trip's data the app refreshes in the background after the operator changed it on the stand-in. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RefreshJobsTest {
    /**
     * Read on each access, so it always reaches the current test's application graph.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph

    /** The operator changes the stored trip ALPS-T1001 on the stand-in. */
    private fun operatorChangesTrip(json: String) = Screens.standInPost("itineraries/ALPS-T1001", json)

    @Test
    fun pullingTheFlightsRefreshesAFlightTheOperatorDelayed() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        // Only the flight's status and estimated departure are changed. The assertion below
        // expects the estimate to come out one hour after the stored scheduled time.
        operatorChangesTrip("""{"flights": [{"id": 802, "status": "delayed", "departure": {"estimated": "2027-06-08T16:40:00.000"}}]}""")
        FlightsActivity.start(home)
        val flights = Screens.open(Screens.nextStarted()).get()
        // A pull on the list, as the swipe layout's listener gets it: the activity enqueues FlightsRefreshWorker.
        val swipe = flights.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Polls flight 802 until its status reads "delayed", which shows that FlightsRefreshWorker
        // wrote the server's change.
        val flight = Screens.waitFor { runBlocking(Dispatchers.IO) { graph.database.flightDao().observeForecast(802) }?.takeIf { it.status == "delayed" } }
        // 3_600_000 ms is one hour, so the estimated timestamp must equal the scheduled one plus
        // that hour.
        assertEquals(flight.departureScheduledTimestamp + 3_600_000, flight.departureEstimatedTimestamp)
    }

    @Test
    fun theDrawersRefreshBringsTheOperatorsChangeIntoTheTrip() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        Screens.networkComesUp()
        operatorChangesTrip("""{"destination": "Walking in the Valais"}""")
        // The refresh starts from the drawer item titled by menu_refresh on the home screen, not
        // from a worker enqueued by the test.
        Screens.tapDrawer(home, R.string.menu_refresh)
        val trip = graph.itinerarySyncManager.currentItineraryId
        // findByIds with one id should give one row; singleOrNull returns null otherwise, so the
        // wait continues until exactly one row holds the new destination.
        Screens.waitFor { runBlocking(Dispatchers.IO) { graph.database.itineraryDao().findByIds(listOf(trip)) }.singleOrNull()?.destination?.takeIf { "Valais" in it } }
    }
}
