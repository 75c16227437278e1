package app.mapdata

/**
 * Links a point of interest to an itinerary, as a point, a track or a route; position orders them.
 */
data class PoiItinerary(
    val itineraryId: Long,
    val poiId: Long,
    val type: PoiType,
    val position: Int?
) {
    enum class PoiType(val value: String) {
        POI("poi"), TRACK("track"), ROUTE("route"), NESTED_POI("nested_poi")
    }
}
