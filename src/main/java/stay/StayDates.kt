package stay

import app.trip.StayData
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/** The stay's first day in [zone], or null when it is not known. */
fun StayData.startDate(zone: ZoneId): ZonedDateTime? =
    startTimestamp?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), zone) }

/** The stay's last day in [zone], or null when it is not known. */
fun StayData.endDate(zone: ZoneId): ZonedDateTime? =
    endTimestamp?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), zone) }
