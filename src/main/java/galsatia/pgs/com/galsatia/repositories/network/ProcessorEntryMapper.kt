package galsatia.pgs.com.galsatia.repositories.network

import kotlinx.coroutines.flow.FlowCollector
import sync.SyncEvent

/**
 * Maps SyncEvent keys to Any keys when collecting the processor state.
 */
class ProcessorEntryMapper(
    private val downstream: FlowCollector<Map<Any, ProgressState>>
) : FlowCollector<Map<SyncEvent, ProgressState>> {
    override suspend fun emit(value: Map<SyncEvent, ProgressState>) {
        // If two events share a key, the state of the later entry wins.
        downstream.emit(value.entries.associate { (k, v) -> k.key to v })
    }
}
