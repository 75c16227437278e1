/*
 * Inserts a parentId/childId pair into folder_entry with no conflict clause. A row that breaks a
 * unique constraint makes the insert throw, and that exception is what lets the DAO's upsertion
 * wrapper switch to its update.
 */
package app.assets

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.directory.FolderEntry

class FolderEntryInsertAdapter(
        database: RoomDatabase,
) : EntityInsertionAdapter<FolderEntry>(database) {
    override fun createQuery(): String =
        "INSERT INTO `folder_entry` (`parentId`,`childId`) VALUES (?,?)"

    override fun bind(
            statement: SupportSQLiteStatement,
            entity: FolderEntry,
    ) {
        statement.bindLong(1, entity.parentId)
        statement.bindLong(2, entity.childId)
    }
}
