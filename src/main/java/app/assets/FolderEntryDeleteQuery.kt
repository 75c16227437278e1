/*
 * Reusable delete that removes every folder_entry row where one id appears as either parent or
 * child.
 */
package app.assets

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class FolderEntryDeleteQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
        "DELETE FROM folder_entry WHERE parentId = ? OR childId = ?"
}
