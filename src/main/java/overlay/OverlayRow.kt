package overlay

/**
 * A row of overlay images on an inspiration's screen. An id of 0 lets Room assign the key.
 */
data class OverlayRow(
    val id: Long = 0,
    val title: String?,
    val position: Int,
    val inspirationId: Long
)
