/*
 * Wraps an upstream flow so each collector receives its values through a fresh
 * ItineraryMergeCollector sharing the given ItineraryRepository.
 */
package app.itinerary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItineraryFlowCollector(
    private val flow: Flow<Any?>,
    private val repository: ItineraryRepository
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            ItineraryMergeCollector(
                collector = collector,
                repository = repository,
            )
        )
    }
}
