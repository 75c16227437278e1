/*
 * Reads, writes and deletes operator_info rows through a RoomDatabase, mapping each row to a
 * DbOperatorInfo made of two Long ids and nine nullable strings. The init block builds all five
 * statement helpers once: an insert-or-replace adapter, a delete-by-id adapter, an update-or-abort
 * adapter, a shared delete-by-itineraryId statement, and an upsert adapter that pairs a plain
 * insert with a plain update. getByItineraryId and removeById block the calling thread and refuse
 * to run inside a suspending transaction, while insertOperator suspends and runs its upsert
 * through Room's coroutine transaction path. Every binder and SQL column list uses the same
 * eleven-column order with id first, so they have to change together.
 */
package app.itinerary6

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import android.database.Cursor
import androidx.room.CoroutinesRoom
import java.util.concurrent.Callable
import app.db.DbOperatorInfo

/**
 * Serves ItineraryDetailSource from a single RoomDatabase; the helpers below hold SQL text and
 * binding logic, and each method acquires, uses and releases them per call.
 */
class OperatorDao(db: RoomDatabase) : ItineraryDetailSource {
    private val db: RoomDatabase
    /**
     * Backs writes with INSERT OR REPLACE, so a row whose id or other unique key already exists is
     * deleted and rewritten rather than rejected.
     */
    private val upsertAdapter: EntityInsertionAdapter<DbOperatorInfo>
    /**
     * Deletes by primary key only; of the entity it reads just operatorId.
     */
    private val deleteAdapter: EntityDeletionOrUpdateAdapter<DbOperatorInfo>
    /**
     * Rewrites all eleven columns of the row whose id equals operatorId, and the whole statement
     * fails if any constraint is broken.
     */
    private val updateOrAbortAdapter: EntityDeletionOrUpdateAdapter<DbOperatorInfo>
    /**
     * Kept as a SharedSQLiteStatement, so one compiled DELETE is reused across calls instead of
     * being prepared again each time.
     */
    private val deleteByItineraryQuery: SharedSQLiteStatement
    /**
     * Tries a plain INSERT first and falls back to a plain UPDATE when the insert hits a
     * uniqueness conflict, unlike upsertAdapter, which replaces the row.
     */
    private val insertionAndUpdateAdapter: EntityUpsertionAdapter<DbOperatorInfo>

    public override
    /**
     * Returns the first matching row or null when none matches; if several rows share the
     * itineraryId, which one comes first is left to SQLite because the query has no ORDER BY.
     */
    fun getByItineraryId(itineraryId: Long): DbOperatorInfo? {
        // Takes a pooled query object with one argument slot, and the finally block releases it
        // back to the pool.
        val _sql: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM operator_info WHERE itineraryId =?", 1)
        var _argIndex: Int = 1
        _sql.bindLong(_argIndex, itineraryId)
        // Throws if the thread is inside a coroutine-based transaction, because this blocking read
        // would run outside that transaction's connection.
        this.db.assertNotSuspendingTransaction()
        // The false argument skips copying the cursor into memory, and null means the query cannot
        // be cancelled.
        val _cursor: Cursor = query(this.db, _sql, false, null)
        try {
            // Looks up every column index by name before reading, so a schema that lacks a column
            // fails here with an exception instead of reading the wrong field.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfIntro: Int = getColumnIndexOrThrow(_cursor, "intro")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
            val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
            val _cursorIndexOfWebsite: Int = getColumnIndexOrThrow(_cursor, "website")
            val _cursorIndexOfFacebookUrl: Int = getColumnIndexOrThrow(_cursor, "facebookUrl")
            val _cursorIndexOfTwitterUrl: Int = getColumnIndexOrThrow(_cursor, "twitterUrl")
            val _cursorIndexOfInstagramUrl: Int = getColumnIndexOrThrow(_cursor, "instagramUrl")
            val _result: DbOperatorInfo?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpIntro: String?
                if (_cursor.isNull(_cursorIndexOfIntro)) {
                    _tmpIntro = null
                } else {
                    _tmpIntro = _cursor.getString(_cursorIndexOfIntro)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpAddress: String?
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
                }
                val _tmpPhoneNumber: String?
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _tmpPhoneNumber = null
                } else {
                    _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber)
                }
                val _tmpEmail: String?
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                }
                val _tmpWebsite: String?
                if (_cursor.isNull(_cursorIndexOfWebsite)) {
                    _tmpWebsite = null
                } else {
                    _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite)
                }
                val _tmpFacebookUrl: String?
                if (_cursor.isNull(_cursorIndexOfFacebookUrl)) {
                    _tmpFacebookUrl = null
                } else {
                    _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl)
                }
                val _tmpTwitterUrl: String?
                if (_cursor.isNull(_cursorIndexOfTwitterUrl)) {
                    _tmpTwitterUrl = null
                } else {
                    _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl)
                }
                val _tmpInstagramUrl: String?
                if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
                    _tmpInstagramUrl = null
                } else {
                    _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl)
                }
                // Constructor argument order follows the column order: id, itineraryId, then the
                // nine text fields.
                _result = DbOperatorInfo(_tmpId, _tmpItineraryId, _tmpIntro, _tmpName,
                        _tmpAddress, _tmpPhoneNumber, _tmpEmail, _tmpWebsite, _tmpFacebookUrl,
                        _tmpTwitterUrl, _tmpInstagramUrl)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _sql.release()
        }
    }

    public override
    /**
     * Despite the parameter name, deletes every row whose itineraryId matches; zero matches is not
     * an error and changes nothing.
     */
    fun removeById(itineraryId: Long) {
        // Same guard as the read: a blocking write is refused while a suspending transaction is
        // open.
        this.db.assertNotSuspendingTransaction()
        // acquire hands back the shared compiled statement, or a fresh one if another caller
        // currently holds it.
        val _stmt: SupportSQLiteStatement = this.deleteByItineraryQuery.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        try {
            // The single DELETE is wrapped in its own transaction, and endTransaction without
            // setTransactionSuccessful rolls it back if executeUpdateDelete throws.
            this.db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                this.db.setTransactionSuccessful()
            } finally {
                this.db.endTransaction()
            }
        } finally {
            // Releases the statement even after a failure, so the shared DELETE can be acquired
            // again by the next caller.
            this.deleteByItineraryQuery.release(_stmt)
        }
    }

    /**
     * Returns the new row id when the insert succeeds; when a uniqueness conflict turns it into an
     * update, Room's upsert returns -1 instead.
     */
    public override suspend fun insertOperator(operatorInfo: DbOperatorInfo): Long {
        // The true flag makes Room run the Callable on its transaction executor, so the call
        // suspends instead of blocking the caller's thread.
        return CoroutinesRoom.execute(this.db, true, object : Callable<Long> {
            public override
            fun call(): Long {
                // An explicit transaction around the upsert keeps the failed insert and the
                // follow-up update atomic; any exception leaves nothing committed.
                db.beginTransaction()
                try {
                    // Uses insertionAndUpdateAdapter, not upsertAdapter, so an existing row is
                    // updated in place rather than deleted and reinserted.
                    val _result: Long = insertionAndUpdateAdapter.upsertAndReturnId(operatorInfo)
                    db.setTransactionSuccessful()
                    return _result
                } finally {
                    db.endTransaction()
                }
            }
        })
    }

    /**
     * Assigns the fields declared above; Kotlin runs this block during construction even though it
     * appears after the methods.
     */
    init {
        this.db = db
        this.upsertAdapter = object : EntityInsertionAdapter<DbOperatorInfo>(db) {
            public override
            fun createQuery(): String {
                // nullif(?, 0) turns an operatorId of 0 into NULL for the id column, so an entity
                // that has not been saved yet never writes id 0. For example, operatorId 0 binds
                // NULL, while operatorId 7 binds 7.
                return "INSERT OR REPLACE INTO `operator_info` (`id`,`itineraryId`,`intro`,`name`,`address`,`phoneNumber`,`email`,`website`,`facebookUrl`,`twitterUrl`,`instagramUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            }

            public override
            // Binds eleven values in column order; for each text field, null goes through bindNull
            // and anything else through bindString.
            fun bind(statement: SupportSQLiteStatement, entity: DbOperatorInfo) {
                var _argIndex: Int = 1
                // Binds the raw operatorId; the nullif in the SQL, not this binder, maps 0 to
                // NULL.
                statement.bindLong(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.bindLong(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.instagramUrl)
                }
            }
        }
        this.deleteAdapter = object : EntityDeletionOrUpdateAdapter<DbOperatorInfo>(db) {
            public override
            fun createQuery(): String {
                // A missing id matches no row and deletes nothing without raising an error.
                return "DELETE FROM `operator_info` WHERE `id` = ?"
            }

            public override
            fun bind(statement: SupportSQLiteStatement, entity: DbOperatorInfo) {
                val _argIndex: Int = 1
                statement.bindLong(_argIndex, entity.operatorId)
            }
        }
        this.updateOrAbortAdapter = object : EntityDeletionOrUpdateAdapter<DbOperatorInfo>(db) {
            public override
            fun createQuery(): String {
                // The twelve placeholders are the eleven SET values plus the WHERE id; since both
                // id slots get operatorId, the row keeps its id and only the other columns change.
                return "UPDATE OR ABORT `operator_info` SET `id` = ?,`itineraryId` = ?,`intro` = ?,`name` = ?,`address` = ?,`phoneNumber` = ?,`email` = ?,`website` = ?,`facebookUrl` = ?,`twitterUrl` = ?,`instagramUrl` = ? WHERE `id` = ?"
            }

            public override
            fun bind(statement: SupportSQLiteStatement, entity: DbOperatorInfo) {
                var _argIndex: Int = 1
                statement.bindLong(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.bindLong(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.instagramUrl)
                }
                // The twelfth argument fills the WHERE clause and selects the row by its current
                // id.
                _argIndex = 12
                statement.bindLong(_argIndex, entity.operatorId)
            }
        }
        // Holds only SQL text; removeById binds the single itineraryId argument on each call.
        this.deleteByItineraryQuery = object : SharedSQLiteStatement(db) {
            public override
            fun createQuery(): String {
                return "DELETE FROM operator_info WHERE itineraryId = ?"
            }
        }
        // The first adapter performs the insert attempt, and the second is used only when that
        // insert fails on a uniqueness constraint.
        this.insertionAndUpdateAdapter = EntityUpsertionAdapter<DbOperatorInfo>(object : EntityInsertionAdapter<DbOperatorInfo>(db) {
            public override
            fun createQuery(): String {
                // Unlike upsertAdapter, this uses plain INSERT, so a duplicate key raises a
                // constraint error that the upsertion adapter catches and turns into an update.
                return "INSERT INTO `operator_info` (`id`,`itineraryId`,`intro`,`name`,`address`,`phoneNumber`,`email`,`website`,`facebookUrl`,`twitterUrl`,`instagramUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            }

            public override
            fun bind(statement: SupportSQLiteStatement, entity: DbOperatorInfo) {
                var _argIndex: Int = 1
                statement.bindLong(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.bindLong(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.instagramUrl)
                }
            }
        }, object : EntityDeletionOrUpdateAdapter<DbOperatorInfo>(db) {
            public override
            fun createQuery(): String {
                // Same SET and WHERE layout as updateOrAbortAdapter: eleven column values followed
                // by the id that selects the row.
                return "UPDATE `operator_info` SET `id` = ?,`itineraryId` = ?,`intro` = ?,`name` = ?,`address` = ?,`phoneNumber` = ?,`email` = ?,`website` = ?,`facebookUrl` = ?,`twitterUrl` = ?,`instagramUrl` = ? WHERE `id` = ?"
            }

            public override
            fun bind(statement: SupportSQLiteStatement, entity: DbOperatorInfo) {
                var _argIndex: Int = 1
                statement.bindLong(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.bindLong(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindString(_argIndex, entity.instagramUrl)
                }
                // Binding operatorId again in the WHERE slot means an entity with operatorId 0
                // updates only a row whose id is 0.
                _argIndex = 12
                statement.bindLong(_argIndex, entity.operatorId)
            }
        })
    }

    companion object {
        /**
         * Returns an empty list because every column maps directly to Long or String and needs no
         * type converter.
         */
        fun getRequiredConverters(): List<Class<*>> {
            return emptyList()
        }
    }
}
