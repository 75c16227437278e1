/*
 * Stores and reads points of interest in the point_of_interest table through Room. insert binds
 * the ten fields of a DbPointOfInterest into a reused INSERT OR REPLACE statement inside a
 * transaction. findPoint runs a one-argument SELECT by id and maps the first row it finds. The row
 * mapping lives in the companion's readPointOfInterest so that TrackPoiDaoImpl can turn its joined
 * rows into the same objects; the cursor must already be moved onto a row. Null fields are written
 * as SQL NULL and read back as null.
 */
package maps

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.mapdata.DbPointOfInterest

/**
 * Room implementation of PointOfInterestDao over the point_of_interest table.
 */
public class PointOfInterestDaoImpl(
    private val __db: RoomDatabase,
) : PointOfInterestDao {
    /**
     * The adapter's statement is compiled once and reused for every insert. Its placeholders are
     * numbered 1 to 10 in the column order of createQuery, and bind must follow that order.
     */
    private val __insertAdapterOfDbPointOfInterest = object : EntityInsertionAdapter<DbPointOfInterest>(__db) {
        // On a key conflict the stored row is replaced instead of the insert failing.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `point_of_interest` (`id`,`latitude`,`longitude`,`infoLabel`,`country`,`iconId`,`iconLabel`,`longDescription`,`documentId`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
            statement.bindLong(1, entity.id)
            statement.bindDouble(2, entity.latitude)
            statement.bindDouble(3, entity.longitude)
            bindText(statement, 4, entity.infoLabel)
            bindText(statement, 5, entity.country)
            val _tmpIconId: Int? = entity.iconId
            // Example: an iconId of null binds NULL at placeholder 6, while an iconId of 3 binds
            // the long 3.
            if (_tmpIconId == null) statement.bindNull(6) else statement.bindLong(6, _tmpIconId.toLong())
            bindText(statement, 7, entity.iconLabel)
            bindText(statement, 8, entity.longDescription)
            val _tmpDocumentId: Long? = entity.documentId
            if (_tmpDocumentId == null) statement.bindNull(9) else statement.bindLong(9, _tmpDocumentId)
            bindText(statement, 10, entity.color)
        }

        // Text columns take NULL for a null value, because bindString accepts only a non-null
        // string.
        private fun bindText(statement: SupportSQLiteStatement, index: Int, value: String?) {
            if (value == null) statement.bindNull(index) else statement.bindString(index, value)
        }
    }

    public override fun insert(pointOfInterest: DbPointOfInterest): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // insertAndReturnId gives the new row's id. If it throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the insert back.
            val _result: Long = __insertAdapterOfDbPointOfInterest.insertAndReturnId(pointOfInterest)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    public override fun findPoint(id: Long): DbPointOfInterest? {
        // acquire takes a query from Room's pool sized for one argument. The finally below
        // releases it after the cursor is closed.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM point_of_interest WHERE id = ?", 1)
        _statement.bindLong(1, id)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // An id with no row leaves moveToFirst false, and the method returns null; only the
            // first row is mapped.
            return if (_cursor.moveToFirst()) readPointOfInterest(_cursor) else null
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public companion object {
        /**
         * No type converter classes are listed, as every column maps to a plain number or string.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()

        /**
         * Reads the point_of_interest columns of the cursor's current row.
         */
        internal fun readPointOfInterest(_cursor: Cursor): DbPointOfInterest {
            // Looks the column up by name at each call, so the mapping works whatever column order
            // the query returns. A missing column makes getColumnIndexOrThrow throw.
            fun text(column: String): String? {
                val index = getColumnIndexOrThrow(_cursor, column)
                return if (_cursor.isNull(index)) null else _cursor.getString(index)
            }
            // The two nullable numbers need isNull checks, since getInt and getLong never yield
            // null for a NULL column.
            val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
            val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
            return DbPointOfInterest(
                _cursor.getLong(getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getDouble(getColumnIndexOrThrow(_cursor, "latitude")),
                _cursor.getDouble(getColumnIndexOrThrow(_cursor, "longitude")),
                text("infoLabel"),
                text("country"),
                if (_cursor.isNull(_cursorIndexOfIconId)) null else _cursor.getInt(_cursorIndexOfIconId),
                text("iconLabel"),
                text("longDescription"),
                if (_cursor.isNull(_cursorIndexOfDocumentId)) null else _cursor.getLong(_cursorIndexOfDocumentId),
                text("color"),
            )
        }
    }
}
