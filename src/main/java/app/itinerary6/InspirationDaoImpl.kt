/*
 * Stores and reads Inspiration rows in the SQLite table `inspiration` through Room. Each write
 * path pairs a precompiled statement with a bind step that fills the columns in a fixed order, id
 * first and loginId last, and binds NULL for absent optional fields. Every public write runs
 * inside a transaction that commits only after setTransactionSuccessful, so an exception rolls it
 * back. The two lookups borrow a pooled query, map at most one cursor row back into an
 * Inspiration, and then close the cursor and release the query in finally. Blocking methods first
 * assert that the caller is not inside a suspending transaction.
 */
package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import model.Inspiration

/**
 * Holds one statement adapter per write style, each built once with the database and reused across
 * calls, so the column order in each query string and in its bind method must change together.
 */
class InspirationDaoImpl(
    private val database: RoomDatabase,
) : InspirationDao {
    /**
     * INSERT OR REPLACE: when the new row collides with an existing primary or unique key, SQLite
     * deletes the old row and then inserts the new one, so nothing from the old row survives and
     * the returned row id belongs to the fresh row.
     */
    private val __insertAdapterOfInspiration: EntityInsertionAdapter<Inspiration> =
        object : EntityInsertionAdapter<Inspiration>(database) {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`logoDocumentId`,`firebaseToken`,`loginId`) VALUES (?,?,?,?,?,?,?,?)"

            // Positions 1 to 8 follow the column list in createQuery. referenceCode is bound with
            // no null check because bindString needs a non-null value, so the entity types it as
            // non-null, while the six optional fields get an explicit bindNull.
            protected override fun bind(statement: SupportSQLiteStatement, entity: Inspiration) {
                val _tmp: Long = entity.id
                statement.bindLong(1, _tmp)
                statement.bindString(2, entity.referenceCode)
                if (entity.label == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.label)
                }
                if (entity.contactEmail == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.contactEmail)
                }
                if (entity.contactPhoneNumber == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.contactPhoneNumber)
                }
                if (entity.logoDocumentId == null) {
                    statement.bindNull(6)
                } else {
                    // logoDocumentId is the only optional numeric column, so it is bound as a long
                    // rather than a string.
                    statement.bindLong(6, entity.logoDocumentId)
                }
                if (entity.firebaseToken == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.firebaseToken)
                }
                if (entity.loginId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.loginId)
                }
            }
        }

    /**
     * Only the id is bound, so a delete matches by id alone: an entity whose other fields differ
     * from the stored row still deletes it, and one with an unknown id deletes nothing.
     */
    private val __deleteAdapterOfInspiration: EntityDeletionOrUpdateAdapter<Inspiration> =
        object : EntityDeletionOrUpdateAdapter<Inspiration>(database) {
            protected override fun createQuery(): String = "DELETE FROM `inspiration` WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: Inspiration) {
                val _tmp: Long = entity.id
                statement.bindLong(1, _tmp)
            }
        }

    /**
     * UPDATE OR ABORT matches the row by the entity's current id and rewrites all eight columns; a
     * constraint conflict aborts the statement instead of replacing another row.
     */
    private val __updateAdapterOfInspiration: EntityDeletionOrUpdateAdapter<Inspiration> =
        object : EntityDeletionOrUpdateAdapter<Inspiration>(database) {
            protected override fun createQuery(): String = "UPDATE OR ABORT `inspiration` SET `id` = ?,`referenceCode` = ?,`label` = ?,`contactEmail` = ?,`contactPhoneNumber` = ?,`logoDocumentId` = ?,`firebaseToken` = ?,`loginId` = ? WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: Inspiration) {
                val _tmp: Long = entity.id
                statement.bindLong(1, _tmp)
                statement.bindString(2, entity.referenceCode)
                if (entity.label == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.label)
                }
                if (entity.contactEmail == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.contactEmail)
                }
                if (entity.contactPhoneNumber == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.contactPhoneNumber)
                }
                if (entity.logoDocumentId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, entity.logoDocumentId)
                }
                if (entity.firebaseToken == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.firebaseToken)
                }
                if (entity.loginId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.loginId)
                }
                // Position 9 is the WHERE id, bound from the same id as position 1, so the id
                // column is written back unchanged; an entity with id 7 updates only the row whose
                // id is 7.
                val _tmp_1: Long = entity.id
                statement.bindLong(9, _tmp_1)
            }
        }

    /**
     * Tries a plain INSERT first and, when that insert fails on a unique constraint, runs the
     * UPDATE instead, so an existing row is changed in place rather than deleted and reinserted as
     * INSERT OR REPLACE would do.
     */
    private val __upsertAdapterOfInspiration: EntityUpsertionAdapter<Inspiration>

    private val __preparedStmtOfUpdateContactInfo: SharedSQLiteStatement

    /**
     * Shared statement reused by updateToken; each acquire must be paired with a release so the
     * compiled statement returns to its shared slot.
     */
    private val __preparedStmtOfUpdateToken: SharedSQLiteStatement

    init {
        this.__upsertAdapterOfInspiration = EntityUpsertionAdapter(
            object : EntityInsertionAdapter<Inspiration>(database) {
                // There is no conflict clause here, unlike the plain insert adapter: a duplicate
                // key makes this insert throw, which is what lets the upsertion adapter switch to
                // the update below.
                protected override fun createQuery(): String = "INSERT INTO `inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`logoDocumentId`,`firebaseToken`,`loginId`) VALUES (?,?,?,?,?,?,?,?)"

                protected override fun bind(statement: SupportSQLiteStatement, entity: Inspiration) {
                    val _tmp: Long = entity.id
                    statement.bindLong(1, _tmp)
                    statement.bindString(2, entity.referenceCode)
                    if (entity.label == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindString(3, entity.label)
                    }
                    if (entity.contactEmail == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, entity.contactEmail)
                    }
                    if (entity.contactPhoneNumber == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, entity.contactPhoneNumber)
                    }
                    if (entity.logoDocumentId == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindLong(6, entity.logoDocumentId)
                    }
                    if (entity.firebaseToken == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindString(7, entity.firebaseToken)
                    }
                    if (entity.loginId == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindString(8, entity.loginId)
                    }
                }
            },
            object : EntityDeletionOrUpdateAdapter<Inspiration>(database) {
                // Binds the id twice like the standalone update adapter, with the ninth position
                // selecting the row to overwrite.
                protected override fun createQuery(): String = "UPDATE `inspiration` SET `id` = ?,`referenceCode` = ?,`label` = ?,`contactEmail` = ?,`contactPhoneNumber` = ?,`logoDocumentId` = ?,`firebaseToken` = ?,`loginId` = ? WHERE `id` = ?"

                protected override fun bind(
                    statement: SupportSQLiteStatement,
                    entity: Inspiration,
                ) {
                    val _tmp: Long = entity.id
                    statement.bindLong(1, _tmp)
                    statement.bindString(2, entity.referenceCode)
                    if (entity.label == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindString(3, entity.label)
                    }
                    if (entity.contactEmail == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, entity.contactEmail)
                    }
                    if (entity.contactPhoneNumber == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, entity.contactPhoneNumber)
                    }
                    if (entity.logoDocumentId == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindLong(6, entity.logoDocumentId)
                    }
                    if (entity.firebaseToken == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindString(7, entity.firebaseToken)
                    }
                    if (entity.loginId == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindString(8, entity.loginId)
                    }
                    val _tmp_1: Long = entity.id
                    statement.bindLong(9, _tmp_1)
                }
            },
        )
        this.__preparedStmtOfUpdateContactInfo =
            object : SharedSQLiteStatement(database) {
                override fun createQuery(): String = "UPDATE inspiration SET contactEmail = ?, contactPhoneNumber = ?, logoDocumentId = ? WHERE id = ?"
            }
        this.__preparedStmtOfUpdateToken =
            object : SharedSQLiteStatement(database) {
                // Matches by referenceCode, not by id, so it changes every row with that code and
                // none when the code is absent. The bind positions in updateToken follow the SET
                // order and then the WHERE value.
                override fun createQuery(): String = "UPDATE inspiration SET firebaseToken = ?, loginId = ? WHERE referenceCode = ?"
            }
    }

    /**
     * Returns the row id SQLite assigns to the inserted or replacing row. Calling endTransaction
     * without setTransactionSuccessful, as happens when the insert throws, rolls the write back.
     */
    public override fun insertAndReturnId(obj: Inspiration): Long {
        // Fails fast when called inside a suspending Room transaction, where this blocking
        // transaction is not allowed.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val __result: Long = this.__insertAdapterOfInspiration.insertAndReturnId(obj)
            database.setTransactionSuccessful()
            return __result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Despite the name, this goes through the upsertion adapter, so an entity whose key already
     * exists updates that row instead of replacing it. CoroutinesRoom.execute with true runs the
     * callable on Room's transaction executor, and the begin and end calls inside nest within that
     * transaction.
     */
    public override suspend fun insertAndReturnIdSuspend(inspiration: Inspiration): Long = CoroutinesRoom.execute(
        this@InspirationDaoImpl.database,
        true,
        Callable({
            this@InspirationDaoImpl.database.beginTransaction()
            try {
                val __result: Long = this@InspirationDaoImpl.__upsertAdapterOfInspiration.upsertAndReturnId(inspiration)
                this@InspirationDaoImpl.database.setTransactionSuccessful()
                __result
            } finally {
                this@InspirationDaoImpl.database.endTransaction()
            }
        }),
    )

    /**
     * Same upsert path as the suspend variant, but it blocks the calling thread.
     */
    public override fun upsertAndReturnId(obj: Inspiration): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val __result: Long = this.__upsertAdapterOfInspiration.upsertAndReturnId(obj)
            database.setTransactionSuccessful()
            return __result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Looks up a row by id and returns null when no row has that id.
     */
    public override fun findById(inspirationId: Long): Inspiration? {
        val _sql: String = "SELECT * FROM inspiration WHERE id = ?"
        // acquire takes a pooled query sized for one argument; it must be released in the finally
        // below so the pool can reuse it.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, inspirationId)
        database.assertNotSuspendingTransaction()
        // false asks for the live cursor rather than a copied one, and null passes no cancellation
        // signal, so the cursor must be closed here.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Column indexes are resolved by name once, before any value is read, and a missing
            // column throws instead of reading from a wrong position.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
            val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
            val _cursorIndexOfContactEmail: Int = getColumnIndexOrThrow(_cursor, "contactEmail")
            val _cursorIndexOfContactPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "contactPhoneNumber")
            val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor, "logoDocumentId")
            val _cursorIndexOfFirebaseToken: Int = getColumnIndexOrThrow(_cursor, "firebaseToken")
            val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
            val _result: Inspiration?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpReferenceCode: String
                // referenceCode is read without an isNull check, matching its non-null type, while
                // each nullable column below is tested first.
                _tmpReferenceCode = _cursor.getString(_cursorIndexOfReferenceCode)
                val _tmpLabel: String?
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                }
                val _tmpContactEmail: String?
                if (_cursor.isNull(_cursorIndexOfContactEmail)) {
                    _tmpContactEmail = null
                } else {
                    _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail)
                }
                val _tmpContactPhoneNumber: String?
                if (_cursor.isNull(_cursorIndexOfContactPhoneNumber)) {
                    _tmpContactPhoneNumber = null
                } else {
                    _tmpContactPhoneNumber = _cursor.getString(_cursorIndexOfContactPhoneNumber)
                }
                // Without the isNull check, getLong on a NULL column returns 0, so logoDocumentId
                // would come back as 0 instead of null.
                val _tmpLogoDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
                    _tmpLogoDocumentId = null
                } else {
                    _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
                }
                val _tmpFirebaseToken: String?
                if (_cursor.isNull(_cursorIndexOfFirebaseToken)) {
                    _tmpFirebaseToken = null
                } else {
                    _tmpFirebaseToken = _cursor.getString(_cursorIndexOfFirebaseToken)
                }
                val _tmpLoginId: String?
                if (_cursor.isNull(_cursorIndexOfLoginId)) {
                    _tmpLoginId = null
                } else {
                    _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
                }
                _result = Inspiration(_tmpId, _tmpReferenceCode, _tmpLabel, _tmpContactEmail,
                    _tmpContactPhoneNumber, _tmpLogoDocumentId, _tmpFirebaseToken, _tmpLoginId)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Matches on referenceCode instead of id. There is no ORDER BY, so if several rows share a
     * code, the one returned is whichever row the cursor yields first.
     */
    public override fun findByReferenceCode(refNumber: String): Inspiration? {
        val _sql: String = "SELECT * FROM inspiration WHERE referenceCode = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, refNumber)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
            val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
            val _cursorIndexOfContactEmail: Int = getColumnIndexOrThrow(_cursor, "contactEmail")
            val _cursorIndexOfContactPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "contactPhoneNumber")
            val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor, "logoDocumentId")
            val _cursorIndexOfFirebaseToken: Int = getColumnIndexOrThrow(_cursor, "firebaseToken")
            val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
            val _result: Inspiration?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpReferenceCode: String
                _tmpReferenceCode = _cursor.getString(_cursorIndexOfReferenceCode)
                val _tmpLabel: String?
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                }
                val _tmpContactEmail: String?
                if (_cursor.isNull(_cursorIndexOfContactEmail)) {
                    _tmpContactEmail = null
                } else {
                    _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail)
                }
                val _tmpContactPhoneNumber: String?
                if (_cursor.isNull(_cursorIndexOfContactPhoneNumber)) {
                    _tmpContactPhoneNumber = null
                } else {
                    _tmpContactPhoneNumber = _cursor.getString(_cursorIndexOfContactPhoneNumber)
                }
                val _tmpLogoDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
                    _tmpLogoDocumentId = null
                } else {
                    _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
                }
                val _tmpFirebaseToken: String?
                if (_cursor.isNull(_cursorIndexOfFirebaseToken)) {
                    _tmpFirebaseToken = null
                } else {
                    _tmpFirebaseToken = _cursor.getString(_cursorIndexOfFirebaseToken)
                }
                val _tmpLoginId: String?
                if (_cursor.isNull(_cursorIndexOfLoginId)) {
                    _tmpLoginId = null
                } else {
                    _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
                }
                _result = Inspiration(_tmpId, _tmpReferenceCode, _tmpLabel, _tmpContactEmail,
                    _tmpContactPhoneNumber, _tmpLogoDocumentId, _tmpFirebaseToken, _tmpLoginId)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes a new token and loginId on every row with the given reference code. The parameter
     * order differs from the bind order, because refNumber fills the WHERE at position 3.
     */
    public override fun updateToken(
        refNumber: String,
        token: String,
        loginId: String,
    ) {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateToken.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, token)
        _argIndex = 2
        _stmt.bindString(_argIndex, loginId)
        _argIndex = 3
        _stmt.bindString(_argIndex, refNumber)
        // The outer finally releases the shared statement even when the transaction throws, so
        // later calls can acquire it again.
        try {
            database.beginTransaction()
            try {
                // The affected-row count is discarded, so a caller cannot tell whether any row
                // matched.
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            __preparedStmtOfUpdateToken.release(_stmt)
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has the entity's id.
     */
    public override fun delete(obj: Inspiration): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val __result: Int = this.__deleteAdapterOfInspiration.handle(obj)
            database.setTransactionSuccessful()
            return __result
        } finally {
            database.endTransaction()
        }
    }

    public companion object {
        /**
         * Returns an empty list because every column here maps to a plain string or number, with
         * no type converter involved.
         */
        public fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
    }
}
