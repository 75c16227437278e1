/*
 * Forwards each upstream list paired with the itinerary's id; a null or non-list value throws on
 * the cast.
 */
package app.itinerary

import itinerary.state.ItineraryV5
import kotlinx.coroutines.flow.FlowCollector

class TripScheduleMapper(
    private val collector: FlowCollector<Any?>,
    private val itinerary: ItineraryV5
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(value as List<*> to itinerary.id)
    }
}
