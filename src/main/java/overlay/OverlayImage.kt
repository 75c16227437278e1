package overlay

/**
 * One image of an overlay row; documentId names the document that holds the picture.
 */
data class OverlayImage(
    val id: Long = 0,
    val position: Int,
    val description: String?,
    val overlayRowId: Long,
    val documentId: Long?
)
