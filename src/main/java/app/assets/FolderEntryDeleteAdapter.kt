/*
 * Deletes the one folder_entry row matched on both parentId and childId, binding the entity's two
 * ids to the WHERE placeholders.
 */
package app.assets

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.directory.FolderEntry

class FolderEntryDeleteAdapter(
        database: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<FolderEntry>(database) {
    override fun createQuery(): String =
        "DELETE FROM `folder_entry` WHERE `parentId` = ? AND `childId` = ?"

    override fun bind(
            statement: SupportSQLiteStatement,
            entity: FolderEntry,
    ) {
        // Index order must match the placeholder order in createQuery.
        statement.bindLong(1, entity.parentId)
        statement.bindLong(2, entity.childId)
    }
}
