package galsatia.features.poilist

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.itinerary.detail.ItineraryDetailViewModel
import app.itinerary5.DistanceUnit
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode

/** The points of interest of the trip, listed from the home's menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PoiListActivityTest {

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

        // The settings dialog's choices: Wengen (502) as the base, distances in miles.
        vm.selectStop(trip, 502)
        Screens.waitFor { titles().takeIf { it.first() == "Kleine Scheidegg" } }
        vm.updateUnit(trip, DistanceUnit.MILES)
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
