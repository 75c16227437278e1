/*
 * Opens the weather screens as the home's navigation does and checks the list of places, the
 * Celsius/Fahrenheit switch, one place's forecast and a refresh while offline. The scale chosen on
 * one screen must show on the other: the list's choice on the place, and the place's choice on the
 * list once it resumes. Helpers read list rows straight from the wrapped adapter and search the
 * view tree by class. Temperatures are taken as the number before the first space, and sizes are
 * compared with 48 dp in pixels.
 */
package galsatia.pgs.com.galsatia.features.weather.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import galsatia.com.galsatia.features.home.view.HomeNavigation
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView
import galsatia.pgs.com.galsatia.features.weather.view.custom.WeatherFooterView
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WeatherActivityTest {

    /**
     * Positions count only the wrapped adapter's items, not header or footer views; a null
     * convertView makes getView build a fresh row.
     */
    private fun ListView.row(position: Int): View =
        (adapter as HeaderViewListAdapter).wrappedAdapter.getView(position, null, this)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first: each child is checked, then searched inside, before the next sibling; null if
     * nothing matches.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): T? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (type.isInstance(child)) return type.cast(child)
            (child as? ViewGroup)?.find(type)?.let { return it }
        }
        return null
    }

    /** The scale switch's toggles are finger-sized, and [list] lies below it, not over it. */
    private fun assertSwitchUncovered(screen: Activity, list: View) {
        val switch = screen.findViewById<TemperatureSwitchView>(R.id.temperature_switch)
        // 48 dp in pixels; at density 2 that is 96 px.
        val finger = 48 * screen.resources.displayMetrics.density
        // Children 0 and 1 are the switch's two toggles; each must be at least finger-sized both
        // ways.
        assertTrue(list.top >= switch.bottom && (0..1).all { switch.getChildAt(it).run { width >= finger && height >= finger } })
    }

    @Test
    fun showsThePlacesInEitherScaleAndOpensOnesForecast() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        // As the home's navigation opens the weather when it has no forecasts at hand.
        HomeNavigation.Destination.Weather(emptyList(), null).openWeather(home)
        val weatherScreen = Screens.open(Screens.nextStarted())
        val weather = weatherScreen.get()
        val list = weather.findViewById<ListView>(R.id.forecast_list)
        // Polls until the adapter holds two places.
        Screens.waitFor { (list.adapter as HeaderViewListAdapter).wrappedAdapter.takeIf { it.count == 2 } }
        assertEquals("Interlaken", list.row(0).text(R.id.forecast_name))
        // A text such as "12 °C" gives 12.
        val celsius = list.row(0).text(R.id.forecast_temperature).substringBefore(" ").toInt()
        assertSwitchUncovered(weather, list)

        // Child 1 is the Fahrenheit toggle.
        weather.findViewById<TemperatureSwitchView>(R.id.temperature_switch).getChildAt(1).performClick()
        // Waits until the first row shows a value different from the Celsius one.
        val fahrenheit = Screens.waitFor { list.row(0).text(R.id.forecast_temperature).substringBefore(" ").toInt().takeIf { it != celsius } }
        // Integer arithmetic: 12 °C gives 108 / 5 = 21, plus 32 = 53, while the exact 53.6 may be
        // shown as 54, so a difference of 1 is allowed.
        assertEquals((celsius * 9 / 5 + 32).toDouble(), fahrenheit.toDouble(), 1.0)
        // The chosen scale looks chosen, and the places' rows are finger-sized.
        val toggles = weather.findViewById<TemperatureSwitchView>(R.id.temperature_switch).run { (0..1).map { (getChildAt(it) as TextView).currentTextColor } }
        // The two toggles are drawn in different text colours, and the first row is at least 48 dp
        // high.
        assertTrue(toggles[0] != toggles[1] && list.getChildAt(0).height >= 48 * weather.resources.displayMetrics.density)

        // Clicks list position 1 without a view; it opens Wengen, with location id 502.
        list.performItemClick(null, 1, 0)
        val opened = Screens.nextStarted()
        assertEquals(502L, opened.getLongExtra("EXTRA_LOCATION_ID", 0))
        val place = Screens.open(opened).get()
        assertEquals("Wengen", place.findViewById<TextView>(R.id.weather_title).text.toString())
        val rows = place.findViewById<RecyclerView>(R.id.weather_recycler)
        // Waits until the forecast holds more than one item.
        Screens.waitFor { rows.adapter?.itemCount?.takeIf { it > 1 } }
        assertSwitchUncovered(place, rows)
        // The place shows the scale chosen on the list.
        Screens.waitFor { place.findViewById<TemperatureSwitchView>(R.id.temperature_switch).getChildAt(1).takeIf { it.isSelected } }

        // Sharing starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, Screens.share(place, R.id.action_share).action)

        // °C chosen on the place, Back: the list shows °C again.
        place.findViewById<TemperatureSwitchView>(R.id.temperature_switch).getChildAt(0).performClick()
        Screens.waitFor { place.findViewById<TemperatureSwitchView>(R.id.temperature_switch).getChildAt(0).takeIf { it.isSelected } }
        // Pausing and resuming the list screen makes it show again, as after Back.
        weatherScreen.pause().resume()
        // The list is back to the Celsius value read at the start.
        Screens.waitFor { list.row(0).text(R.id.forecast_temperature).substringBefore(" ").toInt().takeIf { it == celsius } }
    }

    @Test
    fun refreshOfflineSaysSo() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // The network is up but not validated.
        Screens.online(validated = false)
        HomeNavigation.Destination.Weather(emptyList(), null).openWeather(home)
        val weather = Screens.open(Screens.nextStarted()).get()
        // The footer is found by its class anywhere under the window's decor view.
        val footer = (weather.window.decorView as ViewGroup).find(WeatherFooterView::class.java)!!
        // Child 1 of the footer is the refresh icon.
        footer.getChildAt(1).performClick()
        // The screen leaves its spinner up a moment before it says so.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals("No connection", ShadowToast.getTextOfLatestToast())
        // The refresh icon is finger-sized and says what it does.
        assertTrue(footer.getChildAt(1).run { height >= 48 * weather.resources.displayMetrics.density && contentDescription == "Refresh" })
    }
}
