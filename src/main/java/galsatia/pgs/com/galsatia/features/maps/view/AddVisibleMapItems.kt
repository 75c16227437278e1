/*
 * Keeps only the overlays whose map type fits the current style and loads each one's icons into
 * the style. Then, on the main dispatcher, it dismisses the route cache object if it is showing.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import com.mapbox.maps.Style
import app.itinerary.MapOverlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapdata.MapType as MapStyleType

suspend fun addVisibleMapItems(overlays: List<MapOverlay>, isSatellite: Boolean, activity: MapActivity, style: Style) {
    // ALL overlays always pass. For example, with isSatellite false a SATELLITE overlay is
    // dropped, while ROAD and ALL overlays are kept.
    val filteredOverlays = overlays.filter {
        when (it.type) {
            MapStyleType.SATELLITE -> isSatellite
            MapStyleType.ROAD -> !isSatellite
            MapStyleType.ALL -> true
        }
    }

    for (overlay in filteredOverlays) {
        activity.loadOverlayIcons(style, overlay)
    }

    // The dismissal runs only after every icon load has returned.
    withContext(Dispatchers.Main) {
        val d = activity.getRouteCache()
        if (d != null && d.isShowing) {
            d.dismiss()
        }
    }
}
