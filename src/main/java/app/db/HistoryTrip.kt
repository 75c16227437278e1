package app.db

/**
 * A reference code the user logged in with, newest by insertTime.
 */
data class HistoryTrip(
    val id: Long = 0,
    val refCode: String,
    val insertTime: Long,
    val isInspiration: Boolean
)
