package itinerary.state

import app.mapdata.DbPointOfInterest

data class PoiTuple(
        val poi: DbPointOfInterest,
        val waypoints: List<DbPointOfInterest>,
        val pois: List<DbPointOfInterest>
)
