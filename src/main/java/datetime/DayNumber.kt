package datetime

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * The trip day that [current] falls on, counted from this start date: 1 on the start day, 0 or
 * less before it; a date past [finish] counts as the finish day.
 */
fun ZonedDateTime.dayNumber(finish: ZonedDateTime, current: ZonedDateTime): Int {
    val day = if (current.isAfter(finish)) finish else current
    return ChronoUnit.DAYS.between(toLocalDate(), day.withZoneSameInstant(zone).toLocalDate()).toInt() + 1
}
