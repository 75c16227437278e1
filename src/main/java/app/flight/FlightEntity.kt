package app.flight

import java.time.ZoneId
import java.time.ZoneOffset
import kotlin.math.roundToInt

/**
 * A flight with its departure and arrival; times are epoch timestamps, offsets in hours. It is
 * Serializable so a screen can pass it to another in an intent.
 */
data class FlightEntity(
    val id: Long,
    val status: String?,
    val airlineCode: String?,
    val flightNumber: String,
    val airlineName: String,
    val departureAirportCode: String,
    val departureAirportName: String,
    val departureCityName: String,
    val departureScheduledTimestamp: Long,
    val departureEstimatedTimestamp: Long,
    val departureAirportTimeOffset: Double,
    val departureTimeZoneName: String = "",
    val departureTerminal: String,
    val departureGate: String,
    val arrivalAirportCode: String,
    val arrivalAirportName: String,
    val arrivalCityName: String,
    val arrivalScheduledTimestamp: Long,
    val arrivalEstimatedTimestamp: Long,
    val arrivalAirportTimeOffset: Double,
    val arrivalTimeZoneName: String = "",
    val arrivalTerminal: String,
    val arrivalGate: String,
    val dayNumber: Int?,
    val mapDocumentId: Long?
) : java.io.Serializable {
    /** The estimated arrival, in epoch milliseconds; 0 when none is known. */
    fun eta() = arrivalEstimatedTimestamp

    /** The scheduled arrival, in epoch milliseconds. */
    fun baseEta() = arrivalScheduledTimestamp

    /** The estimated departure, in epoch milliseconds; 0 when none is known. */
    fun etd() = departureEstimatedTimestamp

    /** The scheduled departure, in epoch milliseconds. */
    fun baseEtd() = departureScheduledTimestamp

    fun flightStatus() = status

    fun departureZone(): ZoneId = zoneOf(departureTimeZoneName, departureAirportTimeOffset)

    fun arrivalZone(): ZoneId = zoneOf(arrivalTimeZoneName, arrivalAirportTimeOffset)

    /** The airport's named zone, or without a name its offset in hours. */
    private fun zoneOf(name: String, offsetHours: Double): ZoneId =
        if (name.isNotEmpty()) ZoneId.of(name) else ZoneOffset.ofTotalSeconds((offsetHours * 3600).roundToInt())
}
