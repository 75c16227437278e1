/*
 * Stand-in for the Mapbox Maps SDK's style layers (com.mapbox.maps.extension.style.layers), which
 * Maven Central does not serve, under the R8-shortened names the app's MarkerManager calls them by:
 * b_2 Layer (r its layer id), c_2 LayerUtils (d getLayer). Nothing is rendered.
 */
package mi

import com.mapbox.maps.MapboxMap

/** A style layer, known by its id. */
abstract class b_2(val layerId: String) {
    fun r(): String = layerId
}

object c_2 {
    /** The layer [layerId] of the map's style, or null; the stand-in knows circle layers. */
    @JvmStatic
    fun d(map: MapboxMap, layerId: String): b_2? =
        map.styleLayers.firstOrNull { it.id == layerId && it.type == "circle" }?.let { ni.b_2(it.id) }
}
