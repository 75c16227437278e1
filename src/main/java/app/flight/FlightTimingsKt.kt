/*
 * Turns a FlightEntity into FlightTimings, reading each timestamp in its own zone.
 */
package app.flight

import app.flight.FlightEntity
import galsatia.pgs.com.galsatia.utils.TimeMath

fun FlightEntity.toFlightTimings(): FlightTimings {
    val departureDateTime = TimeMath.zonedDateTime(departureScheduledTimestamp, departureZone())
    val arrivalDateTime = TimeMath.zonedDateTime(arrivalScheduledTimestamp, arrivalZone())
    // Departure ends at the later of the scheduled and estimated times; for example, scheduled
    // 10:00 and estimated 11:00 gives 11:00.
    val departureEndDateTime = TimeMath.zonedDateTime(maxOf(departureScheduledTimestamp, departureEstimatedTimestamp), departureZone())
    val isDepartureTooClose =
        TimeMath.hoursBetween(TimeMath.currentDateTime(), departureDateTime) < 48

    // True while now is still before that end; the flag also needs under 48 hours to the scheduled
    // departure.
    val isFlightIsInPast = System.currentTimeMillis() < departureEndDateTime.toInstant().toEpochMilli()
    return FlightTimings(
            isFlightIsInPast && isDepartureTooClose,
            departureDateTime,
            arrivalDateTime
    )
}
