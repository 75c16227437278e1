/*
 * For each refresh-interval emission, reads the current itinerary and inserts a history entry for
 * its timezone when none is stored; collectLatest cancels an unfinished pass once a newer value
 * arrives.
 */
package app.sync

import app.db.HistoryTrip
import itinerary.state.ItineraryV5
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ItinerarySyncManager.loadEntries() {
    getRefreshIntervalState().collectLatest {
        val itinerary: ItineraryV5 = readItinerary() ?: return@collectLatest
        if (itinerary.getDescription() != null) return@collectLatest
        val timezone = itinerary.getTimezone()
        val existing = profileRepository.getByTimezone(timezone)
        if (existing == null || existing.copy(
                timeAccessed = itineraryDao.currentTime()
            ) == null
        ) {
            // timeCreated is a Boolean here: it is true only when the itinerary has a trip id.
            val newEntry = HistoryTrip(
                timezone = timezone,
                timeAccessed = itineraryDao.currentTime(),
                timeCreated = itinerary.getTripId() != null
            )
            profileRepository.insert(newEntry)
        }
    }
}
