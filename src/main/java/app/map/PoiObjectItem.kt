/*
 * Pairs a Poi with its selection flag, exposes the POI's type, and prints a short summary with
 * waypoint and nested-POI counts.
 */
package app.map

import app.itinerary.Poi

data class PoiObjectItem(
    val poi: Poi,
    val isSelected: Boolean
) {
    val poiType: Poi.PoiType
        get() = poi.type

    override fun toString(): String {
        return "PoiObjectItem (poiId=${poi.id}, label=${poi.infoLabel}, type=$poiType, waypoints=[size=${poi.waypoints.size}], " +
                " nested=[size=${poi.nestedPois.size}])"
    }
}
