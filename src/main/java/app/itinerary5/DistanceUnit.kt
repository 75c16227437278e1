package app.itinerary5

/** The unit that distances to points of interest are shown in. */
enum class DistanceUnit { KILOMETERS, MILES }
