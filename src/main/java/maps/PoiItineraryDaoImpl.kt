/*
 * Maps PoiItinerary rows to and from the poi_itinerary table. Inserts go through an insertion
 * adapter inside a transaction, and both queries share read, which builds objects from the cursor
 * by column name. getPoisForItinerary defers its query into an RxJava Single, while findByType
 * runs at once on the calling thread. Both queries filter by itinerary and sort by position.
 */
package maps

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.TypeConverters
import app.mapdata.PoiItinerary
import app.mapdata.PoiItinerary.PoiType
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Room implementation of PoiItineraryDao over the poi_itinerary table; the type is stored as its
 * value.
 */
public class PoiItineraryDaoImpl(
    private val __db: RoomDatabase,
) : PoiItineraryDao {
    /**
     * One converter instance turns the type to its stored string and back. Writes and the type
     * filter use the same form, so they match.
     */
    private val __typeConverters: TypeConverters = TypeConverters()

    private val __insertAdapterOfPoiItinerary = object : EntityInsertionAdapter<PoiItinerary>(__db) {
        // OR REPLACE makes a row that breaks a uniqueness constraint overwrite the existing row
        // instead of failing.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `poi_itinerary` (`itineraryId`,`poiId`,`type`,`position`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SupportSQLiteStatement, entity: PoiItinerary) {
            statement.bindLong(1, entity.itineraryId)
            statement.bindLong(2, entity.poiId)
            statement.bindString(3, __typeConverters.syncModeToString(entity.type))
            val _tmpPosition: Int? = entity.position
            // A null position is stored as SQL NULL; otherwise it is widened to Long.
            if (_tmpPosition == null) statement.bindNull(4) else statement.bindLong(4, _tmpPosition.toLong())
        }
    }

    public override fun insert(poiItinerary: PoiItinerary): Long {
        // Room throws here if this blocking call is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertAdapterOfPoiItinerary.insertAndReturnId(poiItinerary)
            // Marking success before endTransaction commits the insert. If the insert throws,
            // endTransaction in finally rolls it back.
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getPoisForItinerary(itineraryId: Long): Single<List<PoiItinerary>> {
        // In SQLite, NULL positions sort before all numbers in ascending order, so rows without a
        // position come first.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM poi_itinerary WHERE itineraryId = ? ORDER BY position", 1)
        _statement.bindLong(1, itineraryId)
        // Nothing runs now. Each subscription runs the query on the subscriber's thread, and it
        // skips the suspending-transaction check.
        return Single.fromCallable(object : Callable<List<PoiItinerary>> {
            public override fun call(): List<PoiItinerary> = read(_statement)

            // The statement is released only when the callable is collected, so repeated
            // subscriptions can reuse it.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    public override fun findByType(itineraryId: Long, type: PoiType): List<PoiItinerary> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM poi_itinerary WHERE itineraryId = ? AND type = ? ORDER BY position", 2)
        _statement.bindLong(1, itineraryId)
        // The type is bound in the same string form insert writes, so the filter matches stored
        // rows.
        _statement.bindString(2, __typeConverters.syncModeToString(type))
        __db.assertNotSuspendingTransaction()
        try {
            return read(_statement)
        } finally {
            // Released as soon as the rows are read, because this statement is used only once.
            _statement.release()
        }
    }

    private fun read(_statement: RoomSQLiteQuery): List<PoiItinerary> {
        // Runs without copying the cursor and without a cancellation signal.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Columns are found by name, so the column order of SELECT * does not matter. A
            // missing column throws.
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPoiId: Int = getColumnIndexOrThrow(_cursor, "poiId")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _result: MutableList<PoiItinerary> = ArrayList(_cursor.getCount())
            while (_cursor.moveToNext()) {
                // A stored type that the converter maps to null fails the whole read with
                // IllegalStateException.
                val _tmpType: PoiType = __typeConverters.stringToSyncMode(_cursor.getString(_cursorIndexOfType))
                    ?: error("Expected NON-NULL 'PoiItinerary.PoiType', but it was NULL.")
                _result.add(PoiItinerary(
                    _cursor.getLong(_cursorIndexOfItineraryId),
                    _cursor.getLong(_cursorIndexOfPoiId),
                    _tmpType,
                    if (_cursor.isNull(_cursorIndexOfPosition)) null else _cursor.getInt(_cursorIndexOfPosition),
                ))
            }
            return _result
        } finally {
            // The cursor is closed even when mapping a row throws.
            _cursor.close()
        }
    }

    public companion object {
        /**
         * Returns an empty list because the only converter is created directly in this class
         * rather than supplied by the database.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
