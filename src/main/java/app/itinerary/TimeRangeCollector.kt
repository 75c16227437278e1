/*
 * Converts each stored do-not-disturb entry into DoNotDisturbData while it is still active at the
 * given timestamp. Otherwise it deletes the itinerary's entries and then emits null.
 */
package app.itinerary

import app.db.DbDoNotDisturb
import app.dnd.model.DoNotDisturbData
import itinerary.state.ItineraryV5
import kotlinx.coroutines.flow.FlowCollector

internal class TimeRangeCollector(
    private val collector: FlowCollector<DoNotDisturbData?>,
    private val timestamp: Long,
    private val repository: ItineraryRepository,
    private val itinerary: ItineraryV5
) : FlowCollector<DbDoNotDisturb> {
    override suspend fun emit(value: DbDoNotDisturb) {

        val currentLastRequestedAt = value.requestedAt + value.time

        // A non-negative validUntil is compared directly. A negative one uses requestedAt + time:
        // timestamp 1000, requestedAt 900 and time 200 give 1100, so the entry is active. A
        // validUntil of 0 is expired for any non-negative timestamp.
        val emitValue = if (value.validUntil > timestamp
            || (value.validUntil < 0 && currentLastRequestedAt > timestamp)
            ) {

            DoNotDisturbData(
                requestedAt = value.requestedAt,
                time = value.time,
                bookingName = value.bookingName,
                roomNumber = value.roomNumber,
                deviceToken = value.deviceToken,
                validUntil = value.validUntil
            )
        } else {

            // Expired entries are removed and emitted as null
            repository.database.doNotDisturbDao().deleteByItineraryId(itinerary.id)
            null
        }

        collector.emit(emitValue)
    }
}
