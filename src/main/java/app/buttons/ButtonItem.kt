package app.buttons

import document.Document

/**
 * Equality, hashing and copy cover all seven fields; document may be null.
 */
data class ButtonItem(
    val id: Long,
    val label: String,
    val segue: String,
    val iconPath: String,
    val document: Document?,
    val ownerId: Long,
    val itineraryId: Long,
)
