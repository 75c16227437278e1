package galsatia.pgs.com.galsatia.utils

/** A duration as whole days, whole hours and whole minutes, each the total of the duration. */
data class DurationParts(val days: Int, val hours: Int, val minutes: Int)
