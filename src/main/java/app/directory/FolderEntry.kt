package app.directory

/**
 * Links a directory (parentId) to a directory it holds (childId).
 */
data class FolderEntry(
    val parentId: Long,
    val childId: Long
)
