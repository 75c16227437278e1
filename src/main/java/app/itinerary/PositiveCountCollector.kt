/*
 * Forwards each count as true when it is above zero; zero and negative counts give false.
 */
package app.itinerary

import kotlinx.coroutines.flow.FlowCollector

internal class PositiveCountCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        collector.emit(value > 0)
    }
}
