/*
 * Suspends while collecting the detail view's visible state, and each value sets the back
 * callback's enabled flag through StartedFromHomeCollector.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import androidx.activity.OnBackPressedCallback
import galsatia.pgs.com.galsatia.features.maps.view.mapdetail.MapDetailView

suspend fun collectStartedFromHome(mapDetail: MapDetailView, settings: OnBackPressedCallback, activity: MapActivity) {
    mapDetail.visibleState.collect(StartedFromHomeCollector(settings, activity))
}
