/*
 * Flattens one query row into a weather record and its location.
 */
package app.db

import androidx.room.Embedded

data class DbWeatherWithLocation(
    @Embedded
    val weather: Weather,
    @Embedded
    val location: DbLocation
)
