package app.itinerary

/**
 * Four corners, listed clockwise from top-left.
 */
internal data class Coordinates(
    val topLeft: LatLng,
    val topRight: LatLng,
    val bottomRight: LatLng,
    val bottomLeft: LatLng
)
