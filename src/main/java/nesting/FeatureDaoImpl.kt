/*
 * Keeps the features of each itinerary in the DbFeature table through Room. insertAll writes a
 * whole list in one transaction, and getByItineraryId reads an itinerary's rows back in ascending
 * id order. deleteByItineraryId removes an itinerary's rows with one shared compiled DELETE. Each
 * method first asserts it is not inside Room's suspending transaction, then does its work on the
 * calling thread.
 */
package nesting

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Room implementation of FeatureDao over the DbFeature table.
 */
public class FeatureDaoImpl(
    private val __db: RoomDatabase,
) : FeatureDao {
    /**
     * Example: a DbFeature with id 0 binds 0, which nullif turns into NULL, so a new key is
     * assigned. With id 12, OR REPLACE overwrites the stored row whose key is 12.
     */
    private val __insertAdapterOfDbFeature = object : EntityInsertionAdapter<DbFeature>(__db) {
        // nullif lets a zero id take the next key.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DbFeature` (`id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) VALUES (nullif(?, 0),?,?,?,?,?)"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbFeature) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.itineraryId)
            statement.bindLong(3, entity.iconId)
            statement.bindString(4, entity.name)
            // The boolean is stored as 1 or 0. Reading it back treats any nonzero value as true.
            statement.bindLong(5, if (entity.isFeatured) 1L else 0L)
            statement.bindString(6, entity.groupName)
        }
    }

    /**
     * The DELETE is compiled once and shared between calls. acquire lends it out, and release must
     * give it back even when the delete fails.
     */
    private val __preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String = "DELETE FROM DbFeature WHERE itineraryId = ?"
    }

    public override fun insertAll(features: List<DbFeature>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // All features go in under one transaction. If one row fails, the exception skips
            // setTransactionSuccessful and every row of the call is rolled back. An empty list
            // inserts nothing.
            __insertAdapterOfDbFeature.insert(features)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getByItineraryId(itineraryId: Long): List<DbFeature> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM DbFeature WHERE itineraryId = ? ORDER BY id", 1)
        _statement.bindLong(1, itineraryId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Column positions are looked up once before the loop and reused for every row.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfIsFeatured: Int = getColumnIndexOrThrow(_cursor, "isFeatured")
            val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
            val _result: MutableList<DbFeature> = ArrayList(_cursor.getCount())
            while (_cursor.moveToNext()) {
                _result.add(DbFeature(
                    _cursor.getLong(_cursorIndexOfId),
                    _cursor.getLong(_cursorIndexOfItineraryId),
                    _cursor.getLong(_cursorIndexOfIconId),
                    _cursor.getString(_cursorIndexOfName),
                    _cursor.getInt(_cursorIndexOfIsFeatured) != 0,
                    _cursor.getString(_cursorIndexOfGroupName),
                ))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public override fun deleteByItineraryId(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        // The statement is bound before the transaction begins. The outer finally releases it
        // whether or not the delete commits.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryId.acquire()
        _stmt.bindLong(1, itineraryId)
        try {
            __db.beginTransaction()
            try {
                // An itinerary with no features deletes nothing and still commits.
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
        /**
         * No type converter classes are listed, as every column maps to a number, boolean or
         * string.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
