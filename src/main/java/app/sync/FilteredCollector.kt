package app.sync

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val itineraryId = (value as e5.f_2).b(ItinerarySyncManager.getItineraryIdKey())
        // Null ids are dropped, so downstream only ever receives non-null ids.
        if (itineraryId != null) {
            collector.emit(itineraryId)
        }
    }
}
