package app.itinerary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that emits, for each count of the source, whether it is greater than 0.
 */
private class FilteredFlow(
    private val source: Flow<Int>
) : Flow<Boolean> {

    /**
     * Each source count becomes count > 0, so zero and negative counts emit false.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PositiveCountCollector(collector))
    }
}
