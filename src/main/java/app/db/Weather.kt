package app.db

/**
 * The last forecast downloaded for a location, kept as the server's JSON.
 */
data class Weather(
    val locationId: Long,
    val itineraryId: Long,
    val json: String?
)
