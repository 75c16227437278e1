package galsatia.pgs.com.galsatia.components.network.model

/** The map styles a map overlay is drawn on. */
enum class MapOverlayTypeResponse { ALL, ROAD, SATELLITE }
