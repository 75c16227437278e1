package app.entries

import app.db.Itinerary

/** An itinerary of a nesting chain with its title (the root's account name), its photo's and logo's local files and its fetch state. */
data class ItemEntry(
    val itinerary: Itinerary,
    val title: String?,
    val documentUri: String?,
    val thumbnailUri: String?,
    val progress: Itinerary.ActivityType
)
