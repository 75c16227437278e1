/*
 * Maps DbLocation objects to and from rows of the location table through Room. The init block
 * builds each write path once per instance: an insert-or-replace adapter, a delete-by-id adapter,
 * an update adapter, an upsert adapter that pairs a plain insert with an update, and a shared
 * delete-by-itinerary statement. The public write methods run these inside explicit transactions.
 * Each read acquires a RoomSQLiteQuery, binds its arguments and turns the cursor into DbLocation
 * values one column at a time. Blocking methods query on the caller's thread; the Flow, Single and
 * suspend variants hand a Callable to Room or RxJava, which then decides when the query runs and
 * when it can be released.
 */
package app.itinerary6

import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RxRoom
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import app.db.DbLocation
import io.reactivex.Single
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement

/**
 * Room DAO over the `location` table. Every write binds the same ten columns in one fixed order,
 * and every read maps them back into the DbLocation constructor in that same order, so a column
 * change must be made in all of them together.
 */
internal class LocationDaoImpl(
    private val __db: RoomDatabase
) : DailyRepository {
    /**
     * Used by insertLocation; on a key conflict the existing row is deleted and the new one takes
     * its place, so the call always ends with exactly the given row stored under that key.
     */
    private val __replaceInsertAdapterOfLocation2: EntityInsertionAdapter<DbLocation>

    /**
     * Deletes one row matched by its id alone; every other field of the passed DbLocation is
     * ignored.
     */
    private val __deleteAdapterOfLocation2: EntityDeletionOrUpdateAdapter<DbLocation>

    /**
     * Rewrites every column of the row whose id equals the entity's id; its UPDATE OR ABORT clause
     * makes a constraint violation abort the statement instead of resolving it.
     */
    private val __updateAdapterOfLocation2: EntityDeletionOrUpdateAdapter<DbLocation>

    /**
     * Used by insertLocationSuspend; it tries the plain INSERT first and only falls back to the
     * UPDATE when that insert fails on a uniqueness conflict, so an existing row is changed in
     * place rather than deleted and reinserted.
     */
    private val __upsertionAdapterOfLocation2: EntityUpsertionAdapter<DbLocation>

    /**
     * One compiled statement shared by all calls to deleteDaysByItinerary; each caller must
     * acquire it, bind, execute and release it, and must not keep it after release.
     */
    private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement
    /**
     * Builds every adapter against the same __db, so all of them take part in whatever transaction
     * that database currently has open on the calling thread.
     */
    init {
        this.__replaceInsertAdapterOfLocation2 = object : EntityInsertionAdapter<DbLocation>(__db) {
            // nullif sends an id of 0 as NULL, leaving the key for the database to choose: id 0
            // binds NULL, while id 7 binds 7 and, under OR REPLACE, overwrites any row 7 already
            // stored.
            protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `location` (`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`showInMaps`,`showInWeather`,`timezoneName`,`documentId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            // Placeholder numbers must follow the column list in createQuery exactly; binding out
            // of order writes values into the wrong columns without any error.
            protected override fun bind(statement: SupportSQLiteStatement, entity: DbLocation) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.name)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                statement.bindLong(5, entity.itineraryId)
                statement.bindLong(6, entity.position)
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // the readers below turn any non-zero value back into true.
                val _tmp: Int = if (entity.showInMaps) 1 else 0
                statement.bindLong(7, _tmp.toLong())
                val _tmp_1: Int = if (entity.showInWeather) 1 else 0
                statement.bindLong(8, _tmp_1.toLong())
                // timezoneName and documentId are the only nullable fields, so only they need an
                // explicit bindNull; the other binds assume non-null values.
                if (entity.timezoneName == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.timezoneName)
                }
                if (entity.documentId == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, entity.documentId)
                }
            }
        }
        this.__deleteAdapterOfLocation2 = object : EntityDeletionOrUpdateAdapter<DbLocation>(__db) {
            // Only the key is bound, so a DbLocation whose other fields differ from the stored row
            // still deletes that row.
            protected override fun createQuery(): String = "DELETE FROM `location` WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: DbLocation) {
                statement.bindLong(1, entity.id)
            }
        }
        this.__updateAdapterOfLocation2 = object : EntityDeletionOrUpdateAdapter<DbLocation>(__db) {
            // The WHERE placeholder is the eleventh parameter, after the ten SET values; because
            // SET id takes the same entity id, the row keeps its key.
            protected override fun createQuery(): String =
                    "UPDATE OR ABORT `location` SET `id` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`itineraryId` = ?,`position` = ?,`showInMaps` = ?,`showInWeather` = ?,`timezoneName` = ?,`documentId` = ? WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: DbLocation) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.name)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                statement.bindLong(5, entity.itineraryId)
                statement.bindLong(6, entity.position)
                val _tmp: Int = if (entity.showInMaps) 1 else 0
                statement.bindLong(7, _tmp.toLong())
                val _tmp_1: Int = if (entity.showInWeather) 1 else 0
                statement.bindLong(8, _tmp_1.toLong())
                if (entity.timezoneName == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.timezoneName)
                }
                if (entity.documentId == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, entity.documentId)
                }
                // Slot 11 feeds the WHERE clause; it takes the same id as slot 1, so the update
                // never moves a row to a different key.
                statement.bindLong(11, entity.id)
            }
        }
        // Room's upsertion adapter runs the first adapter and, when it throws a uniqueness
        // constraint error, runs the second one with the same entity.
        this.__upsertionAdapterOfLocation2 =
                EntityUpsertionAdapter<DbLocation>(object : EntityInsertionAdapter<DbLocation>(__db) {
                    // Unlike the insert-or-replace query, this INSERT has no conflict clause, so a
                    // duplicate key raises the error that triggers the update fallback instead of
                    // silently replacing the row.
                    protected override fun createQuery(): String =
                            "INSERT INTO `location` (`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`showInMaps`,`showInWeather`,`timezoneName`,`documentId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

                    // Binds the same ten values in the same order as the other insert adapter.
                    protected override fun bind(statement: SupportSQLiteStatement, entity: DbLocation) {
                        statement.bindLong(1, entity.id)
                        statement.bindString(2, entity.name)
                        statement.bindDouble(3, entity.latitude)
                        statement.bindDouble(4, entity.longitude)
                        statement.bindLong(5, entity.itineraryId)
                        statement.bindLong(6, entity.position)
                        val _tmp: Int = if (entity.showInMaps) 1 else 0
                        statement.bindLong(7, _tmp.toLong())
                        val _tmp_1: Int = if (entity.showInWeather) 1 else 0
                        statement.bindLong(8, _tmp_1.toLong())
                        if (entity.timezoneName == null) {
                            statement.bindNull(9)
                        } else {
                            statement.bindString(9, entity.timezoneName)
                        }
                        if (entity.documentId == null) {
                            statement.bindNull(10)
                        } else {
                            statement.bindLong(10, entity.documentId)
                        }
                    }
                }, object : EntityDeletionOrUpdateAdapter<DbLocation>(__db) {
                    // A plain UPDATE matched by id, used only after the insert has failed; if no
                    // row has that id, nothing changes.
                    protected override fun createQuery(): String =
                            "UPDATE `location` SET `id` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`itineraryId` = ?,`position` = ?,`showInMaps` = ?,`showInWeather` = ?,`timezoneName` = ?,`documentId` = ? WHERE `id` = ?"

                    // Same eleven-slot layout as the other update adapter, with the id bound again
                    // in slot 11 for the WHERE clause.
                    protected override fun bind(statement: SupportSQLiteStatement, entity: DbLocation) {
                        statement.bindLong(1, entity.id)
                        statement.bindString(2, entity.name)
                        statement.bindDouble(3, entity.latitude)
                        statement.bindDouble(4, entity.longitude)
                        statement.bindLong(5, entity.itineraryId)
                        statement.bindLong(6, entity.position)
                        val _tmp: Int = if (entity.showInMaps) 1 else 0
                        statement.bindLong(7, _tmp.toLong())
                        val _tmp_1: Int = if (entity.showInWeather) 1 else 0
                        statement.bindLong(8, _tmp_1.toLong())
                        if (entity.timezoneName == null) {
                            statement.bindNull(9)
                        } else {
                            statement.bindString(9, entity.timezoneName)
                        }
                        if (entity.documentId == null) {
                            statement.bindNull(10)
                        } else {
                            statement.bindLong(10, entity.documentId)
                        }
                        statement.bindLong(11, entity.id)
                    }
                })
        // Shared, not rebuilt for each call, because the SQL text never changes; only the bound
        // itinerary id varies.
        this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM location WHERE itineraryId = ?"
        }
    }

    /**
     * Blocking insert that returns the new row id. Because the adapter uses INSERT OR REPLACE, a
     * DbLocation carrying an existing id replaces that row, and an id of 0 gets a fresh key.
     */
    public override fun insertLocation(obj: DbLocation): Long {
        // Room's check that this blocking call is not made from inside a suspending transaction,
        // where it would run outside that transaction's connection.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in the
            // finally block rolls the write back instead of committing it.
            val _result: Long = __replaceInsertAdapterOfLocation2.insertAndReturnId(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Suspending counterpart of insertLocation that upserts rather than replaces, so a conflicting
     * row is updated in place and keeps its identity instead of being deleted first.
     */
    public override suspend fun insertLocationSuspend(location: DbLocation): Long {
        // The true argument makes Room run the Callable on its transaction executor, so the
        // suspend call does not block the caller's thread.
        return CoroutinesRoom.execute(__db, true, object : Callable<Long> {
            public override fun call(): Long {
                __db.beginTransaction()
                try {
                    // A fresh insert returns the new row id; when Room falls back to the update,
                    // it reports -1 instead of an id, so callers cannot rely on the value being a
                    // real key.
                    val _result: Long = __upsertionAdapterOfLocation2.upsertAndReturnId(location)
                    __db.setTransactionSuccessful()
                    return _result
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Deletes every location whose itineraryId matches, in one statement inside a transaction; an
     * id with no matching rows deletes nothing and does not fail.
     */
    public override fun deleteDaysByItinerary(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        // The statement is acquired and bound before the try block, and the outer finally releases
        // it on every path, including when the delete throws.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
        _stmt.bindLong(1, itineraryId)
        try {
            __db.beginTransaction()
            try {
                // The number of deleted rows is returned by executeUpdateDelete but dropped here,
                // so callers cannot tell whether anything matched.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteByItinerary.release(_stmt)
        }
    }

    /**
     * Emits the ordered locations of whichever itinerary the newest reference_history entry points
     * to, and emits again whenever any of the three tables involved changes.
     */
    public override fun observeAll(): Flow<List<DbLocation>> {
        // The lookup runs inside out: the newest reference_history row by insertTime gives a
        // refCode, the itinerary whose refNumber equals it gives an id, and that id selects the
        // locations. With no history rows, or no matching itinerary, the subquery yields NULL,
        // itineraryId = NULL never holds, and the Flow emits an empty list. If several itineraries
        // share the refNumber, SQLite uses the first row the inner query returns.
        val _sql: String =
                "SELECT * FROM location WHERE itineraryId = (SELECT iti.id FROM itinerary AS iti WHERE refNumber = (SELECT refCode FROM reference_history ORDER BY insertTime DESC LIMIT 1)) ORDER BY position ASC"
        // The second argument is the number of bind parameters; this query takes none, so the
        // statement is reused unchanged for every emission.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 0)
        // The table names tell Room which invalidations rerun the query; a table used in the SQL
        // but left out of this list would not trigger fresh emissions.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("location", "itinerary",
                "reference_history"), object : Callable<List<DbLocation>> {
            public override fun call(): List<DbLocation> {
                // Runs on Room's query executor each time the Flow re-queries; the false argument
                // means the cursor is not wrapped in a transaction.
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    // Columns are found by name rather than by position, so the order produced by
                    // SELECT * does not matter, but a renamed or missing column makes this throw
                    // before any row is read.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
                    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
                    val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
                    val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
                    val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
                    val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
                    val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
                    // getCount presizes the list to the row count, so adding items never triggers
                    // a resize.
                    val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: DbLocation
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpPosition: Long
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                        val _tmpShowInMaps: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                        // Any non-zero stored value becomes true: 1 gives true, 0 gives false, and
                        // a stray 2 would also read as true.
                        _tmpShowInMaps = _tmp != 0
                        val _tmpShowInWeather: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                        _tmpShowInWeather = _tmp_1 != 0
                        val _tmpTimezoneName: String?
                        if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                            _tmpTimezoneName = null
                        } else {
                            _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                        }
                        val _tmpDocumentId: Long?
                        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                            _tmpDocumentId = null
                        } else {
                            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                        }
                        // Constructor arguments follow the column order of the write adapters, so
                        // the mapping stays symmetric with how rows are written.
                        _item = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpShowInMaps, _tmpShowInWeather,
                                _tmpTimezoneName, _tmpDocumentId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Only the cursor is closed here; the statement must live on, because the Flow
                    // may run this Callable again after every table change.
                    _cursor.close()
                }
            }

            // The statement is released only when the Callable itself is garbage collected, which
            // happens once the Flow and its reruns are gone.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Blocking read of all locations in one itinerary, sorted by position in ascending order; an
     * unknown itinerary id gives an empty list rather than null.
     */
    public override fun getDaysOfItinerary(itineraryId: Long): List<DbLocation> {
        val _sql: String = "SELECT * FROM location WHERE itineraryId = ? ORDER BY position ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // Room's guard against this blocking query running inside a suspending transaction, placed
        // after binding but before the cursor is opened.
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
            // Rows come back already in position order from SQL, so the list keeps cursor order
            // and is not sorted again in code.
            val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DbLocation
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                // Decoded the same way as everywhere else in the class: zero means false, anything
                // else means true.
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null
                } else {
                    _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                }
                // Each row becomes its own DbLocation, so the returned list holds no shared
                // instances.
                _item = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                        _tmpPosition, _tmpShowInMaps, _tmpShowInWeather, _tmpTimezoneName,
                        _tmpDocumentId)
                _result.add(_item)
            }
            return _result
        } finally {
            // Both are freed here because this statement serves exactly one query; releasing it
            // returns it to Room's statement pool for reuse.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the itinerary's locations that are shown in maps, plus the one location whose id is
     * given even if it is hidden. Example: rows 1 and 3 with showInMaps set and row 2 without it;
     * locationId 2 returns 1, 2 and 3 in position order, while a null locationId returns only 1
     * and 3.
     */
    public override fun getDaysForLocation(itineraryId: Long, locationId: Long?): List<DbLocation> {
        // The parentheses keep the OR inside the itinerary filter; without them, a matching id
        // from another itinerary would also be returned.
        val _sql: String =
                "SELECT * FROM location WHERE itineraryId = ? AND (showInMaps = 1 OR id = ? ) ORDER BY position ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        // A null id is bound as SQL NULL, and id = NULL is never true, so only the showInMaps
        // branch can match.
        if (locationId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindLong(_argIndex, locationId)
        }
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
            // The list is presized from the cursor, so a result of zero rows allocates an empty
            // list and skips the loop.
            val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DbLocation
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                // showInMaps is always true on rows reached through the first branch of the
                // filter, but a row matched by id may carry false.
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null
                } else {
                    _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                }
                _item = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                        _tmpPosition, _tmpShowInMaps, _tmpShowInWeather, _tmpTimezoneName,
                        _tmpDocumentId)
                _result.add(_item)
            }
            return _result
        } finally {
            // Cursor and statement are both released on every exit path, including when a column
            // lookup throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the itinerary's map-visible locations in position order as a Single; it is not a
     * live stream, and each subscription runs the query once.
     */
    public override fun observeDaysByItinerary(itineraryId: Long): Single<List<DbLocation>> {
        val _sql: String =
                "SELECT * FROM location WHERE itineraryId = ? AND showInMaps = 1 ORDER BY position ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // fromCallable defers the query until subscription and runs it on whatever scheduler the
        // subscriber uses; this path makes no assertNotSuspendingTransaction check.
        return Single.fromCallable(object : Callable<List<DbLocation>> {
            public override fun call(): List<DbLocation> {
                // The bound statement is shared by every subscription to the same Single, which is
                // why it is not released after each run.
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
                    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
                    val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
                    val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
                    val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
                    val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
                    val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
                    val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: DbLocation
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpPosition: Long
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                        val _tmpShowInMaps: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                        // The filter selects only showInMaps = 1 rows, so this flag reads true on
                        // every returned item.
                        _tmpShowInMaps = _tmp != 0
                        val _tmpShowInWeather: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                        _tmpShowInWeather = _tmp_1 != 0
                        val _tmpTimezoneName: String?
                        if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                            _tmpTimezoneName = null
                        } else {
                            _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                        }
                        val _tmpDocumentId: Long?
                        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                            _tmpDocumentId = null
                        } else {
                            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                        }
                        // The nullable fields arrive as null where the row holds NULL, never as 0
                        // or an empty string.
                        _item = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpShowInMaps, _tmpShowInWeather,
                                _tmpTimezoneName, _tmpDocumentId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // The cursor is closed after each run, while the statement stays open for
                    // later subscriptions and is freed in finalize below.
                    _cursor.close()
                }
            }

            // Release is tied to garbage collection of the Callable, so the statement stays
            // acquired for as long as the Single is reachable.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Returns every location of the given itinerary as a Single, with no showInMaps filter; the
     * argument is matched against itineraryId, not against the location id.
     */
    public override fun observeDayById(itineraryId: Long): Single<List<DbLocation>> {
        // There is no ORDER BY, so SQL does not fix the row order; callers that need position
        // order must sort the list themselves.
        val _sql: String = "SELECT * FROM location WHERE itineraryId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // Each subscription reruns the query, so a second subscriber sees rows written after the
        // first subscription.
        return Single.fromCallable(object : Callable<List<DbLocation>> {
            public override fun call(): List<DbLocation> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
                    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
                    val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
                    val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
                    val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
                    val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
                    val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
                    // An itinerary with no locations produces an empty list, which the Single
                    // emits as a success rather than an error.
                    val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: DbLocation
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpPosition: Long
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                        val _tmpShowInMaps: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                        _tmpShowInMaps = _tmp != 0
                        val _tmpShowInWeather: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                        // Uses the same non-zero test as the other readers, so a value written
                        // through any adapter here reads back unchanged.
                        _tmpShowInWeather = _tmp_1 != 0
                        val _tmpTimezoneName: String?
                        if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                            _tmpTimezoneName = null
                        } else {
                            _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                        }
                        val _tmpDocumentId: Long?
                        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                            _tmpDocumentId = null
                        } else {
                            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                        }
                        // The arguments follow the constructor order shared by every reader in the
                        // class.
                        _item = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpShowInMaps, _tmpShowInWeather,
                                _tmpTimezoneName, _tmpDocumentId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // The cursor is closed after each run; the statement is freed in finalize
                    // because the Single may be subscribed to again.
                    _cursor.close()
                }
            }

            // This runs only on garbage collection of the Callable, not when a subscription ends.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Suspending version of observeDayById that returns the same unordered rows once; coroutine
     * cancellation reaches the running query through the cancellation signal.
     */
    public override suspend fun getDaySuspend(itineraryId: Long): List<DbLocation> {
        val _sql: String = "SELECT * FROM location WHERE itineraryId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // Room's helper creates the signal that CoroutinesRoom.execute triggers when the calling
        // coroutine is cancelled.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        // The false argument means no transaction is opened; Room moves the Callable off the
        // caller's thread and suspends until it returns.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DbLocation>> {
            public override fun call(): List<DbLocation> {
                // Passing the same signal to query lets a cancellation interrupt the cursor while
                // rows are still being read.
                val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
                    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
                    val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
                    val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
                    val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
                    val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
                    val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
                    // The presize uses the cursor's count, which on an empty itinerary is 0.
                    val _result: MutableList<DbLocation> = ArrayList<DbLocation>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: DbLocation
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpPosition: Long
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                        val _tmpShowInMaps: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                        _tmpShowInMaps = _tmp != 0
                        val _tmpShowInWeather: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                        // The flags decode as in the other readers: zero is false, any other value
                        // is true.
                        _tmpShowInWeather = _tmp_1 != 0
                        val _tmpTimezoneName: String?
                        if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                            _tmpTimezoneName = null
                        } else {
                            _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                        }
                        val _tmpDocumentId: Long?
                        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                            _tmpDocumentId = null
                        } else {
                            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                        }
                        // Each DbLocation is built after all ten columns of the current row have
                        // been read, so no half-filled object reaches the list.
                        _item = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude,
                                _tmpItineraryId, _tmpPosition, _tmpShowInMaps, _tmpShowInWeather,
                                _tmpTimezoneName, _tmpDocumentId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // The statement is released inside call itself because this Callable runs only
                    // once per suspend call, unlike the Flow and Single paths.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Blocking read of a single location of the given itinerary, or null when it has none.
     */
    public override fun getDay(itineraryId: Long): DbLocation? {
        // LIMIT 1 with no ORDER BY returns whichever matching row SQLite produces first, which is
        // not necessarily the one with the lowest position.
        val _sql: String =
                "SELECT * FROM location WHERE itineraryId = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
            // moveToFirst returning false means no row matched; that is the only case that yields
            // null.
            val _result: DbLocation?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                // Decoded by the same non-zero test, so the single row reads back exactly as
                // written.
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null
                } else {
                    _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                }
                // Only the first cursor row is read; LIMIT 1 already guarantees there is no second
                // one.
                _result = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                        _tmpPosition, _tmpShowInMaps, _tmpShowInWeather, _tmpTimezoneName,
                        _tmpDocumentId)
            } else {
                _result = null
            }
            return _result
        } finally {
            // Both the cursor and the one-shot statement are freed before the value reaches the
            // caller, whether or not a row was found.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks a location up by its own id and returns null when no row has that id.
     */
    public override fun findDayById(locationId: Long): DbLocation? {
        // With id as the row key at most one row can match, so reading only the first row loses
        // nothing.
        val _sql: String = "SELECT * FROM location WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, locationId)
        // Blocking call, guarded against use inside a suspending transaction like the other direct
        // reads.
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfShowInMaps: Int = getColumnIndexOrThrow(_cursor, "showInMaps")
            val _cursorIndexOfShowInWeather: Int = getColumnIndexOrThrow(_cursor, "showInWeather")
            val _cursorIndexOfTimezoneName: Int = getColumnIndexOrThrow(_cursor, "timezoneName")
            val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
            // Stays null unless moveToFirst finds a row; an id of 0 matches nothing when the
            // inserts have stored 0 as NULL and let the database pick the key.
            val _result: DbLocation?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpPosition: Long
                _tmpPosition = _cursor.getLong(_cursorIndexOfPosition)
                val _tmpShowInMaps: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowInMaps)
                // Zero maps to false and any other stored value to true.
                _tmpShowInMaps = _tmp != 0
                val _tmpShowInWeather: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowInWeather)
                _tmpShowInWeather = _tmp_1 != 0
                val _tmpTimezoneName: String?
                if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
                    _tmpTimezoneName = null
                } else {
                    _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName)
                }
                val _tmpDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null
                } else {
                    _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                }
                // All ten columns are mapped in the same order the write adapters bind them.
                _result = DbLocation(_tmpId, _tmpName, _tmpLatitude, _tmpLongitude, _tmpItineraryId,
                        _tmpPosition, _tmpShowInMaps, _tmpShowInWeather, _tmpTimezoneName,
                        _tmpDocumentId)
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor and statement are released in finally, so a failed column lookup does not
            // leak either one.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * The list can be empty because the only values needing conversion, the two Booleans, are
     * turned into 1 and 0 inline in every bind and read above.
     */
    public companion object {
        // No type converters are needed by this DAO.
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
