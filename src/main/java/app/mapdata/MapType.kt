package app.mapdata

/**
 * Which map styles an overlay shows on.
 */
enum class MapType { ALL, ROAD, SATELLITE }
