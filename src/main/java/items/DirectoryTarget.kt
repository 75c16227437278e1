package items

/** A tap that opens the item's own directory screen. */
data class DirectoryTarget(val item: ItineraryItem) : OpenTarget()
