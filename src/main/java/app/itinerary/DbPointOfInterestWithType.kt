/*
 * Holds one point-of-interest row with its PoiItinerary type. Mapper turns it into a Poi and
 * replaces a null iconId with -1.
 */
package app.itinerary

import app.mapdata.PoiItinerary

internal data class DbPointOfInterestWithType(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val infoLabel: String?,
    val country: String?,
    val webpageUrl: String?,
    val iconId: Int?,
    val iconLabel: String?,
    val longDescription: String?,
    val documentId: Long?,
    val color: String?,
    val type: PoiItinerary.PoiType,
)
