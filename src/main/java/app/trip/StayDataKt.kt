/*
 * Turns stay start and end timestamps into zoned date-times through TimeMath, giving null when a
 * timestamp is absent. It also copies a nullable database stay record field by field into
 * StayData, and a null record gives null.
 */
package app.trip

import java.time.ZoneId
import java.time.ZonedDateTime

import galsatia.pgs.com.galsatia.utils.TimeMath

import app.db.DbStayData

fun StayData.toEndZonedDateTime(zoneId: ZoneId): ZonedDateTime? =
        endTimestamp?.toLong()?.let { TimeMath.zonedDateTime(it, zoneId) }

fun StayData.toStartZonedDateTime(zoneId: ZoneId): ZonedDateTime? =
        startTimestamp?.toLong()?.let { TimeMath.zonedDateTime(it, zoneId) }

fun DbStayData?.fromDbStayData() = this?.let {
    StayData(
            it.itineraryId,
            it.name,
            it.email,
            it.startTimestamp,
            it.endTimestamp
    )
}
