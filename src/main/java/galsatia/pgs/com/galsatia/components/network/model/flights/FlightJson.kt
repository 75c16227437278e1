/*
 * Converts a parsed FlightResponse into the app's FlightEntity, flattening its departure and
 * arrival points into one argument list.
 */
@file:JvmName("FlightJson")

package galsatia.pgs.com.galsatia.components.network.model.flights

import app.flight.FlightEntity

import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Arguments are positional, so their order must track FlightEntity's constructor. A missing city
 * falls back to the airport name, a missing terminal or gate becomes "", and only the departure
 * dayNumber is passed.
 */
fun FlightResponse.toFlightItem() = FlightEntity(
    id,
    status,
    airlineCode,
    flightNumber,
    airlineName,
    departure.airportCode,
    departure.airportName,
    departure.cityName ?: departure.airportName,
    TimeMath.convertToMillis(departure.scheduledTimeMillis),
    TimeMath.convertToMillis(departure.estimatedTimeMillis),
    departure.airportTimeOffset,
    departure.timeZone,
    departure.terminal ?: "",
    departure.gate ?: "",
    arrival.airportCode,
    arrival.airportName,
    arrival.cityName ?: arrival.airportName,
    TimeMath.convertToMillis(arrival.scheduledTimeMillis),
    TimeMath.convertToMillis(arrival.estimatedTimeMillis),
    arrival.airportTimeOffset,
    arrival.timeZone,
    arrival.terminal ?: "",
    arrival.gate ?: "",
    departure.dayNumber,
    mapId
)
