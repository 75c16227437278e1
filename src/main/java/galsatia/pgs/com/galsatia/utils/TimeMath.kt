/*
 * Converts and formats times with java.time for itineraries, user profiles and message timestamps.
 * Itinerary departure and return dates are read as epoch seconds, scaled to millis by
 * convertToMillis, then placed in the itinerary's zone from timeZoneId, which falls back to UTC
 * when the lookup throws. generateTimeAgo passes two instants through countDifference to pick a
 * unit and count, then through getDateSuffix for plural resource text. The object holds no mutable
 * state, but several methods depend on the device's default zone and locale.
 */
package galsatia.pgs.com.galsatia.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import com.appex.galsatia.R
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.ChronoField
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import app.db.Itinerary
import galsatia.pgs.com.galsatia.components.network.model.messaging.Profile
import logging.Logger as CrashReporter
import logging.Logger
import rl.DurationParts

@Keep
object TimeMath {
    const val HOURS_PER_DAY = 24L

    const val MINUTES_PER_HOUR = 60L
    const val MINUTES_PER_DAY = 24L * MINUTES_PER_HOUR

    const val SECONDS_PER_MINUTE = 60L
    const val SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR
    const val SECONDS_PER_DAY = SECONDS_PER_HOUR * 24

    const val MILLIS_PER_MINUTE = 1000L * SECONDS_PER_MINUTE
    const val MILLIS_PER_HOUR = MILLIS_PER_MINUTE * MINUTES_PER_HOUR
    /**
     * 86,400,000 ms. A fixed 24-hour day, so adding it ignores daylight-saving shifts.
     */
    const val MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR
    const val MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY

    /**
     * Day offsets are added as whole 24-hour blocks: day 2 gives departure + 172,800,000. With no
     * departure date, the count starts from epoch 0.
     */
    fun Itinerary.millisForDay(day: Int): Long {
        val startDate = getDepartureDateInMillis() ?: 0L
        return startDate + MILLIS_PER_DAY * day
    }

    /**
     * departureDate is treated as epoch seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms.
     * Null when the itinerary has no departure date.
     */
    fun Itinerary.getDepartureDateInMillis(): Long? =
        departureDate?.toLong()?.let { convertToMillis(it) }

    fun Itinerary.getReturnDateInMillis(): Long? =
        returnDate?.toLong()?.let { convertToMillis(it) }

    /**
     * Null when either the zone string or the departure date is missing.
     */
    fun Itinerary.getDepartureDateTime(): ZonedDateTime? {
        return if (timeZone == null) {
            null
        } else {
            getDepartureDateInMillis()?.let { departureDateInMillis ->
                ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(departureDateInMillis),
                    timeZoneId()
                )
            }
        }
    }

    /**
     * Counts both ends inclusively from exact elapsed time: departure on the 1st at 00:00 and
     * return on the 3rd at 00:00 is 48 hours, so 2 + 1 = 3. Missing dates are read as epoch 0.
     */
    fun Itinerary.getDays(): Long {
        val start = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(getDepartureDateInMillis() ?: 0L),
            timeZoneId()
        )
        val end = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(getReturnDateInMillis() ?: 0L),
            timeZoneId()
        )
        return Duration.between(start, end).toDays() + 1
    }

    /**
     * day is 1-based, so day 1 is the departure date itself. Returns null without a departure
     * date.
     */
    fun getDayForDaily(day: Int, itinerary: Itinerary) =
        itinerary.getDepartureDateInMillis()?.let { departureDateInMillis ->
            val itineraryDate = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(departureDateInMillis),
                itinerary.timeZoneId()
            )
            val dayInTrip = itineraryDate.addDays(day - 1L)
            dayInTrip.printFullDate()
        }

    /**
     * If the full localized pattern fails to format, the locale is logged and the medium date is
     * returned instead.
     */
    fun ZonedDateTime.printFullDate(): String {
        return try {
            DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).format(this)
        } catch (e: Exception) {
            Logger.logException("${javaClass.simpleName} Locale: ${Locale.getDefault()}", e)
            printMediumDate()
        }
    }

    /**
     * TimeZone.getTimeZone returns GMT for an id it does not recognize instead of throwing, so the
     * UTC fallback covers only ids that make the lookup or conversion throw.
     */
    fun Itinerary.timeZoneId(galsatiaLogger: CrashReporter = Logger): ZoneId {
        return try {
            TimeZone.getTimeZone(timeZone).toZoneId()
        } catch (e: Exception) {
            galsatiaLogger.report(Exception("Could not parse timezone for itinerary:" +
                " ${id}, with zone: $timeZone"))
            ZoneOffset.UTC
        }
    }

    fun getTimezoneForId(timezone: String?, galsatiaLogger: CrashReporter = Logger): ZoneId {
        return try {
            TimeZone.getTimeZone(timezone).toZoneId()
        } catch (e: Exception) {
            galsatiaLogger.report(Exception("Could not parse timezone for zone: $timezone"))
            ZoneOffset.UTC
        }
    }

    /**
     * Unlike itinerary dates, startDate is used directly as epoch millis and placed in the
     * device's default zone.
     */
    fun Profile.getStartDate(): ZonedDateTime? {
        val startDate = startDate
        return if (startDate != null) {
            val instant = Instant.ofEpochMilli(startDate.toLong())
            val geographicalId: ZoneId = ZoneId.systemDefault()
            ZonedDateTime.ofInstant(instant, geographicalId)
        } else null
    }

    fun ZonedDateTime.addDays(days: Long): ZonedDateTime = plusDays(days)
    fun LocalDateTime.addDays(days: Long): LocalDateTime = plusDays(days)

    fun ZonedDateTime.addHours(hours: Long): ZonedDateTime = plusHours(hours)
    fun ZonedDateTime.addMinutes(minutes: Long): ZonedDateTime = plusMinutes(minutes)

    fun ZonedDateTime.addSeconds(seconds: Long): ZonedDateTime = plusSeconds(seconds)
    fun LocalDateTime.addSeconds(seconds: Long): LocalDateTime = plusSeconds(seconds)

    /**
     * Returns 365 or 366, depending on whether the year of the given date is a leap year.
     */
    fun getLastDayOfYear(zonedDateTime: ZonedDateTime): Int {
        val lastDayOfYear = zonedDateTime.with(TemporalAdjusters.lastDayOfYear())
        return lastDayOfYear.dayOfYear
    }

    /**
     * These between-helpers give negative values when end precedes start. Partial units are
     * truncated toward zero, so 90 minutes is 1 hour.
     */
    fun secondsBetween(start: ZonedDateTime, end: ZonedDateTime): Long {
        return Duration.between(start, end).seconds
    }

    fun minutesBetween(start: ZonedDateTime, end: ZonedDateTime): Long {
        val duration = Duration.between(start, end)
        return duration.toMinutes()
    }

    fun daysBetween(start: ZonedDateTime, end: ZonedDateTime): Long = Duration.between(start, end).toDays()

    fun hoursBetween(start: ZonedDateTime, end: ZonedDateTime): Long {
        val duration = Duration.between(start, end)
        return duration.toHours()
    }

    /**
     * Expects ISO local time text such as "01:30", which gives 5,400,000. Text that cannot be
     * parsed throws DateTimeParseException.
     */
    fun getMillisOfDay(timeText: String): Int {
        val localTime = LocalTime.parse(timeText)
        return localTime.get(ChronoField.MILLI_OF_DAY)
    }

    fun convertFromMillis(millis: Long) = millis / 1000L
    fun convertToMillis(milli: Long) = milli * 1000L

    /**
     * Returns the parsed LocalTime itself. No millis value is computed.
     */
    fun getTimeInMillis(time: String): LocalTime {
        return LocalTime.parse(time)
    }

    /**
     * The offset comes from the device zone, for example "2024-05-01T10:00:00+02:00".
     */
    fun timestampToISOString(timestamp: Long): String {
        val time = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
        return time.toISOString()
    }

    fun dateISOToDateTime(dateISO: String): ZonedDateTime {
        return ZonedDateTime.parse(dateISO)
    }

    /**
     * A date of the user's profile ("2024-05-01") as the millis of that day's start in the
     * itinerary's time zone; null when there is no date or it can't be read.
     */
    fun userProfileDateToTimestamp(date: String?, itinerary: Itinerary): Long? = date?.let {
        runCatching { LocalDate.parse(it).atStartOfDay(getTimezoneForId(itinerary.timeZone)).toInstant().toEpochMilli() }.getOrNull()
    }

    /**
     * The text must carry an offset or zone in ISO form, otherwise parsing throws.
     */
    fun dateISOToTimestamp(dateISO: String): Long {
        val time = ZonedDateTime.parse(dateISO)
        return time.toInstant().toEpochMilli()
    }

    fun ZonedDateTime.toISOString(): String = format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    enum class TimeKind {
        DAY, HOUR, MINUTE
    }

    /**
     * Both Long arguments are used as epoch millis. The start is midnight of the first one's day,
     * and the end is one second before the next midnight after the second one's day, both in the
     * itinerary zone. For example, 2024-05-03T00:00+02:00 yields 2024-05-03T23:59:59+02:00.
     */
    fun countStartAndEnd(itinerary: Itinerary, days: Long, itineraryDays: Long): Pair<String, String> {
        val startDate = dateTimeAtStartOfDay(days, itinerary.timeZone).toISOString()
        val endDate = dateTimeAtStartOfDay(itineraryDays, itinerary.timeZone).addHours(24).minusSeconds(1).toISOString()
        return startDate to endDate
    }

    /**
     * The formatter must carry a zone, as getMediumDateFormat's does, because atZone needs a
     * non-null zone.
     */
    fun parseDateWithTime(dateString: String, time: LocalTime, dateTimeFormatter: DateTimeFormatter): ZonedDateTime {
        return LocalDate.parse(dateString, dateTimeFormatter)
            .atTime(time)
            .atZone(dateTimeFormatter.zone)
    }

    @SuppressLint("SwitchIntDef")
    private fun getDateSuffix(context: Context, timeDifference: Long, type: TimeKind): String {
        return when (type) {
            // timeDifference both picks the plural form and fills the number into the text.
            TimeKind.DAY -> context.resources.getQuantityString(R.plurals.day_plural, timeDifference.toInt(), timeDifference)
            TimeKind.HOUR -> context.resources.getQuantityString(R.plurals.hour_plural, timeDifference.toInt(), timeDifference)
            TimeKind.MINUTE -> context.resources.getQuantityString(R.plurals.minute_plural, timeDifference.toInt(), timeDifference)
        }
    }

    /**
     * Generates a string showing the given time together with its estimated age
     * @param nowMillis the time to compare against
     * @param thenMillis the time to describe
     * @return the formatted string (eg: 12:00 PM - 1 minute ago)
     */
    fun generateTimeAgo(context: Context, nowMillis: Long, thenMillis: Long): String {
        // The clock time shown is in the device zone, whatever the unit of the difference is.
        val then = thenMillis.localDateTime()
        val (timeKind, timeDifference) = countDifference(nowMillis, thenMillis)

        // The order matters. Zero goes to "just now" before the DAY check, and a difference of
        // exactly one day gives the yesterday string with no "ago" text. For 5 minutes, the text
        // is the minute plural for 5 followed by the ago string.
        val dateSuffix = when {
            timeDifference == 0L -> context.getString(R.string.just_now)
            timeKind == TimeKind.DAY && timeDifference == 1L -> context.resources
                    .getString(R.string.date_yesterday)
            else -> getDateSuffix(context, timeDifference, timeKind) + " " +
                    context.resources.getString(R.string.ago)
        }

        return then.printShortTime() + " - " + dateSuffix
    }

    /**
     * Returns the largest unit with a non-zero truncated count: 90 minutes gives HOUR to 1, and 59
     * seconds gives DAY to 0, which callers read as "just now".
     */
    internal fun countDifference(nowMillis: Long, thenMillis: Long): Pair<TimeKind, Long> {
        val nowTime = nowMillis.localDateTime()
        val messageTime = thenMillis.localDateTime()

        // A time lying in the future counts as "just now"
        return if (messageTime.isAfter(nowTime)) {
            TimeKind.DAY to 0L
        } else {
            val diff = Duration.between(messageTime, nowTime)
            when {
                diff.toDays() > 0 -> TimeKind.DAY to diff.toDays()
                diff.toHours() > 0 -> TimeKind.HOUR to diff.toHours()
                diff.toMinutes() > 0 -> TimeKind.MINUTE to diff.toMinutes()
                else -> TimeKind.DAY to 0L
            }
        }
    }

    fun zonedDateTime(millis: Long, zone: ZoneId): ZonedDateTime {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zone)
    }

    fun formatTimeText(time: Long): String {
        // Pads one-digit values for clock text: 7 becomes "07", and 12 stays "12".
        return if (time < 10) "0$time" else return time.toString()
    }

    fun currentDateTime(): ZonedDateTime {
        return ZonedDateTime.now()
    }

    fun Itinerary.currentDateTime(): ZonedDateTime {
        return ZonedDateTime.now(timeZoneId())
    }

    /**
     * Moves the instant to its calendar date in the chosen zone, then back to that date's first
     * moment. A null timezone uses the device zone.
     */
    fun dateTimeAtStartOfDay(millis: Long, timezone: String? = null): ZonedDateTime {
        val zoneId = if (timezone == null) {
            ZoneId.systemDefault()
        } else {
            TimeMath.getTimezoneForId(timezone) ?: ZoneId.systemDefault()
        }

        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zoneId)
            .toLocalDate()
            .atStartOfDay(zoneId)
    }

    /**
     * Both the receiver and the argument are epoch millis, each moved to the start of its day in
     * the device zone. Rounding the millis difference over 24 hours absorbs 23- or 25-hour days: a
     * 23-hour gap gives 0.958, which rounds to 1.
     */
    fun Long.daysBetween(days: Long): Int {
        val firstDay = dateTimeAtStartOfDay(this)

        return ((dateTimeAtStartOfDay(days).toInstant().toEpochMilli() -
                firstDay.toInstant().toEpochMilli()) / MILLIS_PER_DAY.toFloat()).roundToInt()
    }

    /**
     * daysHour must be 0 to 23, or LocalTime.of throws. For 15, this gives "15", or "3 PM" in an
     * English locale.
     */
    fun formatTimeForWeather(shouldBe24HourTime: Boolean, daysHour: Int): String {
        val pattern = if (shouldBe24HourTime) "H" else "h a"
        val formatter = DateTimeFormatter.ofPattern(pattern)
        return formatter.format(LocalTime.of(daysHour, 0))
    }

    /**
     * Gives a ZonedDateTime in the device's default zone, despite the name.
     */
    fun Long.localDateTime(): ZonedDateTime =
        ZonedDateTime.from(Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()))

    fun ZonedDateTime.printDayOfWeek(): String = dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())

    fun ZonedDateTime.printShortTime(): String = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(this)
    fun ZonedDateTime.printMediumTime(): String = DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM).format(this)

    fun ZonedDateTime.printMediumDate(): String = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(this)
    fun ZonedDateTime.printLongDate(): String = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(this)

    /**
     * The attached zone lets the formatter print Instants and give parseDateWithTime a zone.
     */
    fun getMediumDateFormat(timeZone: ZoneId): DateTimeFormatter {
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(timeZone)
    }

    /**
     * Each field holds the whole duration in its own unit, not a remainder: 90 minutes gives days
     * 0, hours 1 and minutes 90.
     */
    fun Long.millisToDuration(): DurationParts {
        val duration = Duration.ofMillis(this)

        val totalDays = duration.toDays()
        val totalHours = duration.toHours()
        val totalMinutes = duration.toMinutes()

        return DurationParts(
            days = totalDays.toInt(),
            hours = totalHours.toInt(),
            minutes = totalMinutes.toInt()
        )
    }
}
