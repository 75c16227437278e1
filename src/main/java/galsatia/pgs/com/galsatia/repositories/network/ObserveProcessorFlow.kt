package galsatia.pgs.com.galsatia.repositories.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sync.SyncEvent

/**
 * A Flow wrapper that converts SyncEvent keys to Any keys in the processor state.
 */
class ObserveProcessorFlow(
    private val upstream: Flow<Map<SyncEvent, ProgressState>>
) : Flow<Map<Any, ProgressState>> {
    /**
     * Each collector collects the upstream anew, and every snapshot is rekeyed before delivery.
     */
    override suspend fun collect(
        collector: FlowCollector<Map<Any, ProgressState>>
    ) {
        upstream.collect(ProcessorEntryMapper(collector))
    }
}
