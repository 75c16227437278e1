/*
 * Collects the observed itinerary id lists and marks each id viewed, suspending until that flow
 * completes.
 */
package app.sync

internal suspend fun ItinerarySyncManager.collectIds() {
    iconsRepository.observeItineraries().collect(CollectIdsCollector(this))
}
