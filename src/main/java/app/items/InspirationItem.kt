package app.items

/** One image of an inspiration's overlay row: its remote and local address, the row's position and label, and the note shown once per row. */
data class InspirationItem(
    val id: Long,
    val imageUrl: String?,
    val imageLocalUrl: String?,
    val index: Int,
    val day: String?,
    val label: String?
)
