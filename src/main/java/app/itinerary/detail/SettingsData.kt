package app.itinerary.detail

import app.itinerary5.DistanceUnit

/** Represents the settings data. */
data class SettingsData(
    /** Available locations. */
    val locations: List<LocationData>,
    /** Currently selected location. */
    val selectedLocationId: Long?,
    /** Currently selected distance unit. */
    val selectedDistanceUnit: DistanceUnit
)
