/*
 * Wraps an upstream flow so that each collector receives its values through a fresh
 * FeatureSectionMapper sharing the given ItineraryRepository.
 */
package app.itinerary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeatureSectionFlow(
    private val flow: Flow<Any?>,
    private val repository: ItineraryRepository
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            FeatureSectionMapper(
                collector = collector,
                repository = repository
            )
        )
    }
}
