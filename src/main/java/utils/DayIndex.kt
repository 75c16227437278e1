package utils

import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.daysBetween

/**
 * Whole days from the departure date to [nowMillis], counted between the two midnights in the
 * device zone; 0 before departure or without a departure date. The itinerary stores the departure
 * date in seconds since the epoch.
 */
fun dayIndex(startDateSeconds: Long?, nowMillis: Long): Int =
    startDateSeconds?.let { maxOf(0, TimeMath.convertToMillis(it).daysBetween(nowMillis)) } ?: 0
