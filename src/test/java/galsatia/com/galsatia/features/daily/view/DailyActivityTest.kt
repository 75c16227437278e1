package galsatia.com.galsatia.features.daily.view

import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import androidx.core.graphics.ColorUtils
import app.ui.ScreenContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.GalleryView
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DailyActivityTest {

    /** The text of [id] on the page the pager shows. */
    private fun DailyActivity.shown(id: Int): String? {
        val position = findViewById<GalleryView>(R.id.galleryView).currentItem
        return supportFragmentManager.findFragmentByTag("f$position")?.view?.findViewById<TextView>(id)?.text?.toString()?.takeIf { it.isNotBlank() }
    }

    private fun View.findViewWithText(text: String): Boolean =
        (this as? TextView)?.text?.toString() == text || (this as? ViewGroup)?.let { group -> (0 until group.childCount).any { group.getChildAt(it).findViewWithText(text) } } == true

    /** The entry at [position] of the shown day's menu, once it shows [label]. */
    private fun DailyActivity.menuEntry(position: Int, label: String): View {
        return Screens.waitFor {
            val page = findViewById<GalleryView>(R.id.galleryView).currentItem
            val menu = supportFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<BottomMenu>(R.id.bottomMenu) ?: return@waitFor null
            menu.measure(0, 0); menu.layout(0, 0, 1000, 200)
            menu.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.findViewWithText(label) }
        }
    }

    @Test
    fun opensAtTheGivenDaySwipesToTheOtherAndSharesIt() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // As the home's navigation opens a day: position, day id, days and dates shown.
        DailyActivity.start(home, null, 602L, false, false)
        val daily = Screens.open(Screens.nextStarted()).get() as DailyActivity
        val gallery = daily.findViewById<GalleryView>(R.id.galleryView)
        Screens.waitFor { gallery.adapter?.takeIf { it.itemCount == 2 } }
        assertEquals("Day 2 - Up to Wengen", Screens.waitFor { daily.shown(R.id.dayTitleText) })
        // The days lie below the bar, so the raised sheet's date and title do too.
        assertTrue(gallery.top >= daily.findViewById<View>(R.id.includedBar).bottom)

        gallery.setCurrentItem(0)
        assertEquals("Day 1 - Arrival in Interlaken", Screens.waitFor { daily.shown(R.id.dayTitleText) })
        assertTrue(daily.shown(R.id.dateText)!!.contains("2027"))
        assertEquals("Transfer and welcome dinner", daily.shown(R.id.shortInfoText)?.trim())
        // The day's words read on the sheet's dark band, whatever the day's picture under it.
        val page = daily.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
        val band = ColorUtils.compositeColors((page.findViewById<View>(R.id.bottomSheet).background as ColorDrawable).color, Color.WHITE)
        assertTrue(ColorUtils.calculateContrast(page.findViewById<TextView>(R.id.dayTitleText).currentTextColor, band) >= 4.5)

        // The day's menu: its one flight opens at once.
        daily.menuEntry(0, "Flights").performClick()
        val flight = Screens.nextStarted()
        assertEquals(FlightDetailsActivity::class.java.name, flight.component!!.className)

        assertEquals(Intent.ACTION_CHOOSER, Screens.share(daily, R.id.ACTION_SHARE).action)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDaysHeaderShowsItsOwnPicture() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        DailyActivity.start(home, null, 602L, false, false)
        val daily = Screens.open(Screens.nextStarted()).get() as DailyActivity
        // The clock moves on a frame each time: the header is laid out before the picture loads into it.
        val header = Screens.waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); daily.supportFragmentManager.findFragmentByTag("f1")?.view?.findViewById<ImageView>(R.id.headerImageView)?.drawable as? BitmapDrawable }
        // Day 2's picture is the trip's logo (file 11, blue), not the trip's background (file 12, green).
        assertEquals(0xFF145AA0.toInt(), header.bitmap.getPixel(0, 0))
    }

    @Test
    fun withoutADayOpensAtTheLastDayNotAfterTheGivenOne() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // The trip has days 1 and 2; the sixth day of the trip is nearest to day 2.
        DailyActivity.start(home, 5, null, false, false)
        val daily = Screens.open(Screens.nextStarted()).get() as DailyActivity
        assertEquals("Day 2 - Up to Wengen", Screens.waitFor { daily.shown(R.id.dayTitleText) })
    }

    @Test
    fun theDaysWeatherAndJournalEntriesOpenTheirScreens() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // The places' forecasts are stored when the weather is refreshed, as the weather screen does.
        runBlocking { (home as ScreenContext).graph.itinerarySyncManager.refreshWeather() }
        DailyActivity.start(home, null, 601L, false, false)
        val daily = Screens.open(Screens.nextStarted()).get() as DailyActivity

        daily.menuEntry(1, "Weather").performClick()
        val weather = Screens.nextStarted()
        assertEquals(WeatherItemActivity::class.java.name, weather.component!!.className)
        assertEquals(501L, weather.getLongExtra("EXTRA_LOCATION_ID", 0))
        // The day's own picture fills the forecast's screen, with no white bands under its light texts.
        val forecast = Screens.open(weather).get()
        val picture = forecast.findViewById<ImageView>(R.id.switch_weather_icon)
        val drawn = RectF(Screens.waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); picture.drawable }.bounds).also { picture.imageMatrix.mapRect(it) }
        assertTrue(drawn.top <= 0f && drawn.bottom >= picture.height)

        daily.menuEntry(2, "Journal").performClick()
        val journal = Screens.nextStarted()
        assertEquals(JournalActivity::class.java.name, journal.component!!.className)
        assertEquals(1, journal.getIntExtra("extra_day", 0))
    }

    @Test
    fun theDaysHotelFlightsDocumentsMapAndLinksOpenTheirScreens() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        // The hotel's document is downloaded in the background after the login, as the home refreshes the trip's files.
        val files = (home as ScreenContext).graph.database.fileAssetDao()
        Screens.waitFor { runBlocking(Dispatchers.IO) { files.loadAsset(16) }?.localPath }
        DailyActivity.start(home, null, 602L, false, false)
        val daily = Screens.open(Screens.nextStarted()).get() as DailyActivity
        // Day 2 stays at a hotel not shown on the map, so its entry opens the hotel's document; the
        // day has no flight, so its flights open as a list.
        val expected = listOf(
            "Hotel" to PdfViewerActivity::class, "Flights" to FlightsActivity::class, "Documents" to PdfViewerActivity::class,
            "Map" to MapActivity::class, "Hotel brochure" to PdfViewerActivity::class,
        )
        expected.forEachIndexed { position, (label, screen) ->
            daily.menuEntry(position, label).performClick()
            assertEquals(label, screen.java.name, Screens.nextStarted().component!!.className)
        }
    }
}
