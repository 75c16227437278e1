/*
 * Holds the scheduled departure and arrival times plus an imminent-departure flag, and compares by
 * value over all three fields.
 */
package app.flight

import java.time.ZonedDateTime

class FlightTimings(
    val isDepartureSoon: Boolean,
    val departureScheduledDateTime: ZonedDateTime,
    val arrivalScheduledDateTime: ZonedDateTime,
) {
    override fun toString(): String {
        // The flag is printed under the label isFlightDepartureInLessThan48h.
        return "FlightTimings(isFlightDepartureInLessThan48h=$isDepartureSoon" +
                ", departureScheduledDateTime=$departureScheduledDateTime" +
                ", arrivalScheduledDateTime=$arrivalScheduledDateTime)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlightTimings) return false
        if (isDepartureSoon != other.isDepartureSoon) return false
        // ZonedDateTime equality also compares the zone, so the same instant given in two zones
        // counts as different.
        if (departureScheduledDateTime != other.departureScheduledDateTime) return false
        if (arrivalScheduledDateTime != other.arrivalScheduledDateTime) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same three fields as equals, so equal objects share a hash.
        var result = isDepartureSoon.hashCode()
        result = 31 * result + departureScheduledDateTime.hashCode()
        result = 31 * result + arrivalScheduledDateTime.hashCode()
        return result
    }
}
