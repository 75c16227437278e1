/*
 * Turns a flight's stored times into display pairs made of an optional label and a short clock
 * time. arrivalTime and departureTime choose between the estimated and the scheduled time based on
 * status and the current clock. zoneFor supplies the arrival or departure zone, and flightTime
 * does the final formatting. timeAt skips the choice and always shows the scheduled time. The
 * object keeps no state, but it compares times with System.currentTimeMillis, so the result of a
 * call can change as time passes.
 */
package flight.time

import android.content.Context
import app.resources.StyleIds
import app.flight.FlightEntity
import java.time.ZoneId
import java.time.ZonedDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath

object FlightTimeFormatter {
    /**
     * Sealed with exactly two objects, so a when over it needs no else branch.
     */
    sealed class OffsetType {
        data object Departure : OffsetType()
        data object Arrival : OffsetType()
    }

    fun arrivalTime(context: Context, dbFlight: FlightEntity) =
        with(dbFlight) {
            val offset = zoneFor(dbFlight, OffsetType.Arrival)

            val estimate = TimeMath.zonedDateTime(eta(), offset)
            val scheduled = TimeMath.zonedDateTime(baseEta(), offset)

            val time: ZonedDateTime
            val prefix: String?

            when {
                // The first matching branch wins, so the status checks take priority over the
                // clock checks.
                flightStatus() == "Landed" -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_actual)
                }
                flightStatus() == "Cancelled" -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_cancelled)
                }
                // An eta of 0 counts as no estimate. An estimate already in the past is shown as
                // actual; for example, an eta one minute ago gets the actual label.
                eta() != 0L && eta() < System.currentTimeMillis() -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_actual)
                }
                // A future estimate that differs from the schedule is labelled estimated. One
                // equal to baseEta falls through to the unlabelled scheduled time.
                eta() != 0L && eta() != baseEta() -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_estimated)
                }
                else -> {
                    time = scheduled
                    prefix = null
                }
            }

            return@with flightTime(time, prefix)
        }

    fun departureTime(context: Context, dbFlight: FlightEntity) =
        with(dbFlight) {
            val offset = zoneFor(dbFlight, OffsetType.Departure)

            val estimate = TimeMath.zonedDateTime(etd(), offset)
            val scheduled = TimeMath.zonedDateTime(baseEtd(), offset)

            val time: ZonedDateTime
            val prefix: String?

            when {
                // Unlike arrival, an Active status also marks the departure time as actual.
                flightStatus() == "Active" || flightStatus() == "Landed" -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_actual)
                }
                flightStatus() == "Cancelled" -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_cancelled)
                }
                etd() != 0L && etd() < System.currentTimeMillis() -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_actual)
                }
                etd() != 0L && etd() != baseEtd() -> {
                    time = estimate
                    prefix = context.getString(StyleIds.flight_estimated)
                }
                else -> {
                    time = scheduled
                    prefix = null
                }
            }

            return@with flightTime(time, prefix)
        }

    /**
     * Always uses the scheduled value with no label, whatever the status.
     */
    fun timeAt(dbFlight: FlightEntity, offsetType: OffsetType): FlightTime {
        val offset = zoneFor(dbFlight, offsetType)

        val time: Long =
            when (offsetType) {
                OffsetType.Arrival -> dbFlight.baseEta()
                OffsetType.Departure -> dbFlight.baseEtd()
            }

        return flightTime(TimeMath.zonedDateTime(time, offset), null)
    }

    fun formatDate(dateTime: ZonedDateTime): String {
        return with(TimeMath) { dateTime.printMediumDate() }
    }

    /**
     * Builds the pair from the label and the short time string that TimeMath produces.
     */
    fun flightTime(time: ZonedDateTime, prefix: String?) =
        FlightTime(prefix, with(TimeMath) { time.printShortTime() })

    data class FlightTime(
        val prefix: String?,
        val time: String
    )

    fun zoneFor(flight: FlightEntity, offsetType: OffsetType): ZoneId =
        when (offsetType) {
            OffsetType.Arrival -> flight.arrivalZone()
            OffsetType.Departure -> flight.departureZone()
        }
}
