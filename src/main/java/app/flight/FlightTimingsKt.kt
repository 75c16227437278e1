package app.flight

import app.flightdata.FlightEntity
import galsatia.pgs.com.galsatia.utils.TimeMath

fun FlightEntity.toFlightTimings(): FlightTimings {
    val departureDateTime = TimeMath.zonedDateTime(departureLocalDateTime, departureZone)
    val arrivalDateTime = TimeMath.zonedDateTime(arrivalLocalDateTime, departureOffset)
    val departureEndDateTime = TimeMath.zonedDateTime(departureEndLocalDateTime, departureOffset)
    // True when the hour count from now to departure is under 48, e.g. 47 gives true and 48 gives
    // false.
    val isDepartureTooClose =
        TimeMath.hoursBetween(TimeMath.currentDateTime(), TimeMath.localDateTime(departureLocalDateTime)) < 48

    // True while now is before the departure end time; the soon flag needs both checks.
    val isFlightIsInPast = System.currentTimeMillis() < departureEndDateTime.toInstant().toEpochMilli()
    return FlightTimings(
            isFlightIsInPast && isDepartureTooClose,
            departureDateTime,
            arrivalDateTime
    )
}
