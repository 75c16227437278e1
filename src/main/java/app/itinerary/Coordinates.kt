/*
 * Groups four LatLng corners, named top-left, top-right, bottom-right and bottom-left, in one
 * value.
 */
package app.itinerary

import app.itinerary5.LatLng

data class Coordinates(
    val topLeft: LatLng,
    val topRight: LatLng,
    val bottomRight: LatLng,
    val bottomLeft: LatLng
)
