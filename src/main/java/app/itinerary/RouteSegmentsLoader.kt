/*
 * Builds a PoiItinerary for one point of interest. Only track and route types fetch segment lists
 * for the timestamp; other types use two empty lists. A custom icon is looked up only when a
 * document id exists, and it can still be null.
 */
package app.itinerary

import app.mapdata.PoiItinerary

private class RouteSegmentsLoader(
    private val poi: DbPointOfInterestWithType,
    private val repository: ItineraryRepository,
    private val timestamp: Long
) {

    suspend fun load(): PoiItinerary {

        val routesSegments = if (poi.type == PoiItinerary.PoiType.TRACK || poi.type == PoiItinerary.PoiType.ROUTE) {
            repository.fetchItemSuspend(poi, timestamp)
        } else {
            Pair(emptyList(), emptyList())
        }

        val poiCustomIcon = if (poi.documentId != null) {
            repository.database.customIconDao().getById(poi.documentId)?.createSource((repository.database.tripDao().pushTrip(poi.documentId)))
        } else {
            null
        }

        return poi.toPoiWithNested(poiCustomIcon, repository.formatIntegerString(poi.iconId), routesSegments.first, routesSegments.second)
    }
}
