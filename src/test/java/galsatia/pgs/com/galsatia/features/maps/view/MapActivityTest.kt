package galsatia.pgs.com.galsatia.features.maps.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import app.base2.AppGraph
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.detail.DetailPagerAdapter
import app.detail.ItineraryDetailFragment
import app.detail.PdfDetailFragment
import app.detail.WebDetailFragment
import org.robolectric.Shadows.shadowOf
import app.itinerary.detail.ItineraryDetailViewModel
import com.mapbox.maps.MapView
import com.mapbox.maps.Style
import galsatia.features.poilist.PoiListActivity
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.R
import host.Screens
import host.StandInRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The trip's map, opened from the home's bottom menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MapActivityTest {

    @Test
    fun placesAreMarkersWhoseSheetStepsThroughThemAndTheStyleSwitches() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online() // offline, the map opens only once it is downloaded
        val map = Screens.open(Screens.tapMenuButton(home, 4, 14)).get()
        val mapView = map.findViewById<MapView>(R.id.mapView)
        fun marker(label: String) = (0 until mapView.childCount).map { mapView.getChildAt(it) as ViewGroup }
            .firstOrNull { it.findViewById<TextView>(R.id.markerLabel).text == label }
        // The two stops shown on maps (not Hotel Silberhorn) and the four points of interest.
        val harderKulm = Screens.waitFor { marker("Harder Kulm")?.takeIf { mapView.childCount == 6 } }
        assertEquals(null, marker("Hotel Silberhorn"))
        // The style button lies below the app bar, where it can be seen.
        val styleButton = map.findViewById<View>(R.id.mapStyleButton)
        assertTrue(IntArray(2).also { styleButton.getLocationInWindow(it) }[1] >= (map as AppCompatActivity).supportActionBar!!.height)

        // A tap on a point's marker opens its detail sheet; the arrow steps to the next point.
        harderKulm.findViewById<View>(R.id.markerLabel).performClick()
        val pager = map.findViewById<ViewPager2>(R.id.tabsViewPager)
        fun shown() = (pager.adapter as DetailPagerAdapter).items[pager.currentItem].name
        Screens.waitFor { map.findViewById<View>(R.id.mapDetail).takeIf { it.isShown && shown() == "Harder Kulm" } }
        val next = (pager.adapter as DetailPagerAdapter).items[pager.currentItem + 1].name
        map.findViewById<View>(R.id.tabsRightImage).performClick()
        Screens.waitFor { shown().takeIf { it == next } }

        styleButton.performClick()
        Screens.waitFor { mapView.mapboxMap.style?.styleURI?.takeIf { it == Style.SATELLITE_STREETS } }

        // The marker's info and navigation buttons and the sheet's arrows are a finger high, named, and drawn at 3:1 on their white.
        assertTrue((listOf(R.id.markerInfo, R.id.markerNavigation).map { harderKulm.findViewById<ImageView>(it) } + listOf(R.id.tabsLeftImage, R.id.tabsRightImage).map { map.findViewById<ImageView>(it) }).all { it.height >= 48 * map.resources.displayMetrics.density && !it.contentDescription.isNullOrEmpty() && ColorUtils.calculateContrast(it.imageTintList!!.defaultColor, Color.WHITE) >= 3 })
        // The marker's navigation button hands the place to an outside maps app.
        harderKulm.findViewById<View>(R.id.markerNavigation).performClick()
        val navigation = Screens.nextStarted()
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        assertEquals("geo", navigation.data!!.scheme)
    }

    /** The label of [map]'s marker showing [label], once it is there. */
    private fun marker(map: Activity, label: String): View = Screens.waitFor {
        val mapView = map.findViewById<MapView>(R.id.mapView)
        (0 until mapView.childCount).map { mapView.getChildAt(it).findViewById<TextView>(R.id.markerLabel) }.firstOrNull { it.text == label }
    }

    /** The page the sheet of [map] shows, once shown (the clock moves on a frame, as the pager lays out its pages on frames). */
    private fun page(map: Activity): Fragment? {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        return (map as FragmentActivity).supportFragmentManager
            .findFragmentByTag("f${map.findViewById<ViewPager2>(R.id.tabsViewPager).currentItem}")?.takeIf { it.view?.isShown == true }
    }

    @Test
    fun aPointsDocumentShowsAsItsWebPageOrItsPdf() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        val map = Screens.open(Screens.tapMenuButton(home, 4, 14)).get()
        marker(map, "Konkordia Hut").performClick()
        val web = Screens.waitFor { page(map) as? WebDetailFragment }
        assertEquals("https://alpine-walks.example/huts", shadowOf(web.requireBinding().webView).lastLoadedUrl)
        // The previous point's document is a PDF.
        map.findViewById<View>(R.id.tabsLeftImage).performClick()
        Screens.waitFor { page(map) as? PdfDetailFragment }
    }

    @Test
    fun aStaysStopShowsTheTripNestedThere() {
        val stay = Screens.loginSkippingTheStayForm("SEAVIEW").get()
        Screens.online()
        val map = Screens.open(Screens.tapMenuButton(stay, 1, 3)).get()
        marker(map, "Seaview Hotel").performClick()
        val nested = Screens.waitFor { page(map) as? ItineraryDetailFragment }
        assertEquals("A week of walks above Interlaken", nested.requireBinding().titleView.text.toString())
        // The sheet's action is a button a finger high.
        assertTrue(map.findViewById<View>(R.id.tabsSubtitle).height >= 48 * map.resources.displayMetrics.density)
    }

    @Test
    fun aRouteShowsAsALineThroughItsWaypoints() {
        val stay = Screens.loginSkippingTheStayForm("SEAVIEW").get()
        Screens.online()
        val map = Screens.open(Screens.tapMenuButton(stay, 1, 3)).get()
        val lines = zi.j_2.b(map.findViewById(R.id.mapView)).annotationManagers.filterIsInstance<aj.h_2>().single()
        val route = Screens.waitFor { lines.annotations.singleOrNull() }
        assertEquals(listOf(-0.1368 to 50.8197, -0.13 to 50.8185, -0.118 to 50.8163), route.points.map { it.longitude() to it.latitude() })
    }

    @Test
    fun theTripsRoadMapOverlayShowsOnTheRoadStyleOnly() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        // The map takes the overlays whose image is downloaded when it opens.
        val graph = (home.application as BaseApp).generatedComponent() as AppGraph
        Screens.waitFor { runBlocking { graph.itineraryRepository.loadMapOverlays(graph.itinerarySyncManager.currentItineraryId) }.singleOrNull() }
        val map = Screens.open(Screens.tapMenuButton(home, 4, 14)).get() as MapActivity
        val mapView = map.findViewById<MapView>(R.id.mapView)
        val id = "5b0c2f4e-8a61-4d2b-9e3f-7c1a2d4e6f80"
        // The overlay's image lies beneath the map's lines on the road style.
        val road = Screens.waitFor { mapView.mapboxMap.style?.takeIf { it.styleLayerExists("image_overlay_layer_$id") } }
        assertEquals(listOf("image_overlay_layer_$id", "mapbox-android-polylineAnnotation-layer-0"), road.styleLayers.map { it.id })
        assertEquals(32, road.getStyleImageSourceImage("image_overlay_source_$id").width)

        map.findViewById<View>(R.id.mapStyleButton).performClick()
        val satellite = Screens.waitFor { mapView.mapboxMap.style?.takeIf { it.styleURI == Style.SATELLITE_STREETS && map.getRouteCache()?.isShowing == false } }
        assertFalse(satellite.styleSourceExists("image_overlay_source_$id"))
    }

    @Test
    fun theMapShowsThePointsOfTheCategoriesChosenOnThePoiList() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        val list = Screens.open(Screens.tapMenuButton(home, 3, 14)).get() as PoiListActivity
        val vm = ViewModelProvider(list)[ItineraryDetailViewModel::class.java]
        // The list's category icon 2 (restaurants).
        vm.onPoiIconClick(list.itineraryRepository.currentItineraryId, Screens.waitFor { vm.listItemsLiveData.value?.firstOrNull { it.itemId == 2 } })
        Screens.waitFor { vm.poiListLiveData.value?.takeIf { it.size == 1 } }

        val map = Screens.open(Screens.tapMenuButton(home, 4, 14)).get()
        val mapView = map.findViewById<MapView>(R.id.mapView)
        fun labels() = (0 until mapView.childCount).map { mapView.getChildAt(it).findViewById<TextView>(R.id.markerLabel).text.toString() }
        Screens.waitFor { labels().takeIf { it.size == 3 } }
        assertEquals(listOf("Harder Kulm"), labels() - setOf("Interlaken", "Wengen"))
    }
}
