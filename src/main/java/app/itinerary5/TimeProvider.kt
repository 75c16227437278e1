package app.itinerary5

/** The current time in epoch milliseconds (open, so a test can fix it). */
open class TimeProvider {
    open fun now(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = now()

    fun currentDateTime(): Long = now()
}
