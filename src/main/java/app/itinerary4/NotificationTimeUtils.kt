package app.itinerary4

import app.db.DbNotification
import app.db.Itinerary
import app.db.RelativeTarget
import app.trip.StayData
import java.time.ZoneId
import galsatia.pgs.com.galsatia.utils.TimeMath

/** Start of the day of [start] in [timeZone], plus [showAt] days and [deliveryAt] seconds. */
fun DbNotification.computeStartOffsetMillis(start: Long?, timeZone: ZoneId): Long {

    // A null start counts as 0. showAt and deliveryAt must be non-null or this throws
    // NullPointerException.
    val date = TimeMath.convertToMillis(start ?: 0L)
    val zonedEnd = with(TimeMath) {
        TimeMath.zonedDateTime(date, timeZone).toLocalDate().atStartOfDay()
            .addDays(showAt!!)
            .addSeconds(deliveryAt!!)
    }

    // The local date-time is read in timeZone.
    return zonedEnd.atZone(timeZone).toInstant().toEpochMilli()
}

/** Returns null for stays without a known start or end time. */
fun DbNotification.computeTriggerTimeMillis(
    itinerary: Itinerary,
    accommodation: StayData?
): Long? {
    var startMillis: Long?
    var endMillis: Long?
    if (itinerary.type == Itinerary.ActivityKind.STAY) {
        // A stay without accommodation data or without both times has no trigger time.
        if (accommodation == null)
            return null
        if (accommodation.startTimestamp == null || accommodation.endTimestamp == null)
            return null
        startMillis = TimeMath.convertFromMillis(accommodation.startTimestamp!!)
        endMillis = TimeMath.convertFromMillis(accommodation.endTimestamp!!)
    } else {
        // Departure and return dates are in seconds, like the stay's times above.
        startMillis = itinerary.departureDate
        endMillis = itinerary.returnDate
    }

    // END uses the end as the base for the same day and second offsets.
    if (relativeTo == RelativeTarget.END) {
        startMillis = endMillis
    }

    return when (relativeTo) {
        RelativeTarget.START,
        RelativeTarget.END -> {
            val startPlusDays = computeStartOffsetMillis(
                startMillis,
                with(TimeMath) { itinerary.timeZoneId() }
            )
            startPlusDays
        }

        RelativeTarget.ABSOLUTE -> TimeMath.convertToMillis(deliveryAt ?: 0L)

        // A missing target gives 0, which is always in the past.
        null -> 0L
    }
}
