package app.days

/** One entry of an itinerary's day list: the day it belongs to and its order within that day. */
data class DayEntry(
    val day: Int,
    val sortOrder: Int
)
