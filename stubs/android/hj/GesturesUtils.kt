/*
 * Stand-in for the Mapbox Maps SDK's gestures plugin (com.mapbox.maps.plugin.gestures), which Maven
 * Central does not serve, under the R8-shortened names the app's MarkerManager calls it by: g_2
 * GesturesUtils (a add, f remove a map click listener), h_2 OnMapClickListener. The listeners are
 * kept on the map; nothing is rendered, so no tap reaches them.
 */
package hj

import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import java.util.Collections

/** Told of a tap on the map at a point; true when it took the tap. */
interface h_2 {
    fun b(point: Point): Boolean
}

object g_2 {
    /** The map click listeners of [map]. */
    fun listenersOf(map: MapboxMap): MutableList<h_2> = map.getPlugin("gestures") { Collections.synchronizedList(mutableListOf<h_2>()) }

    /** Adds a map click listener. */
    @JvmStatic
    fun a(map: MapboxMap, listener: h_2) {
        listenersOf(map) += listener
    }

    /** Removes a map click listener. */
    @JvmStatic
    fun f(map: MapboxMap, listener: h_2) {
        listenersOf(map) -= listener
    }
}
