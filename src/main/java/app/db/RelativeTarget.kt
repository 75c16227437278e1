package app.db

/**
 * What a notification's time is counted from: the start or end of the trip, or absolute time.
 */
enum class RelativeTarget(val value: String) {
    START("start"), END("end"), ABSOLUTE("absolute")
}
