package app.flight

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
) : java.io.Serializable
