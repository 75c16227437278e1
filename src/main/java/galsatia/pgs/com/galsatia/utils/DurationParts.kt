package galsatia.pgs.com.galsatia.utils

/** A duration as TimeMath.millisToDuration gives it: each field a total, not a remainder. */
data class DurationParts(
    val days: Int,
    val hours: Int,
    val minutes: Int
)
