/*
 * Inserts a parentId/childId pair into folder_entry. On a unique-constraint conflict, SQLite
 * deletes the clashing row and writes the new pair in its place, so duplicates do not throw.
 */
package app.assets

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.directory.FolderEntry

class FolderEntryInsertOrReplaceAdapter(
        database: RoomDatabase,
) : EntityInsertionAdapter<FolderEntry>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `folder_entry` (`parentId`,`childId`) VALUES (?,?)"

    override fun bind(
            statement: SupportSQLiteStatement,
            entity: FolderEntry,
    ) {
        statement.bindLong(1, entity.parentId)
        statement.bindLong(2, entity.childId)
    }
}
