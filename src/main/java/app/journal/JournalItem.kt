package app.journal

import app.asset.DbFileAsset
import app.db.JournalEntity

/**
 * One journal entry as a day page shows it: its text, the date line under it and its photo.
 */
data class JournalItem(
    val uuid: String?,
    val dayNumber: Int,
    val state: JournalEntity.SyncAction,
    val text: String?,
    val date: String?,
    val asset: DbFileAsset?
)
