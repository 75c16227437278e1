package rl

/** A duration as whole days, hours and minutes, each counted over the whole duration. */
data class DurationParts(val days: Int, val hours: Int, val minutes: Int)
