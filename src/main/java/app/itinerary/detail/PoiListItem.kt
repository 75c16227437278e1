/*
 * Immutable display model for one point-of-interest row, with a nullable numeric distance beside a
 * separate distance string.
 */
package app.itinerary.detail

import app.itinerary.Poi

data class PoiListItem(
    val id: Long,
    val title: String,
    val description: String,
    val iconId: Int,
    val iconLabel: String,
    val iconPath: String,
    val distance: Double?,
    val distanceBasedOnUnit: String,
    val type: Poi.PoiType
)
