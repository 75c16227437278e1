/*
 * Updates the folder_entry row matched by parentId and childId. The entity's same two ids fill
 * both the SET and the WHERE placeholders, so a matched row keeps its values. The update touches a
 * row only when that pair already exists.
 */
package app.assets

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.directory.FolderEntry

class FolderEntryUpdateAdapter(
        database: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<FolderEntry>(database) {
    override fun createQuery(): String =
        "UPDATE `folder_entry` SET `parentId` = ?,`childId` = ? WHERE `parentId` = ? AND `childId` = ?"

    override fun bind(
            statement: SupportSQLiteStatement,
            entity: FolderEntry,
    ) {
        statement.bindLong(1, entity.parentId)
        statement.bindLong(2, entity.childId)
        statement.bindLong(3, entity.parentId)
        statement.bindLong(4, entity.childId)
    }
}
