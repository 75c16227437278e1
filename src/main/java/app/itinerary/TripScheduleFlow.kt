/*
 * Wraps an upstream flow so each collector receives its values through a fresh TripScheduleMapper
 * bound to the given itinerary.
 */
package app.itinerary

import itinerary.state.ItineraryV5
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TripScheduleFlow(
    private val flow: Flow<Any?>,
    private val itinerary: ItineraryV5
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            TripScheduleMapper(
                collector = collector,
                itinerary = itinerary
            )
        )
    }
}
