package galsatia.features.poilist

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.itinerary.detail.ItineraryDetailViewModel
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The points of interest of the trip, listed from the home's menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PoiListActivityTest {

    /** The view of [root] showing [text], once it is drawn (the clock moves on a frame each time). */
    private fun shown(root: View, text: String): View = Screens.waitFor {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }
    }

    @Test
    fun listsPointsByDistanceFiltersThemAndOpensOneOnTheMap() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // The intent the home's navigation builds for its POI-list destination.
        val screen = Screens.open(Intent(home, PoiListActivity::class.java)).get() as PoiListActivity
        val vm = ViewModelProvider(screen)[ItineraryDetailViewModel::class.java]
        val trip = screen.itineraryRepository.currentItineraryId
        fun titles() = vm.poiListLiveData.value.orEmpty().map { it.title }
        // Interlaken (501), the first stop, is the base: Harder Kulm is nearest, Konkordia Hut farthest.
        Screens.waitFor { titles().takeIf { it.size == 4 } }
        assertEquals(listOf("Harder Kulm", "Kleine Scheidegg", "Jungfraujoch", "Konkordia Hut"), titles())
        // The rows are light on the darkened trip picture.
        assertTrue(Color.luminance((shown(screen.window.decorView, "Konkordia Hut") as TextView).currentTextColor) > 0.5f)
        // The bar's category chips are as wide as their names: the third name shows whole on screen.
        val restaurant = shown(screen.window.decorView, "Restaurant")
        assertEquals(restaurant.width, Rect().also { restaurant.getGlobalVisibleRect(it) }.width())

        // The settings dialog (the bar's item named after it) under its title: Wengen (502) as the base, distances in miles.
        shown(screen.window.decorView, "Distance settings").performClick()
        val settings = ShadowDialog.getLatestDialog().window!!.decorView
        shown(settings, "Distance settings")
        shown(settings, "Wengen").performClick()
        Screens.waitFor { titles().takeIf { it.first() == "Kleine Scheidegg" } }
        shadowOf(screen).clickMenuItem(R.id.openMapItem)
        shown(settings, "Kilometres")
        shown(settings, "Miles").performClick()
        Screens.waitFor { vm.poiListLiveData.value?.first()?.distanceBasedOnUnit?.takeIf { it.endsWith(" mi") } }

        // The bottom bar's category icon 2 (restaurants) keeps only that category.
        vm.onPoiIconClick(trip, Screens.waitFor { vm.listItemsLiveData.value?.firstOrNull { it.itemId == 2 } })
        Screens.waitFor { titles().takeIf { it == listOf("Harder Kulm") } }

        // Online, a tap on a point opens the map on it.
        Screens.online()
        vm.onPoiItemClick(vm.poiListLiveData.value!!.single())
        val map = Screens.nextStarted()
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        assertEquals(802L, map.getLongExtra("POI_ID_KEY", -1))
    }
}
