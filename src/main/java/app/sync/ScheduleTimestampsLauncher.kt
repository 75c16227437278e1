/*
 * On each emission of the latest id's observed itinerary, refreshes it, then sets the timestamp to
 * -1; a newer id cancels the old watch.
 */
package app.sync

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ItinerarySyncManager.scheduleTimestamps() {
    getRefreshIntervalState().collectLatest { itineraryId ->
        ip.i_2.q(iconsRepository.observeById(itineraryId)).collectLatest {
            refreshItinerary(itineraryId)
            preferences.setTimestamp(-1)
        }
    }
}
