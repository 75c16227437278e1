/*
 * Bundles the inputs for a map view: locations, POIs, optional icon and object id selections, an
 * optional point to sort by, a label toggle, overlays and an icon update timestamp.
 */
package app.map

import app.itinerary.MapOverlay
import app.itinerary.Poi
import app.itinerary.detail.LocationData
import app.itinerary5.LatLng

internal data class MapData(
    val locations: List<LocationData>,
    val pois: List<Poi>,
    val selectedPoiIconIds: List<Int>?,
    val selectedPoiObjectIds: List<Int>?,
    val locationToSortBy: LatLng?,
    val isShowLabelsEnabled: Boolean,
    val overlays: List<MapOverlay>,
    val poiIconsLastUpdate: Long,
    val defaultPoiSelection: List<Int>?,
)
