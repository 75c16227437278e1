package galsatia.pgs.com.galsatia.features.maps.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import app.itinerary.Poi
import com.mapbox.geojson.Point
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import com.mapbox.maps.viewannotation.ViewAnnotationOptions
import galsatia.pgs.com.galsatia.R

/**
 * A marker on the trip's map: a stop of the trip or a point of interest, at its point, known by
 * the id of the item it marks. On the map it is an icon (a point annotation), for a track or route
 * a line through its points ([pois], the waypoints), and a view with its label, info and
 * navigation buttons.
 */
data class Marker(
    val point: Point,
    val label: String,
    val colorInt: Int = 0,
    val identifierBitmap: Bitmap? = null,
    val type: Type,
    val id: Long,
    val itineraryIndex: Int = -1,
    val iconPath: String = "",
    val description: String = "",
    val category: String? = null,
    val parentId: Long = -1,
    val subcategoryId: Long? = null,
    val pois: List<Poi> = emptyList(),
    val attachedPois: List<Poi> = emptyList(),
) {
    enum class Type { Location, NestedItinerary, Poi, Track, Route }

    /** Told of a tap on the marker view's buttons. */
    interface Listener {
        fun onNavigationClick(marker: Marker)
        fun onInfoButtonClick(marker: Marker)
    }

    class NoIconFoundException(marker: Marker) : Exception("No icon for marker ${marker.id} (${marker.iconPath})")

    val isLocation: Boolean
        get() = type == Type.Location || type == Type.NestedItinerary

    /** A track or a route: it has a line. */
    val tracked: Boolean
        get() = type == Type.Track || type == Type.Route

    /** Whether its icon is on the map; a marker that carries its icon is put there at once. */
    var attached: Boolean = identifierBitmap != null
        private set
    var annotation: aj.b_2? = null
        private set
    var lineAnnotation: aj.PolylineAnnotation? = null
        private set
    var viewAnnotation: View? = null
        private set
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Puts the marker's icon (the one it carries, else the image at [iconPath]) on [manager]. */
    fun setIcon(manager: aj.c_2) {
        val icon = identifierBitmap ?: BitmapFactory.decodeFile(iconPath) ?: throw NoIconFoundException(this)
        annotation?.let { manager.s(it) }
        annotation = manager.create(aj.PointAnnotationOptions().withPoint(point).withIconImage(icon).withTextField(label))
        attached = true
    }

    /** Draws the line through the marker's points on [manager]; a line needs two points. */
    fun setLine(manager: aj.h_2) {
        val points = pois.map { Point.fromLngLat(it.longitude, it.latitude) }
        if (points.size < 2) return
        lineAnnotation?.let { manager.s(it) }
        lineAnnotation = manager.create(aj.PolylineAnnotationOptions().withPoints(points).withLineColor(colorInt).withLineWidth(LINE_WIDTH))
    }

    fun removeLine() {
        lineAnnotation = null
    }

    /** Pins the marker's view (its label, info and navigation buttons) to its point. */
    fun setViewAnnotation(manager: ViewAnnotationManager) {
        if (viewAnnotation != null) return
        val view = manager.addViewAnnotation(R.layout.map_marker, ViewAnnotationOptions.Builder().geometry(point).build())
        view.findViewById<TextView>(R.id.markerLabel).apply {
            text = label
            setOnClickListener { listener?.onInfoButtonClick(this@Marker) }
        }
        view.findViewById<View>(R.id.markerInfo).setOnClickListener { listener?.onInfoButtonClick(this) }
        view.findViewById<View>(R.id.markerNavigation).setOnClickListener { listener?.onNavigationClick(this) }
        viewAnnotation = view
    }

    fun removeViewAnnotation() {
        viewAnnotation = null
    }

    /** Takes the marker's icon off the map (its manager has deleted the annotation). */
    fun detach() {
        annotation = null
        attached = false
    }

    private companion object {
        const val LINE_WIDTH = 4.0
    }
}
