/*
 * Stores and reads DbNestedItinerary rows through Room. The constructor builds reusable statement
 * adapters once. Each write method hands entities to one of those adapters inside a transaction,
 * and each read method acquires a pooled RoomSQLiteQuery, binds its arguments and maps the cursor
 * back into entities. Suspend methods run their work through CoroutinesRoom.execute, blocking
 * methods first assert they are not inside a suspending transaction, and findByNestedItineraryId
 * defers its query to an RxJava Single. Every entity mapping turns the nullable Boolean
 * displayBookNow into a nullable integer column and back.
 */
package wr

import app.itinerary7.NestedItineraryDao
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RxRoom
import nesting.DbNestedItinerary
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Single
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import java.util.concurrent.Callable

/**
 * Maps DbNestedItinerary to the DbNestedItinerary table. locationId is the key for delete, update
 * and upsert, and the itineraryId and nestedItineraryId columns link rows to itineraries.
 */
class NestedItineraryDao_Impl(db: RoomDatabase) : NestedItineraryDao {
    /**
     * The single database handle that every adapter, query and transaction in this class runs
     * against.
     */
    private val database: RoomDatabase

    /**
     * Writes whole rows with INSERT OR REPLACE, so a clash on the key replaces the stored row
     * instead of failing.
     */
    private val insertAdapter: EntityInsertionAdapter<DbNestedItinerary>

    /**
     * Deletes rows by key alone; it backs both delete and deleteAll.
     */
    private val deleteAdapter: EntityDeletionOrUpdateAdapter<DbNestedItinerary>

    /**
     * Rewrites every column of the row whose locationId matches the entity.
     */
    private val updateAdapter: EntityDeletionOrUpdateAdapter<DbNestedItinerary>

    /**
     * A fixed statement with no arguments that prunes rows whose location no longer exists.
     */
    private val deleteUnlinkedAdapter: SharedSQLiteStatement

    /**
     * Pairs a plain insert with an update, so one call either creates a row or overwrites the
     * existing one; insertItinerary uses it.
     */
    private val upsertAdapter: EntityUpsertionAdapter<DbNestedItinerary>

    init {
        database = db
        insertAdapter = object : EntityInsertionAdapter<DbNestedItinerary>(db) {
            override fun createQuery(): String {
                // With OR REPLACE, SQLite deletes a conflicting row before inserting the new one.
                // Columns the entity leaves null therefore end up NULL rather than keeping their
                // old values.
                return "INSERT OR REPLACE INTO `DbNestedItinerary` (`locationId`,`itineraryId`,`nestedItineraryId`,`shortDescription`,`longDescription`,`displayBookNow`,`referenceNumber`) VALUES (?,?,?,?,?,?,?)"
            }

            // Placeholders are 1-based and must follow the column order of the INSERT above: 1 is
            // locationId and 7 is referenceNumber.
            override fun bind(
                statement: SupportSQLiteStatement,
                entity: DbNestedItinerary
            ) {
                // The three id columns are non-null Longs, so they are bound directly with no null
                // check.
                statement.bindLong(1, entity.locationId)
                statement.bindLong(2, entity.itineraryId)
                statement.bindLong(3, entity.nestedItineraryId)
                // Nullable text is bound as SQL NULL when absent, because bindString cannot take a
                // null value.
                val _tmpShortDescription: String? = entity.shortDescription
                if (_tmpShortDescription == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, _tmpShortDescription)
                }
                val _tmpLongDescription: String? = entity.longDescription
                if (_tmpLongDescription == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpLongDescription)
                }
                // Stores the tri-state flag as true to 1, false to 0 and null to NULL, so a later
                // read can tell "unset" from "false".
                val _tmp: Int? = entity.displayBookNow?.let { if (it) 1 else 0 }
                if (_tmp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmp.toLong())
                }
                val _tmpReferenceNumber: String? = entity.referenceNumber
                if (_tmpReferenceNumber == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, _tmpReferenceNumber)
                }
            }
        }
        // Only the key is bound, so any other fields of the entity passed in have no effect on
        // which row is deleted.
        deleteAdapter =
            object : EntityDeletionOrUpdateAdapter<DbNestedItinerary>(db) {
                override fun createQuery(): String {
                    // At most the rows whose locationId equals the entity's are removed; a key
                    // with no match deletes nothing.
                    return "DELETE FROM `DbNestedItinerary` WHERE `locationId` = ?"
                }

                override fun bind(
                    statement: SupportSQLiteStatement,
                    entity: DbNestedItinerary
                ) {
                    statement.bindLong(1, entity.locationId)
                }
            }
        // The update adapter binds eight values: seven for the SET list and an eighth for the
        // WHERE key.
        updateAdapter =
            object : EntityDeletionOrUpdateAdapter<DbNestedItinerary>(db) {
                override fun createQuery(): String {
                    // OR ABORT makes a constraint violation undo this statement's changes and
                    // raise an exception, leaving earlier work in the transaction intact.
                    return "UPDATE OR ABORT `DbNestedItinerary` SET `locationId` = ?,`itineraryId` = ?,`nestedItineraryId` = ?,`shortDescription` = ?,`longDescription` = ?,`displayBookNow` = ?,`referenceNumber` = ? WHERE `locationId` = ?"
                }

                // Parameters 1 to 7 mirror the insert binding, so a column change has to be made
                // in every bind method of this class.
                override fun bind(
                    statement: SupportSQLiteStatement,
                    entity: DbNestedItinerary
                ) {
                    statement.bindLong(1, entity.locationId)
                    statement.bindLong(2, entity.itineraryId)
                    statement.bindLong(3, entity.nestedItineraryId)
                    val _tmpShortDescription: String? = entity.shortDescription
                    if (_tmpShortDescription == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, _tmpShortDescription)
                    }
                    val _tmpLongDescription: String? = entity.longDescription
                    if (_tmpLongDescription == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, _tmpLongDescription)
                    }
                    val _tmp: Int? = entity.displayBookNow?.let { if (it) 1 else 0 }
                    if (_tmp == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindLong(6, _tmp.toLong())
                    }
                    val _tmpReferenceNumber: String? = entity.referenceNumber
                    if (_tmpReferenceNumber == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindString(7, _tmpReferenceNumber)
                    }
                    // The WHERE key comes from the same entity as the SET value at position 1. An
                    // entity with locationId 42 therefore updates the row keyed 42 and leaves its
                    // key at 42.
                    statement.bindLong(8, entity.locationId)
                }
            }
        // This object binds nothing, because the query it returns has no placeholders.
        deleteUnlinkedAdapter = object : SharedSQLiteStatement(db) {
            override fun createQuery(): String {
                // Removes every DbNestedItinerary row whose locationId has no matching id in the
                // location table, for example rows left behind after locations were deleted.
                return "DELETE FROM DbNestedItinerary WHERE locationId NOT IN (SELECT id FROM location)"
            }
        }
        // Room's upsertion adapter tries the insert first and, when it fails on a unique-key
        // conflict, runs the update adapter for the same entity.
        upsertAdapter = EntityUpsertionAdapter<DbNestedItinerary>(
            object : EntityInsertionAdapter<DbNestedItinerary>(db) {
                override fun createQuery(): String {
                    // There is deliberately no OR clause here. A duplicate locationId must make
                    // the insert throw, because that failure is what triggers the update path.
                    return "INSERT INTO `DbNestedItinerary` (`locationId`,`itineraryId`,`nestedItineraryId`,`shortDescription`,`longDescription`,`displayBookNow`,`referenceNumber`) VALUES (?,?,?,?,?,?,?)"
                }

                // This insert half of the upsert binds exactly like insertAdapter, with the same
                // seven columns in the same order.
                override fun bind(
                    statement: SupportSQLiteStatement,
                    entity: DbNestedItinerary
                ) {
                    statement.bindLong(1, entity.locationId)
                    statement.bindLong(2, entity.itineraryId)
                    statement.bindLong(3, entity.nestedItineraryId)
                    val _tmpShortDescription: String? = entity.shortDescription
                    if (_tmpShortDescription == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, _tmpShortDescription)
                    }
                    val _tmpLongDescription: String? = entity.longDescription
                    if (_tmpLongDescription == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, _tmpLongDescription)
                    }
                    val _tmp: Int? = entity.displayBookNow?.let { if (it) 1 else 0 }
                    if (_tmp == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindLong(6, _tmp.toLong())
                    }
                    val _tmpReferenceNumber: String? = entity.referenceNumber
                    if (_tmpReferenceNumber == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindString(7, _tmpReferenceNumber)
                    }
                }
            },
            object : EntityDeletionOrUpdateAdapter<DbNestedItinerary>(db) {
                override fun createQuery(): String {
                    // A plain UPDATE uses SQLite's default ABORT conflict handling, matching
                    // updateAdapter's explicit OR ABORT.
                    return "UPDATE `DbNestedItinerary` SET `locationId` = ?,`itineraryId` = ?,`nestedItineraryId` = ?,`shortDescription` = ?,`longDescription` = ?,`displayBookNow` = ?,`referenceNumber` = ? WHERE `locationId` = ?"
                }

                // This update half reuses the update binding, with position 8 again holding the
                // key for the WHERE clause.
                override fun bind(
                    statement: SupportSQLiteStatement,
                    value: DbNestedItinerary
                ) {
                    statement.bindLong(1, value.locationId)
                    statement.bindLong(2, value.itineraryId)
                    statement.bindLong(3, value.nestedItineraryId)
                    val _tmpShortDescription: String? = value.shortDescription
                    if (_tmpShortDescription == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, _tmpShortDescription)
                    }
                    val _tmpLongDescription: String? = value.longDescription
                    if (_tmpLongDescription == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, _tmpLongDescription)
                    }
                    val _tmp: Int? = value.displayBookNow?.let { if (it) 1 else 0 }
                    if (_tmp == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindLong(6, _tmp.toLong())
                    }
                    val _tmpReferenceNumber: String? = value.referenceNumber
                    if (_tmpReferenceNumber == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindString(7, _tmpReferenceNumber)
                    }
                    statement.bindLong(8, value.locationId)
                }
            })
    }

    /**
     * Despite its name, this method upserts. A row with an existing locationId is overwritten
     * rather than rejected.
     */
    override suspend fun insertItinerary(value: DbNestedItinerary): Long {
        // Passing true tells CoroutinesRoom to run the callable as transactional work. The
        // explicit begin and end calls inside then bracket the upsert.
        return CoroutinesRoom.execute(database, true, Callable<Long> {
            database.beginTransaction()
            try {
                // The upsertion adapter returns the new rowid when the insert succeeds and -1 when
                // it fell back to the update.
                val result = upsertAdapter.upsertAndReturnId(value)
                // Only a transaction marked successful commits at endTransaction. If the upsert
                // throws, this line is skipped and the finally block rolls back.
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        })
    }

    /**
     * Returns the number of rows deleted: 0 when no row has the entity's locationId.
     */
    override fun delete(obj: DbNestedItinerary): Int {
        // Room rejects blocking calls made from inside a coroutine-based transaction, so this
        // check runs before any work starts.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The adapter binds the entity's locationId, runs the DELETE and reports how many rows
            // it affected.
            val result = deleteAdapter.handle(obj)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Suspending lookup of all rows for one itinerary. An itinerary with no rows yields an empty
     * list, not null.
     */
    override suspend fun getNestedItinerariesForItinerary(itineraryId: Long): List<DbNestedItinerary> {
        val sql = "SELECT * FROM DbNestedItinerary WHERE itineraryId =?"
        // Takes a statement with one argument slot from Room's pool. It must be released exactly
        // once, which the finally block inside the callable does.
        val statement = RoomSQLiteQuery.acquire(
            sql,
            1
        )
        var _argIndex = 1
        // Binds the itinerary id to placeholder 1, the only one in the query.
        statement.bindLong(_argIndex, itineraryId)
        // The signal is handed to CoroutinesRoom.execute along with the query work.
        val _cancellationSignal = createCancellationSignal()
        // Passing false marks this as a plain read rather than transactional work.
        return CoroutinesRoom.execute(
            database, false, _cancellationSignal, Callable<List<DbNestedItinerary>> {
                val _cursor = query(database, statement, false, null)
                try {
                    // SELECT * returns columns in table order, so each index is looked up by name
                    // once before the loop. A missing column throws instead of reading the wrong
                    // field.
                    val _cursorIndexOfLocationId =
                        getColumnIndexOrThrow(_cursor, "locationId")
                    val _cursorIndexOfItineraryId =
                        getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfNestedItineraryId =
                        getColumnIndexOrThrow(_cursor, "nestedItineraryId")
                    val _cursorIndexOfShortDescription =
                        getColumnIndexOrThrow(_cursor, "shortDescription")
                    val _cursorIndexOfLongDescription =
                        getColumnIndexOrThrow(_cursor, "longDescription")
                    val _cursorIndexOfDisplayBookNow =
                        getColumnIndexOrThrow(_cursor, "displayBookNow")
                    val _cursorIndexOfReferenceNumber =
                        getColumnIndexOrThrow(_cursor, "referenceNumber")
                    // Sizing the list to the cursor's row count avoids regrowth while the rows are
                    // copied.
                    val _result: MutableList<DbNestedItinerary> = ArrayList(_cursor.count)
                    // The cursor starts before the first row, so moveToNext visits each row once
                    // and ends the loop at once on an empty result.
                    while (_cursor.moveToNext()) {
                        val _item: DbNestedItinerary
                        val _tmpLocationId: Long
                        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpNestedItineraryId: Long
                        _tmpNestedItineraryId = _cursor.getLong(_cursorIndexOfNestedItineraryId)
                        val _tmpShortDescription: String?
                        if (_cursor.isNull(
                                _cursorIndexOfShortDescription
                            )
                        ) {
                            _tmpShortDescription = null
                        } else {
                            _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
                        }
                        val _tmpLongDescription: String?
                        if (_cursor.isNull(
                                _cursorIndexOfLongDescription
                            )
                        ) {
                            _tmpLongDescription = null
                        } else {
                            _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
                        }
                        val _tmpDisplayBookNow: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(
                                _cursorIndexOfDisplayBookNow
                            )
                        ) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfDisplayBookNow)
                        }
                        // Any non-zero value reads as true: stored 1 or 2 gives true, 0 gives
                        // false and NULL gives null, mirroring the write-side mapping.
                        _tmpDisplayBookNow = if (_tmp == null) null else _tmp != 0
                        val _tmpReferenceNumber: String?
                        if (_cursor.isNull(
                                _cursorIndexOfReferenceNumber
                            )
                        ) {
                            _tmpReferenceNumber = null
                        } else {
                            _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber)
                        }
                        // Arguments are positional and must stay in DbNestedItinerary's
                        // constructor order.
                        _item = DbNestedItinerary(
                            _tmpLocationId,
                            _tmpItineraryId,
                            _tmpNestedItineraryId,
                            _tmpShortDescription,
                            _tmpLongDescription,
                            _tmpDisplayBookNow,
                            _tmpReferenceNumber
                        )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // The cursor is closed before the statement goes back to the pool, on both the
                    // normal and the exception path.
                    _cursor.close()
                    statement.release()
                }
            })
    }

    /**
     * Blocking twin of getNestedItinerariesForItinerary, with the same SQL and mapping, run
     * directly on the caller's thread.
     */
    override fun getNestedItinerariesForItineraryNow(itineraryId: Long): List<DbNestedItinerary> {
        val sql = "SELECT * FROM DbNestedItinerary WHERE itineraryId =?"
        val statement = RoomSQLiteQuery.acquire(
            sql,
            1
        )
        var _argIndex = 1
        statement.bindLong(_argIndex, itineraryId)
        // The check runs after binding but before the query touches the database.
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, statement, false, null)
        try {
            val _cursorIndexOfLocationId = getColumnIndexOrThrow(_cursor, "locationId")
            val _cursorIndexOfItineraryId =
                getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfNestedItineraryId =
                getColumnIndexOrThrow(_cursor, "nestedItineraryId")
            val _cursorIndexOfShortDescription =
                getColumnIndexOrThrow(_cursor, "shortDescription")
            val _cursorIndexOfLongDescription =
                getColumnIndexOrThrow(_cursor, "longDescription")
            val _cursorIndexOfDisplayBookNow =
                getColumnIndexOrThrow(_cursor, "displayBookNow")
            val _cursorIndexOfReferenceNumber =
                getColumnIndexOrThrow(_cursor, "referenceNumber")
            val _result: MutableList<DbNestedItinerary> = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DbNestedItinerary
                val _tmpLocationId: Long
                _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpNestedItineraryId: Long
                _tmpNestedItineraryId = _cursor.getLong(_cursorIndexOfNestedItineraryId)
                val _tmpShortDescription: String?
                if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                    _tmpShortDescription = null
                } else {
                    _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
                }
                val _tmpLongDescription: String?
                if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                    _tmpLongDescription = null
                } else {
                    _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
                }
                val _tmpDisplayBookNow: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfDisplayBookNow)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfDisplayBookNow)
                }
                // The same tri-state conversion as the suspend variant: NULL stays null and
                // non-zero becomes true.
                _tmpDisplayBookNow = if (_tmp == null) null else _tmp != 0
                val _tmpReferenceNumber: String?
                if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
                    _tmpReferenceNumber = null
                } else {
                    _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber)
                }
                _item = DbNestedItinerary(
                    _tmpLocationId,
                    _tmpItineraryId,
                    _tmpNestedItineraryId,
                    _tmpShortDescription,
                    _tmpLongDescription,
                    _tmpDisplayBookNow,
                    _tmpReferenceNumber
                )
                _result.add(_item)
            }
            // The return inside try still passes through finally, so the cursor and statement are
            // freed before the list reaches the caller.
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }

    /**
     * Deletes each listed entity by its locationId inside one transaction, so a failure partway
     * rolls back all of them. An empty list commits without deleting anything.
     */
    override fun deleteAll(list: List<DbNestedItinerary>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // handleMultiple runs the delete once per entity and discards the row counts.
            deleteAdapter.handleMultiple(list)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Reports whether the nested itinerary is also linked from a different itinerary. With rows
     * (nestedItineraryId 5, itineraryId 1) and (5, 2), calling it with (5, 1) gives true; with
     * only the first row it gives false.
     */
    override fun hasOtherItineraryLink(nestedItineraryId: Long, itineraryId: Long): Boolean {
        // COUNT(*) always yields exactly one row, and the CASE folds it to 1 or 0, so the cursor
        // holds a single integer.
        val sql =
            "SELECT CAST(CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS BIT) FROM DbNestedItinerary WHERE nestedItineraryId =? AND itineraryId != ?"
        val statement = RoomSQLiteQuery.acquire(
            sql,
            2
        )
        var _argIndex = 1
        statement.bindLong(_argIndex, nestedItineraryId)
        // Placeholders are numbered in SQL order: 1 is the nested id and 2 is the itinerary id to
        // exclude.
        _argIndex = 2
        statement.bindLong(_argIndex, itineraryId)
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, statement, false, null)
        try {
            val _result: Boolean
            // COUNT guarantees a row, so the false branch covers only a cursor that unexpectedly
            // has none.
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                // Column 0 is the only column the query selects.
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }

    /**
     * Returns the nestedItineraryId of each row for the itinerary. There is no DISTINCT or ORDER
     * BY, so two locations sharing one nested id give that id twice, in unspecified order.
     */
    override suspend fun getNestedItineraryIds(itineraryId: Long): List<Long> {
        val sql =
            "SELECT nestedItineraryId FROM DbNestedItinerary WHERE itineraryId =?"
        val statement = RoomSQLiteQuery.acquire(
            sql,
            1
        )
        var _argIndex = 1
        statement.bindLong(_argIndex, itineraryId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(
            database, false, _cancellationSignal, Callable<List<Long>> {
                val _cursor = query(database, statement, false, null)
                try {
                    val _result: MutableList<Long> = ArrayList<Long>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: Long
                        // The query selects a single column, so index 0 is read directly with no
                        // name lookup.
                        _item = _cursor.getLong(0)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _cursor.close()
                    statement.release()
                }
            })
    }

    /**
     * LIMIT 1 means the emitted list holds at most one element. When nothing matches it is empty,
     * and the Single succeeds rather than erroring.
     */
    override fun findByNestedItineraryId(nestedItineraryId: Long): Single<List<DbNestedItinerary>> {
        val sql = "SELECT * FROM DbNestedItinerary WHERE nestedItineraryId = ? LIMIT 1"
        val statement = RoomSQLiteQuery.acquire(
            sql,
            1
        )
        var _argIndex = 1
        // The argument is bound once, when the Single is built. Every later subscription reuses
        // this same bound statement.
        statement.bindLong(_argIndex, nestedItineraryId)
        // fromCallable defers the query to subscription time and runs it on the thread of whatever
        // scheduler the caller subscribes on.
        return Single.fromCallable(object : Callable<List<DbNestedItinerary>> {
            override fun call(): List<DbNestedItinerary> {
                val _cursor = query(database, statement, false, null)
                try {
                    val _cursorIndexOfLocationId =
                        getColumnIndexOrThrow(_cursor, "locationId")
                    val _cursorIndexOfItineraryId =
                        getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfNestedItineraryId =
                        getColumnIndexOrThrow(_cursor, "nestedItineraryId")
                    val _cursorIndexOfShortDescription =
                        getColumnIndexOrThrow(_cursor, "shortDescription")
                    val _cursorIndexOfLongDescription =
                        getColumnIndexOrThrow(_cursor, "longDescription")
                    val _cursorIndexOfDisplayBookNow =
                        getColumnIndexOrThrow(_cursor, "displayBookNow")
                    val _cursorIndexOfReferenceNumber =
                        getColumnIndexOrThrow(_cursor, "referenceNumber")
                    // With LIMIT 1, the cursor count used to size this list is 0 or 1.
                    val _result: MutableList<DbNestedItinerary> = ArrayList(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: DbNestedItinerary
                        val _tmpLocationId: Long
                        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpNestedItineraryId: Long
                        _tmpNestedItineraryId = _cursor.getLong(_cursorIndexOfNestedItineraryId)
                        val _tmpShortDescription: String?
                        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                            _tmpShortDescription = null
                        } else {
                            _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
                        }
                        val _tmpLongDescription: String?
                        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                            _tmpLongDescription = null
                        } else {
                            _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
                        }
                        val _tmpDisplayBookNow: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(_cursorIndexOfDisplayBookNow)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfDisplayBookNow)
                        }
                        _tmpDisplayBookNow = if (_tmp == null) null else _tmp != 0
                        val _tmpReferenceNumber: String?
                        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
                            _tmpReferenceNumber = null
                        } else {
                            _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber)
                        }
                        _item = DbNestedItinerary(
                            _tmpLocationId,
                            _tmpItineraryId,
                            _tmpNestedItineraryId,
                            _tmpShortDescription,
                            _tmpLongDescription,
                            _tmpDisplayBookNow,
                            _tmpReferenceNumber
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Only the cursor is closed here, which keeps the statement usable for a later
                    // subscription.
                    _cursor.close()
                }
            }

            // The query may run on every subscription, so it is released only when this callable is collected
            fun finalize() {
                statement.release()
            }
        })
    }

    /**
     * Suspending lookup by key that returns null when no row has the given locationId.
     */
    override suspend fun findByLocationId(locationId: Long): DbNestedItinerary? {
        val sql =
            "SELECT * FROM DbNestedItinerary WHERE locationId =?"
        // Takes a pooled statement with one argument slot; the finally block inside the callable
        // returns it.
        val statement = RoomSQLiteQuery.acquire(
            sql,
            1
        )
        var _argIndex = 1
        statement.bindLong(_argIndex, locationId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(
            database, false, _cancellationSignal, Callable<DbNestedItinerary?> {
                val _cursor = query(database, statement, false, null)
                try {
                    val _cursorIndexOfLocationId =
                        getColumnIndexOrThrow(_cursor, "locationId")
                    val _cursorIndexOfItineraryId =
                        getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfNestedItineraryId =
                        getColumnIndexOrThrow(_cursor, "nestedItineraryId")
                    val _cursorIndexOfShortDescription =
                        getColumnIndexOrThrow(_cursor, "shortDescription")
                    val _cursorIndexOfLongDescription =
                        getColumnIndexOrThrow(_cursor, "longDescription")
                    val _cursorIndexOfDisplayBookNow =
                        getColumnIndexOrThrow(_cursor, "displayBookNow")
                    val _cursorIndexOfReferenceNumber =
                        getColumnIndexOrThrow(_cursor, "referenceNumber")
                    val _result: DbNestedItinerary?
                    if (_cursor.moveToFirst()) {
                        val _tmpLocationId: Long
                        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpNestedItineraryId: Long
                        _tmpNestedItineraryId = _cursor.getLong(_cursorIndexOfNestedItineraryId)
                        val _tmpShortDescription: String?
                        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                            _tmpShortDescription = null
                        } else {
                            _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
                        }
                        val _tmpLongDescription: String?
                        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                            _tmpLongDescription = null
                        } else {
                            _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
                        }
                        val _tmpDisplayBookNow: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(_cursorIndexOfDisplayBookNow)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfDisplayBookNow)
                        }
                        // Non-zero becomes true and NULL stays null, as in the list mappings.
                        _tmpDisplayBookNow = if (_tmp == null) null else _tmp != 0
                        val _tmpReferenceNumber: String?
                        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
                            _tmpReferenceNumber = null
                        } else {
                            _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber)
                        }
                        _result = DbNestedItinerary(
                            _tmpLocationId,
                            _tmpItineraryId,
                            _tmpNestedItineraryId,
                            _tmpShortDescription,
                            _tmpLongDescription,
                            _tmpDisplayBookNow,
                            _tmpReferenceNumber
                        )
                    } else {
                        // An empty cursor produces null rather than an exception.
                        _result = null
                    }
                    _result
                } finally {
                    _cursor.close()
                    // The statement is released after the cursor closes, whether the lookup found
                    // a row or not.
                    statement.release()
                }
            })
    }

    companion object {
        /**
         * The list is empty because no type converters are involved; the Boolean-to-integer
         * mapping is written out inline in each bind and read.
         */
        fun getRequiredConverters(): List<Class<*>> {
            return emptyList<Class<*>>()
        }
    }
}
