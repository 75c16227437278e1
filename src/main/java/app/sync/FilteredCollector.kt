/*
 * Wraps a collector and forwards only the itinerary id read from each Preferences emission,
 * dropping emissions where that key is unset.
 */
package app.sync

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a Preferences throws ClassCastException here.
        val itineraryId = (value as Preferences)[ItinerarySyncManager.ITINERARY_ID_KEY]
        if (itineraryId != null) {
            collector.emit(itineraryId)
        }
    }
}
