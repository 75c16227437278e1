package nesting

/**
 * A feature of an itinerary, shown under its group name. An id of 0 lets Room assign the key.
 */
data class DbFeature(
    val id: Long = 0,
    val itineraryId: Long,
    val iconId: Long,
    val name: String,
    val isFeatured: Boolean,
    val groupName: String
)
