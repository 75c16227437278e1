/*
 * Bundles an itinerary with its optional stay data, client list, auth record and file asset, which
 * default to null or empty.
 */
package app.itinerary6

import app.asset.DbFileAsset
import app.db.DbAuthItinerary
import app.db.Itinerary
import app.trip.StayData
import app.db.DbClient

data class CurrentItineraryData(
    val itinerary: Itinerary,
    val stayData: StayData? = null,
    val clients: List<DbClient> = emptyList(),
    val authData: DbAuthItinerary? = null,
    val asset: DbFileAsset? = null
)
