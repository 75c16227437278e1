package items

/** What the directory, voucher and daily-activity rows share: the item, its trip and what it shows. */
abstract class ItineraryItem {
    abstract val itemId: Long
    abstract val title: String
    abstract val itineraryId: Long
    abstract val description: String
    abstract val hasVideo: Boolean
    abstract val hasImage: Boolean
    abstract val isDetail: Boolean
}
