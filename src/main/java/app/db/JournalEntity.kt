package app.db

/**
 * A journal entry; syncAction says what still has to be sent to the server.
 */
data class JournalEntity(
    val uuid: String,
    val addedAt: Long,
    val username: String?,
    val day: Int,
    val position: Int?,
    val content: String?,
    val isOwner: Boolean,
    val imageLastUpdated: Long?,
    val lastUpdated: Long,
    val syncAction: SyncAction,
    val itineraryId: Long,
    val documentId: Long?
) {
    enum class SyncAction(val value: String) {
        NONE("none"), POST_ADD("post_add"), POST_EDIT_FILE("post_edit_file"), DELETE("delete")
    }
}
