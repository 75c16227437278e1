package app.sync

import itinerary.state.ItineraryV5
import app.itinerary3.TopLevelItinerary

/**
 * isExpired is true when the itinerary was not stored before; accKeys keeps the accommodations'
 * input order.
 */
internal val mapEntries: suspend (
    ItinerarySyncManager, ItineraryV5, List<ItineraryV5>
) -> TopLevelItinerary = { sync, itinerary, accommodations ->
    val isExpired = !sync.itineraryDao.exists(itinerary.id)
    val mainKey = sync.tripSyncRepository.saveTripTables(itinerary)
    val accKeys = accommodations.map { accommodation ->
        sync.tripSyncRepository.saveTripTables(accommodation)
    }
    TopLevelItinerary(mainKey, listOf(accKeys), isExpired)
}
