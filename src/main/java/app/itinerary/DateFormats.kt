/*
 * Formats epoch milliseconds and zoned date-times as text with two patterns from formatterFor: a
 * compact date-time stamp and a year-month-day date. Zone conversion for formatInZone is done by
 * TimeMath.
 */
package app.itinerary

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import galsatia.pgs.com.galsatia.utils.TimeMath

internal object DateFormats {

    fun dateTimeFormatter(): DateTimeFormatter = formatterFor("yyyyMMdd_HHmmss")

    /**
     * The instant is pinned to UTC, not the device zone, so 0 millis always formats as
     * 19700101_000000.
     */
    fun formatUtcEpochMillis(utcEpochMillis: Long): String =
        dateTimeFormatter().format(Instant.ofEpochMilli(utcEpochMillis).atZone(ZoneOffset.UTC))

    fun formatInZone(epochMillis: Long, timeZone: ZoneId): String =
        dateFormatter().format(
            TimeMath.zonedDateTime(
                epochMillis,
                timeZone))

    fun formatZonedDateTime(date: ZonedDateTime): String =
        dateFormatter().format(date)

    fun dateFormatter(): DateTimeFormatter =
        formatterFor("yyyy-MM-dd")
}
