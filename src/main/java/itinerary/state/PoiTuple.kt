package itinerary.state

import app.mapdata.PointOfInterest

data class PoiTuple(
        val poi: PointOfInterest,
        val waypoints: List<PointOfInterest>,
        val pois: List<PointOfInterest>
)
