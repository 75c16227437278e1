package app.sync

import itinerary.state.ItineraryV5
import app.itinerary3.TopLevelItinerary

/**
 * isExpired is true when refreshItinerary finds no entry; accKeys keeps the accommodations' input
 * order.
 */
internal val mapEntries: suspend (
    ItinerarySyncManager, ItineraryV5, List<ItineraryV5>
) -> TopLevelItinerary = { sync, itinerary, accommodations ->
    val existingEntry = sync.iconsRepository.refreshItinerary(itinerary.getId())
    val isExpired = existingEntry == null
    val mainKey = sync.tripSync.saveTripTables(itinerary)
    val accKeys = accommodations.map { accommodation ->
        sync.tripSync.saveTripTables(accommodation)
    }
    TopLevelItinerary(mainKey, accKeys, isExpired)
}
