/*
 * Stand-in for the Mapbox Maps SDK's annotation plugin (com.mapbox.maps.plugin.annotation.generated),
 * which Maven Central does not serve, under the R8-shortened names the app's MarkerManager calls it
 * by: b_2 PointAnnotation, c_2 PointAnnotationManager, d_2 its maker (createPointAnnotationManager),
 * h_2 PolylineAnnotationManager, i_2 its maker (createPolylineAnnotationManager); the classes it
 * does not name keep the library's names. Managers keep their annotations in memory; nothing is
 * rendered.
 */
package aj

import android.graphics.Bitmap
import com.mapbox.geojson.Point
import zi.AnnotationPlugin
import zi.a_2
import zi.b_2 as AnnotationConfig
import zi.o_2
import java.util.Collections

/** A point annotation: an icon (and text) at a point. */
class b_2(id: Long, val point: Point, val iconImageBitmap: Bitmap?, val textField: String?) : a_2(id)

/** What a point annotation is made of. */
class PointAnnotationOptions {
    var point: Point? = null
        private set
    var iconImageBitmap: Bitmap? = null
        private set
    var textField: String? = null
        private set

    fun withPoint(point: Point) = apply { this.point = point }
    fun withIconImage(bitmap: Bitmap) = apply { iconImageBitmap = bitmap }
    fun withTextField(text: String) = apply { textField = text }
}

/**
 * The point annotations of one layer, with their click listeners and the layer's properties:
 * R the default icon image, T icon-allow-overlap, Q icon-ignore-placement, S icon-optional.
 */
class c_2(val config: AnnotationConfig?) {
    val annotations: MutableList<b_2> = Collections.synchronizedList(mutableListOf())
    val clickListeners: MutableList<o_2> = Collections.synchronizedList(mutableListOf())
    var iconImage: String? = null
        private set
    var iconAllowOverlap: Boolean? = null
        private set
    var iconIgnorePlacement: Boolean? = null
        private set
    var iconOptional: Boolean? = null
        private set
    private var nextId = 0L

    fun create(options: PointAnnotationOptions): b_2 =
        b_2(nextId++, options.point!!, options.iconImageBitmap, options.textField).also { annotations += it }

    /** Deletes [annotation]. */
    fun s(annotation: a_2) {
        annotations.remove(annotation)
    }

    /** Adds a click listener. */
    fun j(listener: o_2) = clickListeners.add(listener)

    /** Removes a click listener. */
    fun F(listener: o_2) = clickListeners.remove(listener)

    fun R(iconImage: String?) { this.iconImage = iconImage }
    fun T(value: Boolean) { iconAllowOverlap = value }
    fun Q(value: Boolean) { iconIgnorePlacement = value }
    fun S(value: Boolean) { iconOptional = value }
}

/** Makes the plugin's point annotation managers. */
object d_2 {
    @JvmStatic
    fun a(plugin: AnnotationPlugin, config: AnnotationConfig?): c_2 = c_2(config).also { plugin.annotationManagers += it }
}

/** A line through points. */
class PolylineAnnotation(id: Long, val points: List<Point>, val lineColorInt: Int?, val lineWidth: Double?) : a_2(id)

/** What a line annotation is made of. */
class PolylineAnnotationOptions {
    var points: List<Point> = emptyList()
        private set
    var lineColorInt: Int? = null
        private set
    var lineWidth: Double? = null
        private set

    fun withPoints(points: List<Point>) = apply { this.points = points }
    fun withLineColor(color: Int) = apply { lineColorInt = color }
    fun withLineWidth(width: Double) = apply { lineWidth = width }
}

/** The line annotations of one layer. */
class h_2 {
    val annotations: MutableList<PolylineAnnotation> = Collections.synchronizedList(mutableListOf())
    private var nextId = 0L

    fun create(options: PolylineAnnotationOptions): PolylineAnnotation =
        PolylineAnnotation(nextId++, options.points, options.lineColorInt, options.lineWidth).also { annotations += it }

    /** Deletes [annotation]. */
    fun s(annotation: a_2) {
        annotations.remove(annotation)
    }
}

/** Makes the plugin's line annotation managers (with the default layer). */
object i_2 {
    @JvmStatic
    fun b(plugin: AnnotationPlugin): h_2 = h_2().also { plugin.annotationManagers += it }
}
