/*
 * Implements the client queries over a Room database. An insertion adapter writes whole rows, a
 * shared delete statement removes an itinerary's clients, and a cursor read rebuilds DbClient
 * objects in id order. Writes run inside their own transaction and must not be called from a
 * suspending one. The nullable friendly name and current-user flag go in as SQL NULL and come back
 * as null, so all three states of the flag survive a round trip.
 */
package dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbClient

/**
 * Room implementation of ClientDao over the client table.
 */
public class ClientDaoImpl(
    private val __db: RoomDatabase,
) : ClientDao {
    private val __insertAdapterOfDbClient = object : EntityInsertionAdapter<DbClient>(__db) {
        // nullif lets a zero id take the next key.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `client` (`id`,`backendId`,`fullName`,`friendlyName`,`hasPersonalisedContent`,`isCurrentForAuthenticatedUser`,`itineraryId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        // Positions 1 to 7 follow the column list in the insert statement. Booleans are stored as
        // 1 or 0, so isCurrentForAuthenticatedUser values of true, false and null become 1, 0 and
        // NULL.
        protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.backendId)
            statement.bindString(3, entity.fullName)
            val _tmpFriendlyName: String? = entity.friendlyName
            if (_tmpFriendlyName == null) statement.bindNull(4) else statement.bindString(4, _tmpFriendlyName)
            statement.bindLong(5, if (entity.hasPersonalisedContent) 1L else 0L)
            val _tmpIsCurrent: Boolean? = entity.isCurrentForAuthenticatedUser
            if (_tmpIsCurrent == null) statement.bindNull(6) else statement.bindLong(6, if (_tmpIsCurrent) 1L else 0L)
            statement.bindLong(7, entity.itineraryId)
        }
    }

    /**
     * One compiled statement is shared and must be released after every acquire, as
     * deleteByItineraryId does in its finally block.
     */
    private val __preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String = "DELETE FROM client WHERE itineraryId = ?"
    }

    /**
     * The insert is wrapped in a transaction that is marked successful only after the row id comes
     * back; if the adapter throws, endTransaction rolls it back. With OR REPLACE, a row clashing
     * on a key is replaced and the new row's id is returned.
     */
    public override fun insert(client: DbClient): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertAdapterOfDbClient.insertAndReturnId(client)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getForItinerary(itineraryId: Long): List<DbClient> {
        // Ordering by id gives rows in key order. An itinerary with no clients yields an empty
        // list, not null.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM client WHERE itineraryId = ? ORDER BY id", 1)
        _statement.bindLong(1, itineraryId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Column indexes are looked up once by name, so a renamed column throws here before
            // any row is read.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
            val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
            val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor, "friendlyName")
            val _cursorIndexOfHasPersonalisedContent: Int = getColumnIndexOrThrow(_cursor, "hasPersonalisedContent")
            val _cursorIndexOfIsCurrent: Int = getColumnIndexOrThrow(_cursor, "isCurrentForAuthenticatedUser")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _result: MutableList<DbClient> = ArrayList(_cursor.getCount())
            while (_cursor.moveToNext()) {
                _result.add(DbClient(
                    _cursor.getLong(_cursorIndexOfId),
                    _cursor.getLong(_cursorIndexOfBackendId),
                    _cursor.getString(_cursorIndexOfFullName),
                    if (_cursor.isNull(_cursorIndexOfFriendlyName)) null else _cursor.getString(_cursorIndexOfFriendlyName),
                    _cursor.getInt(_cursorIndexOfHasPersonalisedContent) != 0,
                    if (_cursor.isNull(_cursorIndexOfIsCurrent)) null else _cursor.getInt(_cursorIndexOfIsCurrent) != 0,
                    _cursor.getLong(_cursorIndexOfItineraryId),
                ))
            }
            return _result
        } finally {
            // Closing the cursor and releasing the query in finally returns them even when reading
            // a row throws.
            _cursor.close()
            _statement.release()
        }
    }

    public override fun deleteByItineraryId(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryId.acquire()
        _stmt.bindLong(1, itineraryId)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteByItineraryId.release(_stmt)
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
