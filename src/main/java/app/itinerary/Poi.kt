package app.itinerary

import document.Document

/**
 * A point of interest of an itinerary as the map and the POI list show it: a point, a point of a
 * nested itinerary, or a track or route with its waypoints.
 */
data class Poi(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val infoLabel: String?,
    val country: String?,
    val iconId: Int,
    val iconLabel: String?,
    val infoShortDescription: String?,
    val document: Document?,
    val iconPath: String,
    val color: String?,
    val type: PoiType,
    val nestedPois: List<Poi> = emptyList(),
    val waypoints: List<Poi> = emptyList(),
) {
    enum class PoiType { POI, NESTED_POI, TRACK, ROUTE }

    /** The points attached to this one: its nested itinerary's points, shown with it when it is selected. */
    val attachedPois: List<Poi>
        get() = nestedPois

    /** The points that stand on the map with this one: its nested itinerary's points and its waypoints. */
    val mapPoints: List<Poi>
        get() = nestedPois + waypoints
}
