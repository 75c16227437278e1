/*
 * Formats zoned times through DateFormats and gives the device's current UTC offset.
 */
package app.itinerary5

import app.itinerary.DateFormats
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

fun ZonedDateTime.formatZone(): String = DateFormats.formatZonedDateTime(this)

fun currentUtcOffset(): String {
    val offset = DateTimeFormatter.ofPattern("Z").format(OffsetDateTime.now())
    // Pattern Z yields a value such as +0530, which is split into +05:30; a zero offset gives
    // +00:00.
    return offset.substring(0, offset.length - 2) + ":" +
        offset.substring(offset.length - 2)
}
