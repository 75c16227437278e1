package app.directory

/**
 * A directory (or voucher list, or daily activity) of an itinerary; parentId nests it.
 */
data class DirectoryEntity(
    val backendDirectoryId: Long,
    val title: String,
    val description: String,
    val type: String?,
    val itineraryId: Long,
    val backgroundDocumentId: Long?,
    val videoDocumentId: Long?,
    val parentId: Long?,
    val weekdaysRestriction: Int,
    val position: Int,
    val entityType: String
) {
    /**
     * Whether the entry is offered on [weekday] (1 = Monday to 7 = Sunday): bit weekday - 1 of
     * weekdaysRestriction is set, or no day is restricted (0).
     */
    fun isAvailableOn(weekday: Int): Boolean =
        weekdaysRestriction == 0 || weekdaysRestriction and (1 shl (weekday - 1)) != 0
}
