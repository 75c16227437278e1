package times

import dailies.DailyViewModel

/**
 * The last of [days] (in trip order) whose day number is at or before the trip day [dayIndex]
 * counted from 0, so the day being lived or the one before a day without a page; the first day
 * when the trip has not reached any. [days] must not be empty.
 */
fun findDayAtOrBefore(days: List<DailyViewModel>, dayIndex: Int): DailyViewModel =
    days.lastOrNull { it.day - 1 <= dayIndex } ?: days.first()
