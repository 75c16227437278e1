/*
 * Works out which day of an itinerary is current and whether its places span far-apart time zones.
 * currentDayOrNull first checks isOngoing. currentDayNumber then builds zoned times for departure,
 * return and now, and dayNumber turns them into a 1-based day clamped to the trip length.
 * entryForDay maps a day number to a day entry. hasTimezoneShift compares raw offsets of the
 * itinerary and its locations.
 */
package app.itinerary5

import app.days.DayEntry
import app.db.Itinerary
import app.db.DbLocation
import itinerary.state.ItineraryV5
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import galsatia.pgs.com.galsatia.utils.TimeMath

fun currentDayOrNull(itinerary: Itinerary, nowMillis: Long): Int? {
    if (!itinerary.isOngoing(nowMillis)) return null

    val day = currentDayNumber(itinerary, nowMillis)
    println(day)
    return day
}

/** True while [nowMillis] lies between the itinerary's departure and return. */
fun Itinerary.isOngoing(nowMillis: Long): Boolean {
    val start = with(TimeMath) { getDepartureDateInMillis() } ?: return false
    val end = with(TimeMath) { getReturnDateInMillis() } ?: return false
    return nowMillis in start..end
}

fun currentDayNumber(itinerary: Itinerary, nowMillis: Long): Int {
    // A missing departure, return or zone gives 0, which lies below the 1-based results that
    // dayNumber returns.
    itinerary.departureDate ?: return 0
    itinerary.returnDate ?: return 0
    itinerary.timeZone ?: return 0

    val startMillis = with(TimeMath) { itinerary.getDepartureDateInMillis() }!!
    val startDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(startMillis), ZoneId.of(itinerary.timeZone))
    val endMillis = with(TimeMath) { itinerary.getReturnDateInMillis() }!!
    val endDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(endMillis), ZoneId.systemDefault())
    val now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(nowMillis), ZoneId.systemDefault())

    return dayNumber(startDateTime, endDateTime, now)
}

fun dayNumber(startDateTime: ZonedDateTime, endDateTime: ZonedDateTime, now: ZonedDateTime): Int {
    val numberOfDays = TimeMath.daysBetween(startDateTime, endDateTime)

    val startDateInDeviceTimezone = ZonedDateTime.ofInstant(
        startDateTime.toInstant(),
        now.zone
    )

    val startTimeZoneDiff = offsetHours(startDateTime)
    val deviceTimeZoneDiff = offsetHours(startDateInDeviceTimezone)

    // This is the hour gap between the start's own offset and the device zone's offset at the same
    // instant, wrapped into 0 to 23. For example, a start at +09 and a device at -05 give (9 + 5 +
    // 24) % 24 = 14, so dayIncrement becomes 1.
    val gmtHourDiff = (startTimeZoneDiff - deviceTimeZoneDiff + 24) % 24
    var dayIncrement = 0
    if (gmtHourDiff >= 12) {
        dayIncrement = 1
    }

    // The start date at hour gmtHourDiff, in the start's zone; days are counted from this instant
    // up to now.
    val expectedStartDate = ZonedDateTime.of(
        startDateTime.year,
        startDateTime.month.value,
        startDateTime.dayOfMonth,
        gmtHourDiff.toInt(),
        0,
        0,
        0,
        startDateTime.zone
    )

    var day = TimeMath.daysBetween(
        ZonedDateTime.ofInstant(expectedStartDate.toInstant(), endDateTime.zone),
        now
    )

    // The count is clamped to 0 through numberOfDays before adding 1, so the result runs from 1 to
    // numberOfDays + 1. For example, numberOfDays 6 and a count of 9 give 7.
    day += dayIncrement
    day = max(0, day)
    day = min(numberOfDays, day)
    day += 1
    return day.toInt()
}

fun offsetHours(time: ZonedDateTime): Long {
    // Integer division drops minutes, so +05:30 gives 5 and -03:30 gives -3.
    return (time.offset.totalSeconds / 3600).toLong()
}

/**
 * Keeps the entry with the lowest sort order for each day and returns the last one
 * that is not after [currentDay], falling back to the first entry of [daysList].
 */
fun entryForDay(daysList: List<DayEntry>, currentDay: Int): DayEntry {
    // The pick follows the order in which days first appear in the list. An empty daysList makes
    // daysList[0] throw.
    return daysList
        .groupBy { it.day }
        .flatMap { (_, entries) -> entries.sortedBy { it.sortOrder }.take(1) }
        .lastOrNull { it.day <= currentDay } ?: daysList[0]
}

fun hasTimezoneShift(itinerary: ItineraryV5): Boolean {
    return hasLargeOffsetSpread(itinerary.dbItinerary, itinerary.locations)
}

fun hasLargeOffsetSpread(itinerary: Itinerary, locations: List<DbLocation>): Boolean {
    // Offsets are in milliseconds. The itinerary's own zone joins the locations' zones, so one
    // location 12 hours away from it is enough.
    val offsetValues = locations.map {
        TimeZone.getTimeZone(it.timezoneName).rawOffset
    }.plus(
        TimeZone.getTimeZone(itinerary.timeZone).rawOffset
    )

    // The threshold is 12 hours. rawOffset ignores daylight saving, and unknown
    // zone IDs resolve to GMT with offset 0.
    return if (offsetValues.size == 0) false else abs(offsetValues.min() - offsetValues.max()) >= 12 * TimeMath.MILLIS_PER_HOUR
}
