package galsatia.pgs.com.galsatia.features.maps.model

import com.mapbox.geojson.Point

/**
 * A marker on the trip's map: a stop of the trip or a point of interest, at its point, known by
 * the id of the item it marks.
 */
data class Marker(
    val point: Point,
    val label: String,
    val type: Type,
    val id: Long,
    val description: String = "",
) {
    enum class Type { Location, NestedItinerary, Poi, Track, Route }

    val isLocation: Boolean
        get() = type == Type.Location || type == Type.NestedItinerary
}
