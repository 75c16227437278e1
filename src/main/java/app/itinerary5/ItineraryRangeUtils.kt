/*
 * Decides whether a menu button is active at a given moment by resolving its relative window
 * against itinerary dates. isButtonActive first chooses a base range. For a stay with a parent,
 * the range is the span of the dailies from dayMillisRange. For a stay without a parent, it is the
 * stay's own timestamps. For any other kind, it is departure to return. pickStartOrEnd then
 * anchors each bound to one end of that range, and addOffsetMillis shifts it by the button's
 * offset.
 */
package app.itinerary5

import app.db.DbDaily
import app.db.Itinerary
import app.db.Itinerary.ActivityKind
import app.db.DbMenuButton
import main.ItineraryData
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.getDepartureDateInMillis
import galsatia.pgs.com.galsatia.utils.TimeMath.getReturnDateInMillis
import galsatia.pgs.com.galsatia.utils.TimeMath.millisForDay

fun isButtonActive(buttonDb: DbMenuButton, data: ItineraryData, now: Long): Boolean {
    return when {
        (data.isOpenEndedStay() && buttonDb.requirePersonalDetails == true) -> false
        // A button with no anchors, no offsets and no personal-details requirement is active at
        // any time.
        buttonDb.isEmptyButton() -> true
        else -> {
            val dayOrItineraryRange = if (data.itinerary?.type == ActivityKind.STAY) {
                data.parent?.let { parent ->
                    dayMillisRange(parent, data.dailies)
                } ?: run {
                    val stayData = data.stayData
                    (stayData?.startTimestamp ?: 0L) to (stayData?.endTimestamp ?: 0L)
                }
            } else {
                (data.itinerary?.getDepartureDateInMillis() ?: 0L) to
                    (data.itinerary?.getReturnDateInMillis() ?: 0L)
            }
            val startTime = pickStartOrEnd(
                buttonDb.startAtRelativeTo,
                dayOrItineraryRange.first,
                dayOrItineraryRange.second
            )
            val endTime = pickStartOrEnd(
                buttonDb.endAtRelativeTo,
                dayOrItineraryRange.first,
                dayOrItineraryRange.second
            )
            val startTimeWithOffset = addOffsetMillis(startTime, buttonDb.startAt)
            val endTimeWithOffset = addOffsetMillis(endTime, buttonDb.endAt)
            // When only one offset is set, only that side bounds the window, and the start is
            // exclusive. When both are set, the start is inclusive and the end exclusive.
            when {
                buttonDb.endAt == null -> now > startTimeWithOffset
                buttonDb.startAt == null -> now < endTimeWithOffset
                else -> startTimeWithOffset <= now && now < endTimeWithOffset
            }
        }
    }
}

fun addOffsetMillis(timestamp: Long, offset: Int?): Long {
    return offset?.let { timestamp + TimeMath.convertToMillis(it.toLong()) } ?: 0L
}

fun pickStartOrEnd(
    relativeTo: String?,
    startTimestamp: Long,
    endTimestamp: Long
): Long {
    // Any non-null value other than "startDate" selects the end timestamp, and null gives 0.
    return when (relativeTo) {
        null -> 0L
        "startDate" -> startTimestamp
        else -> endTimestamp
    }
}

fun DbMenuButton.isEmptyButton(): Boolean {
    return (this.startAtRelativeTo.isNullOrEmpty()) &&
            (this.endAtRelativeTo.isNullOrEmpty()) &&
            this.startAt == null &&
            this.endAt == null &&
            this.requirePersonalDetails != true
}

fun ItineraryData.isOpenEndedStay(): Boolean {
    // A stay that has no stay data is not counted as open-ended.
    return this.itinerary?.type == ActivityKind.STAY && this.stayData != null && this.stayData?.startTimestamp == null
}

fun dayMillisRange(parent: Itinerary, dailiesWithLocation: List<DbDaily>): Pair<Long, Long> {
    return if (dailiesWithLocation.isNotEmpty()) {
        val firstDay = dailiesWithLocation.first()
        val lastDay = dailiesWithLocation.last()
        // The list is used in its given order, not sorted. For example, dailies for days 2 to 4
        // give millisForDay(1) to millisForDay(4).
        parent.millisForDay(firstDay.day - 1) to
            parent.millisForDay(lastDay.day)
    } else {
        (parent.getDepartureDateInMillis() ?: 0L) to
            (parent.getReturnDateInMillis() ?: 0L)
    }
}
