package app.itinerary5

import com.mapbox.geojson.Point

/** Mapbox geometry from the common coordinate point. */
fun LatLng.toPoint(): Point = Point.fromLngLat(longitude, latitude)
