package galsatia.pgs.com.galsatia.repositories.network

import kotlinx.coroutines.flow.FlowCollector
import sync.SyncEvent

/**
 * Reacts to database event changes by informing the processor.
 */
class EventsCollector(
    private val processor: DocumentProcessor
) : FlowCollector<List<SyncEvent>> {
    override suspend fun emit(value: List<SyncEvent>) {
        // Each emitted list goes to the processor unchanged.
        processor.updateEventsFromDatabase(value)
    }
}
