/*
 * Wraps a do-not-disturb flow so that each collection sends the source's entries through a new
 * TimeRangeCollector. That collector is built with the held timestamp, repository and itinerary.
 */
package app.itinerary

import app.db.DbDoNotDisturb
import app.dnd.model.DoNotDisturbData
import itinerary.state.ItineraryV5
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TimeRangeFlow(
    private val source: Flow<DbDoNotDisturb>,
    private val timestamp: Long,
    private val repository: ItineraryRepository,
    private val itinerary: ItineraryV5
) : Flow<DoNotDisturbData?> {

    override suspend fun collect(collector: FlowCollector<DoNotDisturbData?>) {
        source.collect(TimeRangeCollector(collector, timestamp, repository, itinerary))
    }
}
