/*
 * Runs the same row update with an explicit OR ABORT clause, so a constraint conflict backs out
 * only this statement and raises an error. Indexes 1 and 2 fill SET and indexes 3 and 4 fill
 * WHERE, all from the entity.
 */
package app.assets

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.directory.FolderEntry

class FolderEntryUpdateOrAbortAdapter(
        database: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<FolderEntry>(database) {
    override fun createQuery(): String =
        "UPDATE OR ABORT `folder_entry` SET `parentId` = ?,`childId` = ? WHERE `parentId` = ? AND `childId` = ?"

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
