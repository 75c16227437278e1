/*
 * Wraps a stored itinerary with its grouped sub-itineraries and a flag saying whether it is new on
 * this device.
 */
package app.itinerary3

import app.asset.DbFileAsset
import itinerary.state.ItineraryV5

data class TopLevelItinerary(
    val itinerary: ItineraryV5,
    private val _nesting: List<List<AbstractItinerary<*>>>,
    val isNewOnDevice: Boolean
) {
    /**
     * Computed once at construction: all groups joined into one list, keeping group order.
     */
    val flatNesting = _nesting.flatten()

    fun getItineraryId(): Long {
        return itinerary.id
    }

    fun getTimeRange(): Pair<String?, String?> {
        return itinerary.primaryDocumentName to itinerary.itineraryDocumentName
    }

    /**
     * Returns a copy whose assets are the existing ones plus the given ones. A given asset with an
     * id already present replaces that entry. The receiver is not changed.
     */
    fun withAssets(assets: Collection<DbFileAsset>): TopLevelItinerary {
        val map = itinerary.documentsState.assets.toMutableMap()
        for (dbFileAsset in assets) {
            map[dbFileAsset.id] = dbFileAsset
        }
        return copy(itinerary = itinerary.copy(assets = map))
    }
}
