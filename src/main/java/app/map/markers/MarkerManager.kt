/*
 * Keeps a list of map markers and shows each one's icon, line and view annotation on a Mapbox map
 * through three marker managers and one line manager. The constructor builds the managers and
 * registers this object with them and with the map. destroy detaches every marker and makes the
 * matching calls with this object. Annotation clicks are matched back to a marker, passed to
 * markerClick and toggle its view annotation. Map taps query the style's cluster circle layer, and
 * then either move the camera past the tapped cluster's expansion zoom or fall back to mapClick.
 */
package app.map.markers

import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.map.camera.setCamera
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point
import com.mapbox.maps.FeatureExtensionValue
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.MapboxViewAnnotationException
import com.mapbox.maps.QueriedRenderedFeature
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import app.itinerary.Poi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggerImpl
import app.resources.ColorRes
import galsatia.pgs.com.galsatia.features.maps.model.Marker

class MarkerManager(
    private val mapView: MapView,
    private val locationMarkerIcon: Bitmap,
    private val mapClick: () -> Unit,
    private val markerClick: (Marker) -> Unit,
    private val infoButtonClick: (Marker) -> Unit,
    private val navigationClick: (Marker) -> Unit
) : zi.o_2, hj.h_2 {
    /**
     * Holds every added marker, with unique ids. Detaching leaves a marker in the list so it can
     * be attached again, and only destroy empties it.
     */
    private val markers = mutableListOf<Marker>()
    private val lineAnnotationManager: aj.h_2
    private val trackManager: aj.c_2
    private val poiManager: aj.c_2
    private val viewAnnotationManager: ViewAnnotationManager
    private val locationManager: aj.c_2
    /**
     * Set by destroy. Only addViewAnnotation checks it, so the other calls still run afterwards.
     */
    private var destroyed = false

    init {
        lineAnnotationManager = aj.i_2.b(zi.j_2.b(mapView))

        // Each marker manager is built from the same map view with its own layer id string.
        // setMarkerIcon and detachMarker pick among them in the same order.
        trackManager = aj.d_2.a(
            zi.j_2.b(mapView), zi.b_2(null, "tracks_nonclustered_layer_id")
        ).apply {
            R(AnnotationDefaults.iconProvider())
        }

        // Only poiManager receives the cluster settings built here.
        poiManager = aj.d_2.a(
            zi.j_2.b(mapView), zi.b_2(
                null, "poi_clustered_layer_id", null, zi.h_2(
                    null, null, null, null, zi.m_2(
                        clusterRadius = 50L,
                        circleRadius = 22.0,
                        textColor = Color.BLACK,
                        textSize = 17.0,
                        clusterMaxZoom = 14L,
                        colorLevels = listOf(Pair(0, ContextCompat.getColor(mapView.context, ColorRes.clusterColor))),
                    )
                )
            )
        ).apply {
            R(AnnotationDefaults.iconProvider())
        }

        viewAnnotationManager = mapView.viewAnnotationManager

        locationManager = aj.d_2.a(
            zi.j_2.b(mapView), zi.b_2(null, "location_nonclustered_layer_id")
        ).apply {
            R(AnnotationDefaults.iconProvider())
            T(true)
            Q(false)
            S(false)
        }

        // The same object is passed to j on all three managers and to hj.g_2.a with the map.
        // destroy later passes it to F and hj.g_2.f.
        poiManager.j(this)
        locationManager.j(this)
        trackManager.j(this)

        hj.g_2.a(mapView.mapboxMap, this)

        // This runs once, against the style loaded at construction. If no matching circle layer
        // exists, nothing here changes.
        findClusterCircleLayer()?.let { layer ->
            (layer as ni.b_2).F(1.0)
            layer.b(0)
        }
    }

    /**
     * Casts the annotation to aj.b_2 and delegates. onAnnotationClick returns true whether or not
     * a marker matched.
     */
    override fun a(annotation: zi.a_2) = onAnnotationClick(annotation as aj.b_2)

    override fun b(point: Point): Boolean {
        // The query result arrives in a callback, so b returns before any camera move or mapClick.
        queryMarkerAt(point)
        // The tap is always consumed. mapClick runs only after the cluster query finds nothing or
        // fails. It also runs if the style has no cluster circle layer.
        return true
    }

    fun addMarker(
        point: Point,
        label: String,
        type: Marker.Type,
        parentId: Long = -1,
        id: Long = -1,
        itineraryIndex: Int = -1,
        iconPath: String = "",
        description: String = "",
        category: String? = null,
        subcategoryId: Long? = null,
        pois: List<Poi>? = null,
        attachedPois: List<Poi>? = null,
    ) {
        // Duplicates by id are dropped silently. Because id defaults to -1, two calls with no id
        // keep only the first marker.
        if (markers.any { it.id == id }) return

        val colorInt = ContextCompat.getColor(mapView.context, ColorRes.markerColor)
        // Only Location and NestedItinerary markers get the constructor's bitmap; all others get
        // null.
        val iconBitmap = if (type == Marker.Type.Location || type == Marker.Type.NestedItinerary) locationMarkerIcon else null

        markers += Marker(
            point = point,
            label = label,
            colorInt = colorInt,
            identifierBitmap = iconBitmap,
            type = type,
            id = id,
            itineraryIndex = itineraryIndex,
            iconPath = iconPath,
            description = description,
            category = category,
            parentId = parentId,
            subcategoryId = subcategoryId,
            pois = pois ?: emptyList(),
            attachedPois = attachedPois ?: emptyList()
        ).also {
            // The icon is placed without a view annotation. The listener forwards the marker's
            // navigation and info clicks to the constructor callbacks.
            if (it.attached) setMarkerIcon(it)
            it.setListener(object : Marker.Listener {
                override fun onNavigationClick(marker: Marker) = navigationClick(marker)
                override fun onInfoButtonClick(marker: Marker) = infoButtonClick(marker)
            })
        }
    }

    fun destroy() {
        destroyed = true
        // Markers are detached before the list is cleared, because detachMarker needs each
        // marker's annotation and line to hand them to their managers.
        markers.forEach { detachMarker(it) }
        markers.clear()
        trackManager.F(this)
        locationManager.F(this)
        poiManager.F(this)
        hj.g_2.f(mapView.mapboxMap, this)
    }

    fun updateMarkerById(id: Long, attachImage: Boolean, attachLine: Boolean) {
        markers.firstOrNull { it.id == id }?.let {
            // A marker with no line always gets one, even when attachLine is false. An existing
            // line is removed only when attachLine is false.
            if (attachLine || it.lineAnnotation == null) {
                attachMarkerLine(it, attachImage)
            } else {
                removeMarkerLine(it)
            }
        }
    }

    fun updateSelectedMarkers(attachImage: Boolean, ids: List<Long>? = null, attachLine: Boolean) {
        // A null ids selects every tracked marker. An empty list selects none.
        val selected = ids?.let { targetIds -> markers.filter { it.id in targetIds } }
            ?: markers.filter { it.tracked }

        selected.forEach {
            // attachImage decides whether lines are attached or removed. attachLine only sets
            // whether a view annotation is added with the line.
            if (attachImage) {
                attachMarkerLine(it, attachLine)
            } else {
                removeMarkerLine(it)
            }
        }
    }

    private fun addViewAnnotation(marker: Marker) {
        // This is skipped after destroy. A MapboxViewAnnotationException is logged and not
        // rethrown.
        try {
            if (!destroyed) marker.setViewAnnotation(viewAnnotationManager)
        } catch (e: MapboxViewAnnotationException) {
            LoggerImpl.logError(e)
        }
    }

    private fun setMarkerIcon(marker: Marker, addViewAnnotation: Boolean = false) {
        try {
            // Location is checked before tracked, so a tracked location marker goes to
            // locationManager.
            marker.setIcon(
                if (marker.isLocation) locationManager
                else if (marker.tracked) trackManager
                else poiManager
            )
            // This is reached only if setIcon did not throw, so a marker with no icon gets no view
            // annotation either.
            if (addViewAnnotation) addViewAnnotation(marker)
        } catch (ex: Marker.NoIconFoundException) {
            LoggerImpl.logErrorWithTag("POI ICONS", ex)
        }
    }

    private fun attachMarkerLine(marker: Marker, addViewAnnotation: Boolean) {
        marker.setLine(lineAnnotationManager)
        if (addViewAnnotation) addViewAnnotation(marker)
    }

    private fun onQueryResult(map: MapboxMap, expected: Expected<String, List<QueriedRenderedFeature>>) {
        // An error or an empty result counts as a plain map tap. Only the first feature is used,
        // and its geometry is cast to the Point later passed to setCamera.
        if (expected.isError) return mapClick()
        if (expected.isValue) {
            val features = expected.value
            if (features.isNullOrEmpty()) return mapClick()

            val queriedFeature = features.firstOrNull()?.queriedFeature
            val point = queriedFeature?.feature!!.geometry() as Point

            // The cluster's source and feature go to Mapbox's expansion-zoom lookup, whose
            // callback finishes the tap in onClusterZoomResult.
            map.getGeoJsonClusterExpansionZoom(
                queriedFeature.source,
                queriedFeature.feature
            ) { onClusterZoomResult(map, point, it) }
        }
    }

    private fun onClusterZoomResult(map: MapboxMap, point: Point, expected: Expected<String, FeatureExtensionValue>) {
        if (expected.isError) return mapClick()
        if (expected.isValue) {
            val value = expected.value
            // The expansion zoom is read through its string form and raised by one. For example,
            // 12 gives a camera zoom of 13, one level past where the cluster expands.
            map.setCamera(point, value?.value.toString().toDouble().plus(1))
        }
    }

    private fun queryMarkerAt(point: Point) {
        val mapboxMap = mapView.mapboxMap
        // The point is turned back into a screen pixel because queryRenderedFeatures takes screen
        // coordinates.
        val screenCoordinate = mapboxMap.pixelForCoordinate(point)
        val layer = findClusterCircleLayer() ?: return mapClick()

        // The value of r() is the only layer id, so features of other layers at that pixel are
        // ignored.
        mapboxMap.queryRenderedFeatures(
            RenderedQueryGeometry(screenCoordinate),
            RenderedQueryOptions(listOf(layer.r()), null)
        ) { onQueryResult(mapboxMap, it) }
    }

    // The style's circle layer used to draw clusters, if it has one.
    private fun findClusterCircleLayer(): mi.b_2? {
        val map = mapView.mapboxMap
        // Only the first circle layer whose id contains the substring is used.
        return map.styleLayers.firstOrNull {
            it.type == "circle" && it.id.contains("cluster-circle")
        }?.let { mi.c_2.d(map, it.id) }
    }

    private fun removeViewAnnotation(marker: Marker) {
        // The manager is asked to remove a view only if one exists, but the marker's own
        // removeViewAnnotation always runs.
        marker.viewAnnotation?.let { viewAnnotationManager.removeViewAnnotation(it) }
        marker.removeViewAnnotation()
    }

    private fun detachMarker(marker: Marker) {
        // Only tracked markers lose their line here. A marker with no annotation only gets
        // detach().
        if (marker.tracked) removeMarkerLine(marker)

        marker.annotation?.let { annotation ->
            when {
                marker.isLocation -> locationManager.s(annotation)
                marker.tracked -> trackManager.s(annotation)
                else -> poiManager.s(annotation)
            }
        }
        marker.detach()
    }

    private fun removeMarkerLine(marker: Marker) {
        marker.lineAnnotation?.let { lineAnnotationManager.s(it) }
        marker.removeLine()
    }

    private fun onAnnotationClick(annotation: aj.b_2): Boolean {
        // markerClick runs first, then the view annotation toggles: it is removed if present and
        // added otherwise. A click that matches no marker is still consumed.
        markers.firstOrNull { it.annotation == annotation }?.let {
            markerClick(it)
            if (it.viewAnnotation != null) removeViewAnnotation(it)
            else addViewAnnotation(it)
        }
        return true
    }

    fun updatePoiViews(attach: Boolean) {
        // This acts on location markers, and updateNonPoiViews covers all others, so together they
        // reach each marker once.
        markers.filter { it.isLocation }.forEach {
            if (attach) addViewAnnotation(it) else removeViewAnnotation(it)
        }
    }

    fun updateNonPoiViews(attach: Boolean) {
        markers.filterNot { it.isLocation }.forEach {
            if (attach) addViewAnnotation(it) else removeViewAnnotation(it)
        }
    }

    fun selectPois(
        attachImage: Boolean,
        itineraryIndex: Int? = null,
        selectedPois: List<Poi> = emptyList(),
        attachViews: Boolean
    ) {
        // Starts a new main-dispatcher coroutine and returns before any marker changes.
        CoroutineScope(Dispatchers.Main).launch {
            selectPoisCoroutine(attachImage, itineraryIndex, selectedPois, attachViews)
        }
    }

    private suspend fun selectPoisCoroutine(
        attachImage: Boolean,
        itineraryIndex: Int?,
        selectedPois: List<Poi>,
        attachViews: Boolean
    ) {
        // Without an index, this targets all non-location markers. If selectedPois is not empty,
        // only those whose id is in it are targeted.
        val targetMarkers = if (itineraryIndex == null) {
            markers.filter { marker ->
                !marker.isLocation &&
                        (selectedPois.isEmpty() || marker.id in selectedPois.map { it.id })
            }
        } else {
            // With an index, this targets Poi markers of that itinerary except those listed in any
            // selected Poi's attachedPois. For example, index 2 with attached ids 5 and 7 picks
            // every Poi marker of itinerary 2 except 5 and 7.
            val attachedIds = selectedPois.flatMap { it.attachedPois }.map { it.id }
            markers.filter { marker ->
                marker.type == Marker.Type.Poi &&
                        marker.itineraryIndex == itineraryIndex &&
                        attachedIds.none { it == marker.id }
            }
        }

        // Markers are handled one at a time, each on the main dispatcher. The list was
        // filtered up front, so markers added meanwhile are not included.
        targetMarkers.forEach { marker ->
            withContext(Dispatchers.Main) {
                // attachViews matters only when attaching. Detaching always goes through
                // detachMarker.
                if (attachImage) setMarkerIcon(marker, attachViews) else detachMarker(marker)
            }
        }
    }

    fun keepOnlyMarkerById(id: Long) {
        // This acts only if the id exists. Calling keepOnlyMarker with an unknown id would detach
        // every non-location marker.
        markers.firstOrNull { it.id == id }?.let {
            keepOnlyMarker(it.id)
        }
    }

    // Detaches every non-location marker except the one with the given id, which gets attached.
    fun keepOnlyMarker(id: Long) {
        markers.filterNot { it.isLocation }.forEach { marker ->
            if (marker.id != id) {
                detachMarker(marker)
            } else if (!marker.attached) {
                setMarkerIcon(marker, true)
                if (marker.tracked) attachMarkerLine(marker, true)
            }
        }
    }
}
