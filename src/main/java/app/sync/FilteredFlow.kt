/*
 * Re-emits the upstream flow's itinerary ids by collecting it through a FilteredCollector, so
 * emissions without an id are skipped.
 */
package app.sync

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(FilteredCollector(collector))
    }
}
