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
)
