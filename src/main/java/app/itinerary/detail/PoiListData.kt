package app.itinerary.detail

import app.itinerary.Poi
import app.itinerary5.DistanceUnit

/** Represents all elements of the POI list. */
data class PoiListData(
    val pois: List<Poi>,
    val locations: List<LocationData>,
    val dailyLocationId: Long?,
    val selectedPoiIconIds: List<Long>?,
    val selectedPoiObjectIds: List<Long>?,
    val selectedLocationId: Long?,
    val distanceUnit: DistanceUnit,
    val poiIconsLastUpdate: Long
)
