package app.db

/**
 * A label the operator gives one screen of one itinerary; itineraryId and screen form the key.
 */
data class ScreenLabel(
    val itineraryId: Long,
    val screen: String,
    val label: String
)
