/*
 * Stores folder_entry rows, each linking a parentId to a childId, through Room. Every method runs
 * its work inside CoroutinesRoom.execute, so callers suspend while Room runs the statement. The
 * write paths open an explicit transaction and commit only after the statement succeeds. The
 * adapters and the shared delete statement are built once per DAO and reused across calls.
 */
package app.assets

import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import app.directory.FolderEntry

class FolderEntryDaoImpl(
        private val database: RoomDatabase,
) : directory.FolderEntryDao {
    private val insertOrReplaceAdapter =
        FolderEntryInsertOrReplaceAdapter(database)

    private val deleteAdapter =
        FolderEntryDeleteAdapter(database)

    private val updateOrAbortAdapter =
        FolderEntryUpdateOrAbortAdapter(database)

    private val deleteStatement =
        FolderEntryDeleteQuery(database)

    /**
     * Tries the plain insert first and, on a unique-constraint conflict, falls back to the update
     * adapter for the same entity.
     */
    private val insertOrUpdateAdapter =
        EntityUpsertionAdapter(
                FolderEntryInsertAdapter(database),
                FolderEntryUpdateAdapter(database),
        )

    override suspend fun insertEntry(
            entity: FolderEntry,
    ): Long {
        return CoroutinesRoom.execute(database, true) {
            database.beginTransaction()

            try {
                // Gives the new row id when the insert runs, or -1 when the row already existed
                // and the update path ran.
                val result =
                    insertOrUpdateAdapter.upsertAndReturnId(entity)

                // Without this mark, endTransaction rolls back, so an exception from the upsert
                // leaves the table unchanged.
                database.setTransactionSuccessful()

                result
            } finally {
                database.endTransaction()
            }
        }
    }

    override suspend fun fetchTrip(
            tripId: Long,
    ) {
        CoroutinesRoom.execute(database, true) {
            // The shared statement is handed out per call and is released in the outer finally so
            // later calls can reuse it.
            val stmt = deleteStatement.acquire()

            // Both placeholders take the same id, so every row where it is either the parent or
            // the child is removed.
            stmt.bindLong(1, tripId)
            stmt.bindLong(2, tripId)

            try {
                database.beginTransaction()

                try {
                    stmt.executeUpdateDelete()

                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteStatement.release(stmt)
            }
        }
    }

    override suspend fun pushTrip(
            tripId: Long,
    ): List<Long> {
        val sql = "SELECT childId FROM folder_entry WHERE parentId = ?"

        // The pooled query object is returned to Room in the finally block, after the cursor
        // closes.
        val stmt = RoomSQLiteQuery.acquire(sql, 1)

        stmt.bindLong(1, tripId)

        // Reads run without a transaction, and the cancellation signal lets a cancelled coroutine
        // abort the query.
        return CoroutinesRoom.execute(
                database,
                inTransaction = false,
                cancellationSignal = createCancellationSignal(),
        ) {
            val cursor = query(database, stmt, false, null)

            try {
                // The list is sized from the cursor count, and an id with no children gives an
                // empty list.
                val list = ArrayList<Long>(cursor.count)

                while (cursor.moveToNext()) {
                    list.add(cursor.getLong(0))
                }

                list
            } finally {
                cursor.close()
                stmt.release()
            }
        }
    }

    override suspend fun pushTrips(
            tripIds: List<Long>,
    ) {
        CoroutinesRoom.execute(database, true) {
            val builder = newStringBuilder()

            builder.append("DELETE FROM folder_entry WHERE parentId IN (")
            val startIndex1 = 1
            appendPlaceholders(builder, tripIds.size)

            builder.append(") OR childId IN (")

            // The second IN list's indexes follow the first, so for ids [7, 9] the parentId list
            // binds 1 and 2 and the childId list binds 3 and 4.
            val startIndex2 = startIndex1 + tripIds.size

            appendPlaceholders(builder, tripIds.size)
            builder.append(")")

            // The statement is compiled on each call because the placeholder count changes with
            // the list size.
            val stmt = database.compileStatement(builder.toString())

            tripIds.forEachIndexed {
                index, parentId ->

                stmt.bindLong(startIndex1 + index, parentId)
                stmt.bindLong(startIndex2 + index, parentId)
            }

            database.beginTransaction()

            try {
                stmt.executeUpdateDelete()

                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    companion object {
        /**
         * Both columns are bound as plain longs, so no type converters are listed.
         */
        fun getRequiredConverters(): List<Class<*>> =
            kotlin.collections.emptyList()
    }
}
