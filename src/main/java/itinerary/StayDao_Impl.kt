/*
 * Stores and reads StayData rows in the stay_data table through a RoomDatabase, implementing
 * StayRepository with every statement keyed on itineraryId. The init block builds each SQL
 * statement together with a bind routine that maps the entity's five properties to positional
 * parameters, writing SQL NULL for a null name, email or timestamp. upsertStay (blocking) and
 * insertStay (suspending, on Room's coroutine executor) both write through the upsertion adapter
 * inside a transaction, and deleteStay runs a shared prepared statement. fetchStay and
 * findStayById run the same SELECT, turn the first cursor row back into a StayData, and return
 * null when nothing matches. Pooled statements and cursors are released in finally blocks, so a
 * failure part-way through does not keep them checked out.
 */
package itinerary

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.trip.StayData
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * Every adapter and statement built in init is tied to this one database instance, so they all
 * share its transactions.
 */
public class StayDao_Impl(
    __db: RoomDatabase,
) : app.itinerary6.StayRepository {
    /**
     * Database used for transactions and queries, and for the suspending-transaction checks in the
     * blocking methods.
     */
    private val __db: RoomDatabase

    /**
     * INSERT OR REPLACE means a conflicting row is replaced instead of raising a constraint error.
     */
    private val __upsertionAdapterOfStayData: EntityInsertionAdapter<StayData>

    /**
     * Deletes by the entity's itineraryId alone: the other four properties are not bound, so only
     * the key has to be correct.
     */
    private val __deleteAdapterOfStayData: EntityDeletionOrUpdateAdapter<StayData>

    /**
     * Updates the row whose itineraryId equals the entity's. UPDATE OR ABORT makes a constraint
     * violation abort the statement with an error.
     */
    private val __updateAdapterOfStayData: EntityDeletionOrUpdateAdapter<StayData>

    /**
     * Deletes by a bare id, so deleteStay needs no full StayData. It must be acquired before each
     * use and released after it.
     */
    private val __preparedStmtOfDeleteStay: SharedSQLiteStatement

    /**
     * Pairs a plain INSERT with a fallback UPDATE. upsertStay and insertStay both write through
     * it.
     */
    private val __insertAdapterOfStayData: EntityUpsertionAdapter<StayData>
    init {
        this.__db = __db
        this.__upsertionAdapterOfStayData = object : EntityInsertionAdapter<StayData>(__db) {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `stay_data` (`itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp`) VALUES (?,?,?,?,?)"

            // Parameter positions follow the column list in createQuery: 1 itineraryId, 2 name, 3
            // email, 4 startTimestamp, 5 endTimestamp. Reordering one side without the other would
            // store values in the wrong columns.
            protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
                statement.bindLong(1, entity.itineraryId)
                val _tmpName: String? = entity.name
                // Nullable values take the bindNull branch because bindString and bindLong accept
                // only non-null arguments.
                if (_tmpName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpName)
                }
                val _tmpEmail: String? = entity.email
                if (_tmpEmail == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpEmail)
                }
                val _tmpStartTimestamp: Long? = entity.startTimestamp
                if (_tmpStartTimestamp == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpStartTimestamp)
                }
                val _tmpEndTimestamp: Long? = entity.endTimestamp
                if (_tmpEndTimestamp == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpEndTimestamp)
                }
            }
        }
        this.__deleteAdapterOfStayData = object : EntityDeletionOrUpdateAdapter<StayData>(__db) {
            protected override fun createQuery(): String =
                "DELETE FROM `stay_data` WHERE `itineraryId` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
                statement.bindLong(1, entity.itineraryId)
            }
        }
        this.__updateAdapterOfStayData = object : EntityDeletionOrUpdateAdapter<StayData>(__db) {
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `stay_data` SET `itineraryId` = ?,`name` = ?,`email` = ?,`startTimestamp` = ?,`endTimestamp` = ? WHERE `itineraryId` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
                statement.bindLong(1, entity.itineraryId)
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpName)
                }
                val _tmpEmail: String? = entity.email
                if (_tmpEmail == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpEmail)
                }
                val _tmpStartTimestamp: Long? = entity.startTimestamp
                if (_tmpStartTimestamp == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpStartTimestamp)
                }
                val _tmpEndTimestamp: Long? = entity.endTimestamp
                if (_tmpEndTimestamp == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpEndTimestamp)
                }
                // The id is bound twice. Position 1 sets itineraryId and position 6 selects the
                // row in WHERE, so the row is found by the same value it is set to and its key
                // does not change through this statement.
                statement.bindLong(6, entity.itineraryId)
            }
        }
        // Unlike the entity adapters this statement has no bind step. deleteStay binds the id
        // itself after acquiring it.
        this.__preparedStmtOfDeleteStay = object : SharedSQLiteStatement(__db) {
            protected override fun createQuery(): String = "DELETE FROM stay_data WHERE itineraryId = ?"
        }
        // upsertAndReturnId first tries the INSERT below. If that insert fails on a uniqueness
        // conflict, the UPDATE adapter rewrites the existing row and -1 is returned instead of a
        // row id. For StayData(itineraryId = 5, name = "A", email = null, startTimestamp = 100,
        // endTimestamp = null), the insert binds 5, "A", NULL, 100, NULL; if that conflicts, the
        // update binds the same five values and 5 again for WHERE.
        this.__insertAdapterOfStayData = EntityUpsertionAdapter<StayData>(
                object : EntityInsertionAdapter<StayData>(__db) {
                    protected override fun createQuery(): String =
                        "INSERT INTO `stay_data` (`itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp`) VALUES (?,?,?,?,?)"

                    protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
                        statement.bindLong(1, entity.itineraryId)
                        val _tmpName: String? = entity.name
                        if (_tmpName == null) {
                            statement.bindNull(2)
                        } else {
                            statement.bindString(2, _tmpName)
                        }
                        val _tmpEmail: String? = entity.email
                        if (_tmpEmail == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindString(3, _tmpEmail)
                        }
                        val _tmpStartTimestamp: Long? = entity.startTimestamp
                        if (_tmpStartTimestamp == null) {
                            statement.bindNull(4)
                        } else {
                            statement.bindLong(4, _tmpStartTimestamp)
                        }
                        val _tmpEndTimestamp: Long? = entity.endTimestamp
                        if (_tmpEndTimestamp == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindLong(5, _tmpEndTimestamp)
                        }
                    }
                },
                object : EntityDeletionOrUpdateAdapter<StayData>(__db) {
                    // A plain UPDATE with no conflict clause, used here only as the fallback half
                    // of the upsert.
                    protected override fun createQuery(): String =
                        "UPDATE `stay_data` SET `itineraryId` = ?,`name` = ?,`email` = ?,`startTimestamp` = ?,`endTimestamp` = ? WHERE `itineraryId` = ?"

                    protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
                        statement.bindLong(1, entity.itineraryId)
                        val _tmpName: String? = entity.name
                        if (_tmpName == null) {
                            statement.bindNull(2)
                        } else {
                            statement.bindString(2, _tmpName)
                        }
                        val _tmpEmail: String? = entity.email
                        if (_tmpEmail == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindString(3, _tmpEmail)
                        }
                        val _tmpStartTimestamp: Long? = entity.startTimestamp
                        if (_tmpStartTimestamp == null) {
                            statement.bindNull(4)
                        } else {
                            statement.bindLong(4, _tmpStartTimestamp)
                        }
                        val _tmpEndTimestamp: Long? = entity.endTimestamp
                        if (_tmpEndTimestamp == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindLong(5, _tmpEndTimestamp)
                        }
                        statement.bindLong(6, entity.itineraryId)
                    }
                },
            )
    }

    /**
     * Blocking write that returns the new row id from the insert, or -1 when the upsert fell back
     * to updating an existing row.
     */
    public override fun upsertStay(obj: StayData): Long {
        // Stops this blocking transaction from being started inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertAdapterOfStayData.upsertAndReturnId(obj)
            // The transaction is marked successful only after the upsert returns. An exception
            // from the upsert skips this line, and endTransaction then rolls the write back.
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Removes the row with this itineraryId. If no row matches, nothing is deleted and no error is
     * raised, and the affected-row count is not returned.
     */
    public override fun deleteStay(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        // The shared statement is bound before the try. The outer finally hands it back through
        // release even when the transaction throws, so later calls can acquire it again.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteStay.acquire()
        _stmt.bindLong(1, itineraryId)
        try {
            __db.beginTransaction()
            try {
                // Runs inside its own transaction, so the delete commits only if
                // setTransactionSuccessful is reached.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteStay.release(_stmt)
        }
    }

    /**
     * Runs the same upsert as upsertStay, so a conflicting existing row is updated rather than
     * rejected. Returns the new row id, or -1 after an update.
     */
    public override suspend fun insertStay(obj: StayData): Long {
        return CoroutinesRoom.execute(
            db = __db,
            inTransaction = true,
            callable = Callable<Long> {
                // execute with inTransaction = true already wraps this callable in a transaction,
                // and this begin/end pair nests inside it. If the upsert throws, the inner level
                // is never marked successful and the enclosing transaction does not commit.
                __db.beginTransaction()
                try {
                    val _result: Long = __insertAdapterOfStayData.upsertAndReturnId(obj)
                    __db.setTransactionSuccessful()
                    return@Callable _result
                } finally {
                    __db.endTransaction()
                }
            },
        )
    }

    /**
     * Suspending read that returns the first row matching itineraryId as a StayData, or null when
     * no row matches.
     */
    public override suspend fun fetchStay(itineraryId: Long): StayData? {
        val _sql: String = "SELECT * FROM stay_data WHERE itineraryId =?"
        // Takes a pooled query with one argument slot. It goes back to the pool through release in
        // the finally block, after the cursor is closed.
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // The signal is passed to both execute and query, so cancelling the calling coroutine can
        // also cancel the running query.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(
            db = __db,
            inTransaction = false,
            cancellationSignal = _cancellationSignal,
            callable = Callable<StayData?>()  {
                // inTransaction = false above: a single SELECT runs without a transaction.
                val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
                try {
                    // Columns are looked up by name because the query selects *, so the mapping
                    // does not depend on column order. A missing column throws instead of silently
                    // reading the wrong one.
                    val _cursorIndexOfItineraryId: Int =
                        getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
                    val _cursorIndexOfStartTimestamp: Int =
                        getColumnIndexOrThrow(_cursor, "startTimestamp")
                    val _cursorIndexOfEndTimestamp: Int =
                        getColumnIndexOrThrow(_cursor, "endTimestamp")
                    // Only the first cursor row is mapped; any further rows are ignored.
                    val _result: StayData?
                    if (_cursor.moveToFirst()) {
                        val _tmpItineraryId: Long
                        // itineraryId is read directly with getLong. The four columns below check
                        // isNull first and map SQL NULL to Kotlin null.
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpName: String?
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                        }
                        val _tmpEmail: String?
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                        }
                        val _tmpStartTimestamp: Long?
                        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
                            _tmpStartTimestamp = null
                        } else {
                            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp)
                        }
                        val _tmpEndTimestamp: Long?
                        if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
                            _tmpEndTimestamp = null
                        } else {
                            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp)
                        }
                        _result = StayData(
                            itineraryId = _tmpItineraryId,
                            name = _tmpName,
                            email = _tmpEmail,
                            startTimestamp = _tmpStartTimestamp,
                            endTimestamp = _tmpEndTimestamp,
                        )
                    } else {
                        _result = null
                    }
                    return@Callable _result
                } finally {
                    // The cursor is closed before the query is released to the pool, on both the
                    // return path and the exception path.
                    _cursor.close()
                    _statement.release()
                }
            },
        )
    }

    /**
     * Fetches stay data by itinerary ID synchronously.
     */
    public override fun findStayById(itineraryId: Long): StayData? {
        // Uses the same SELECT and row mapping as fetchStay, but runs on the calling thread with
        // no cancellation signal. Returns null when no row matches.
        val _sql: String = "SELECT * FROM stay_data WHERE itineraryId =?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // The check runs after binding and before the query, so misuse throws before any database
        // access.
        __db.assertNotSuspendingTransaction()
        // A null cancellation signal means this query cannot be cancelled from outside once it
        // starts.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
            val _cursorIndexOfStartTimestamp: Int = getColumnIndexOrThrow(_cursor,
                    "startTimestamp")
            val _cursorIndexOfEndTimestamp: Int = getColumnIndexOrThrow(_cursor, "endTimestamp")
            // As in fetchStay, only the first row is mapped. Name, email and timestamps come back
            // null wherever those columns hold NULL.
            val _result: StayData?
            if (_cursor.moveToFirst()) {
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpEmail: String?
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                }
                val _tmpStartTimestamp: Long?
                if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
                    _tmpStartTimestamp = null
                } else {
                    _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp)
                }
                val _tmpEndTimestamp: Long?
                if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
                    _tmpEndTimestamp = null
                } else {
                    _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp)
                }
                _result = StayData(
                    itineraryId = _tmpItineraryId,
                    name = _tmpName,
                    email = _tmpEmail,
                    startTimestamp = _tmpStartTimestamp,
                    endTimestamp = _tmpEndTimestamp,
                )
            } else {
                _result = null
            }
            // The return value is computed before the finally block runs, so closing the cursor
            // does not affect the StayData already built.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Exposes the type converters this repository depends on.
     */
    public companion object {
        /**
         * The list is empty: every column binds and reads directly as a Long or a String, so no
         * converter is involved.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
