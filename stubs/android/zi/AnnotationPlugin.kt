/*
 * Stand-in for the Mapbox Maps SDK's annotation plugin (com.mapbox.maps.plugin.annotation), which
 * Maven Central does not serve, under the R8-shortened names the app's MarkerManager calls it by:
 * a_2 Annotation, b_2 AnnotationConfig, h_2 AnnotationSourceOptions, j_2 the plugin's getter
 * (`MapView.annotations`), m_2 ClusterOptions, o_2 the annotation click listener. The plugin keeps
 * its annotation managers in memory; nothing is rendered.
 */
package zi

import android.graphics.Color
import com.mapbox.maps.MapView
import java.util.Collections

/** An annotation on the map, known by its id within its manager. */
abstract class a_2(val id: Long)

/** Where a manager's layer and source stand: beneath [belowLayerId], under [layerId] and [sourceId]. */
data class b_2(
    val belowLayerId: String? = null,
    val layerId: String? = null,
    val sourceId: String? = null,
    val annotationSourceOptions: h_2? = null,
)

/** The options of a manager's source, clustering among them. */
data class h_2(
    val maxZoom: Long? = null,
    val buffer: Long? = null,
    val lineMetrics: Boolean? = null,
    val tolerance: Double? = null,
    val clusterOptions: m_2? = null,
)

/** How a manager's points gather in clusters and how a cluster looks. */
data class m_2(
    val cluster: Boolean = true,
    val clusterRadius: Long = 50L,
    val circleRadius: Double = 18.0,
    val textColor: Int = Color.WHITE,
    val textSize: Double = 12.0,
    val clusterMaxZoom: Long = 14L,
    val colorLevels: List<Pair<Int, Int>> = listOf(Pair(0, Color.BLUE)),
)

/** Told of a tap on an annotation; true when it took the tap. */
interface o_2 {
    fun a(annotation: a_2): Boolean
}

/** A map view's annotation plugin: the annotation managers made on it, in the order made. */
class AnnotationPlugin {
    val annotationManagers: MutableList<Any> = Collections.synchronizedList(mutableListOf())
}

/** The annotation plugin of a map view (`MapView.annotations`). */
object j_2 {
    @JvmStatic
    fun b(mapView: MapView): AnnotationPlugin = mapView.getPlugin("annotation") { AnnotationPlugin() }
}
