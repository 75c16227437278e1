/*
 * Builds DateTimeFormatter instances from pattern strings: formatterFor delegates to
 * buildFormatter, which calls DateTimeFormatter.ofPattern each time.
 */
@file:JvmName("DateTimeFormatters")

package app.itinerary

import java.time.format.DateTimeFormatter

internal fun formatterFor(pattern: String): DateTimeFormatter =
    buildFormatter(pattern)

internal fun buildFormatter(pattern: String): DateTimeFormatter =
    DateTimeFormatter.ofPattern(pattern)
