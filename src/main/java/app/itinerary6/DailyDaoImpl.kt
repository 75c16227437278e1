/*
 * Implements OverlayRowSource with Room for rows of the `daily` table. Reads bind their arguments
 * to a pooled RoomSQLiteQuery, then copy each cursor row column by column into a DbDaily. Writes
 * go through statement adapters that are built once in init and reused for the life of the
 * instance. queryOverlayRows reads its cursor in two passes inside one transaction: it first
 * collects background document ids, then fills them in bulk through
 * __fetchRelationshipfileAssetAsDbFileAsset before building its results. Blocking methods check
 * that they are not inside a suspending transaction, while insertAsync runs through CoroutinesRoom
 * instead.
 */
package app.itinerary6

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.collection.LongSparseArray

import android.database.Cursor
import androidx.room.CoroutinesRoom
import app.asset.DbFileAsset
import app.db.DbDaily
import app.db.DbDailyWithAsset
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * Every adapter and the shared delete statement are created in init against the database passed
 * here, so all reads and writes of one instance run on that same RoomDatabase.
 */
@Suppress("UNCHECKED_CAST")
class DailyDaoImpl(
    __db: RoomDatabase
) : OverlayRowSource {
    val __db: RoomDatabase
    /**
     * INSERT OR REPLACE means a row whose id already exists is deleted and inserted again rather
     * than failing, so insertDailyKey cannot fail on a duplicate key.
     */
    val __insertAdapterOfDbDaily: EntityInsertionAdapter<DbDaily>
    /**
     * Matches on the primary key alone; every other field of the entity passed in is ignored.
     */
    val __deleteAdapterOfDbDaily: EntityDeletionOrUpdateAdapter<DbDaily>
    /**
     * UPDATE OR ABORT finds the row by id, and a constraint violation aborts just this statement;
     * an id with no row changes nothing.
     */
    val __updateAdapterOfDbDaily: EntityDeletionOrUpdateAdapter<DbDaily>
    /**
     * Pairs a plain insert with a plain update; insertAsync is the only caller shown.
     */
    val __upsertionAdapterOfDbDaily: EntityUpsertionAdapter<DbDaily>
    /**
     * Deletes every daily row of one itinerary; acquire and release must bracket each use so the
     * compiled statement can be reused.
     */
    val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement
    init {
        this.__db = __db
        this.__insertAdapterOfDbDaily = object : EntityInsertionAdapter<DbDaily>(__db) {
            public override fun createQuery(): String {
                // nullif(?, 0) sends NULL in place of an id of 0, so an entity carrying id 0 is
                // inserted without an explicit key, while an id of 7 is written as 7.
                return "INSERT OR REPLACE INTO `daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`backgroundDocumentId`,`itineraryId`,`locationId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
            }

            // Parameter indexes 1 to 9 follow the column order in createQuery, so adding or
            // reordering a column means changing both together; nullable fields go through
            // bindNull because bindString and bindLong take non-null values.
            public override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.day.toLong())
                statement.bindLong(3, entity.position.toLong())
                if (entity.headline == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.headline)
                }
                if (entity.shortInformation == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.shortInformation)
                }
                // Booleans are stored as INTEGER 1 or 0; the read paths below map any nonzero
                // value back to true.
                val _tmp: Int = if (entity.hideDayInfo) 1 else 0
                statement.bindLong(6, _tmp.toLong())
                if (entity.backgroundDocumentId == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, entity.backgroundDocumentId)
                }
                statement.bindLong(8, entity.itineraryId)
                if (entity.locationId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, entity.locationId)
                }
            }
        }
        this.__deleteAdapterOfDbDaily = object : EntityDeletionOrUpdateAdapter<DbDaily>(__db) {
            public override fun createQuery(): String {
                return "DELETE FROM `daily` WHERE `id` = ?"
            }

            public override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
                statement.bindLong(1, entity.id)
            }
        }
        // The same ten-parameter layout is used for this update and for the upsert's update.
        this.__updateAdapterOfDbDaily = object : EntityDeletionOrUpdateAdapter<DbDaily>(__db) {
            public override fun createQuery(): String {
                return "UPDATE OR ABORT `daily` SET `id` = ?,`day` = ?,`position` = ?,`headline` = ?,`shortInformation` = ?,`hideDayInfo` = ?,`backgroundDocumentId` = ?,`itineraryId` = ?,`locationId` = ? WHERE `id` = ?"
            }

            public override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.day.toLong())
                statement.bindLong(3, entity.position.toLong())
                if (entity.headline == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.headline)
                }
                if (entity.shortInformation == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.shortInformation)
                }
                val _tmp: Int = if (entity.hideDayInfo) 1 else 0
                statement.bindLong(6, _tmp.toLong())
                if (entity.backgroundDocumentId == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, entity.backgroundDocumentId)
                }
                statement.bindLong(8, entity.itineraryId)
                if (entity.locationId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, entity.locationId)
                }
                // The WHERE id gets the same value as parameter 1, so an update rewrites the row
                // in place and cannot move it to another key.
                statement.bindLong(10, entity.id)
            }
        }
        // The insert half runs first; when it hits a uniqueness conflict the adapter runs the
        // update half for the same entity instead.
        this.__upsertionAdapterOfDbDaily = EntityUpsertionAdapter<DbDaily>(
            object : EntityInsertionAdapter<DbDaily>(__db) {
                public override fun createQuery(): String {
                    // Unlike the adapter at the top of init, this insert has no conflict clause,
                    // so a duplicate id raises a constraint error, and that error is what switches
                    // the upsert to its update.
                    return "INSERT INTO `daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`backgroundDocumentId`,`itineraryId`,`locationId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
                }

                public override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.day.toLong())
                    statement.bindLong(3, entity.position.toLong())
                    if (entity.headline == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, entity.headline)
                    }
                    if (entity.shortInformation == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, entity.shortInformation)
                    }
                    val _tmp: Int = if (entity.hideDayInfo) 1 else 0
                    statement.bindLong(6, _tmp.toLong())
                    if (entity.backgroundDocumentId == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindLong(7, entity.backgroundDocumentId)
                    }
                    statement.bindLong(8, entity.itineraryId)
                    if (entity.locationId == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindLong(9, entity.locationId)
                    }
                }
            },
            object : EntityDeletionOrUpdateAdapter<DbDaily>(__db) {
                public override fun createQuery(): String {
                    // Plain UPDATE with the same binding as the update adapter, including the id
                    // bound twice.
                    return "UPDATE `daily` SET `id` = ?,`day` = ?,`position` = ?,`headline` = ?,`shortInformation` = ?,`hideDayInfo` = ?,`backgroundDocumentId` = ?,`itineraryId` = ?,`locationId` = ? WHERE `id` = ?"
                }

                public override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.day.toLong())
                    statement.bindLong(3, entity.position.toLong())
                    if (entity.headline == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, entity.headline)
                    }
                    if (entity.shortInformation == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, entity.shortInformation)
                    }
                    val _tmp: Int = if (entity.hideDayInfo) 1 else 0
                    statement.bindLong(6, _tmp.toLong())
                    if (entity.backgroundDocumentId == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindLong(7, entity.backgroundDocumentId)
                    }
                    statement.bindLong(8, entity.itineraryId)
                    if (entity.locationId == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindLong(9, entity.locationId)
                    }
                    statement.bindLong(10, entity.id)
                }
            }
        )
        this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                return "DELETE FROM daily WHERE itineraryId = ?"
            }
        }
    }

    /**
     * One-shot blocking read that returns the first daily row for the itinerary and day, or null
     * when none match; with no ORDER BY, any duplicates for the same day come back in whatever
     * order SQLite picks.
     */
    override fun observeOverlayRow(itineraryId: Long, day: Int): DbDaily? {
        val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? AND day = ? LIMIT 1"
        // Pooled query that holds two arguments; it must be released in the finally below so it
        // goes back to the pool.
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, day.toLong())
        // Throws when called from inside a suspending transaction, because a blocking read on this
        // thread could not join it.
        __db.assertNotSuspendingTransaction()
        // false means Room does not copy the cursor, and null means the query cannot be cancelled.
        val _cursor: android.database.Cursor = query(__db, _stmt, false, null)
        try {
            // SELECT * gives no fixed column order, so each index is looked up by name; a missing
            // column throws before any row is read.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
            val _cursorIndexOfShortInformation: Int =
                getColumnIndexOrThrow(_cursor, "shortInformation")
            val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
            val _cursorIndexOfBackgroundDocumentId: Int =
                getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
            val _result: DbDaily?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpDay: Int
                _tmpDay = _cursor.getInt(_cursorIndexOfDay)
                val _tmpPosition: Int
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                val _tmpHeadline: String?
                if (_cursor.isNull(_cursorIndexOfHeadline)) {
                    _tmpHeadline = null
                } else {
                    _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
                }
                val _tmpShortInformation: String?
                if (_cursor.isNull(_cursorIndexOfShortInformation)) {
                    _tmpShortInformation = null
                } else {
                    _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
                }
                val _tmpHideDayInfo: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
                // A stored 0 becomes false and anything else becomes true, so 1 and 2 both read as
                // true.
                _tmpHideDayInfo = _tmp != 0
                val _tmpBackgroundDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                    _tmpBackgroundDocumentId = null
                } else {
                    _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                }
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpLocationId: Long?
                if (_cursor.isNull(_cursorIndexOfLocationId)) {
                    _tmpLocationId = null
                } else {
                    _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                }
                _result = DbDaily(
                    _tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation,
                    _tmpHideDayInfo, _tmpBackgroundDocumentId, _tmpItineraryId, _tmpLocationId
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed on every path, including when building the DbDaily throws, and
            // _stmt.release() runs after it.
            _cursor.close()
            _stmt.release()
        }
    }

    /**
     * Deletes every daily row of the itinerary, not just one, inside its own transaction; an
     * itinerary with no rows simply deletes nothing.
     */
    override fun deleteOverlayRow(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        // The statement is acquired and bound before the transaction opens, and the outer finally
        // releases it even when beginTransaction or the delete throws.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        try {
            __db.beginTransaction()
            try {
                // The affected-row count returned here is discarded.
                _stmt.executeUpdateDelete()
                // This is reached only when the delete did not throw; otherwise endTransaction
                // rolls the delete back.
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteByItinerary.release(_stmt)
        }
    }

    /**
     * Returns the itinerary's rows ordered by position, each paired with the file asset of its
     * background document; the transaction keeps both reads on the same data, and an itinerary
     * with no rows gives an empty list.
     */
    override fun queryOverlayRows(itineraryId: Long): List<DbDailyWithAsset> {
        val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? ORDER BY position ASC"
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // true allows Room to copy the result into an in-memory cursor before the two passes
            // below.
            val _cursor: android.database.Cursor = query(__db, _stmt, true, null)
            try {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
                val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
                val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
                val _cursorIndexOfShortInformation: Int =
                    getColumnIndexOrThrow(_cursor, "shortInformation")
                val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
                val _cursorIndexOfBackgroundDocumentId: Int =
                    getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
                val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
                // Each distinct background document id becomes one key with a null value for the
                // fetch to fill; three days that share document 5 give a single entry.
                val _collectionBackground: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey = null
                    } else {
                        _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    // Rows without a background add no key, so when no row has one the map stays
                    // empty and the fetch returns at once.
                    if (_tmpKey != null) {
                        _collectionBackground.put(_tmpKey, null)
                    }
                }
                // Rewinds to before the first row so the second loop starts again at row 0.
                _cursor.moveToPosition(-1)
                // Fills the map in place; a key with no joined file asset keeps its null value.
                __fetchRelationshipfileAssetAsDbFileAsset(_collectionBackground)
                // The cursor count gives the list its starting capacity.
                val _result: MutableList<DbDailyWithAsset> = ArrayList<DbDailyWithAsset>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: DbDailyWithAsset
                    val _tmpDaily: DbDaily
                    val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                    val _tmpDay: Int = _cursor.getInt(_cursorIndexOfDay)
                    val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
                    val _tmpHeadline: String?
                    if (_cursor.isNull(_cursorIndexOfHeadline)) {
                        _tmpHeadline = null
                    } else {
                        _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
                    }
                    val _tmpShortInformation: String?
                    if (_cursor.isNull(_cursorIndexOfShortInformation)) {
                        _tmpShortInformation = null
                    } else {
                        _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
                    }
                    val _tmpHideDayInfo: Boolean
                    val _tmp: Int = _cursor.getInt(_cursorIndexOfHideDayInfo)
                    _tmpHideDayInfo = _tmp != 0
                    val _tmpBackgroundDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpBackgroundDocumentId = null
                    } else {
                        _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpLocationId: Long?
                    if (_cursor.isNull(_cursorIndexOfLocationId)) {
                        _tmpLocationId = null
                    } else {
                        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                    }
                    _tmpDaily = DbDaily(_tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation, _tmpHideDayInfo, _tmpBackgroundDocumentId, _tmpItineraryId, _tmpLocationId)
                    // Reads the same background id a second time to look up the asset; it always
                    // matches _tmpBackgroundDocumentId.
                    val _tmpBackgroundDocId: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpBackgroundDocId = null
                    } else {
                        _tmpBackgroundDocId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    // A day without a background and a day whose document joined no file asset
                    // both end up with a null asset.
                    val _tmpBackgroundAsset: DbFileAsset? = if (_tmpBackgroundDocId != null) {
                        _collectionBackground.get(_tmpBackgroundDocId)
                    } else {
                        null
                    }
                    _item = DbDailyWithAsset(_tmpDaily, _tmpBackgroundAsset)
                    _result.add(_item)
                }
                // The transaction is marked successful only after every row has been built; an
                // exception earlier ends it without that mark.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor and the query are released before the outer finally ends the
                // transaction.
                _cursor.close()
                _stmt.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns the itinerary's rows whose locationId equals the second argument, ordered by day,
     * because that argument is bound to the locationId placeholder; rows with a NULL locationId
     * never match, since = NULL is never true in SQL.
     */
    override fun queryOverlayRowsRange(itineraryId: Long, minPosition: Long): List<DbDaily> {
        val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? AND locationId = ? ORDER BY day ASC"
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, minPosition)
        __db.assertNotSuspendingTransaction()
        val _cursor: android.database.Cursor = query(__db, _stmt, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
            val _cursorIndexOfShortInformation: Int = getColumnIndexOrThrow(_cursor, "shortInformation")
            val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
            val _cursorIndexOfBackgroundDocumentId: Int = getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
            // The cursor count gives the list its starting capacity; no match gives an empty list.
            val _result: MutableList<DbDaily> = ArrayList<DbDaily>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DbDaily
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpDay: Int = _cursor.getInt(_cursorIndexOfDay)
                val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
                val _tmpHeadline: String?
                if (_cursor.isNull(_cursorIndexOfHeadline)) {
                    _tmpHeadline = null
                } else {
                    _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
                }
                val _tmpShortInformation: String?
                if (_cursor.isNull(_cursorIndexOfShortInformation)) {
                    _tmpShortInformation = null
                } else {
                    _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
                }
                val _tmpHideDayInfo: Boolean
                val _tmp: Int = _cursor.getInt(_cursorIndexOfHideDayInfo)
                _tmpHideDayInfo = _tmp != 0
                val _tmpBackgroundDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                    _tmpBackgroundDocumentId = null
                } else {
                    _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                }
                val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpLocationId: Long?
                if (_cursor.isNull(_cursorIndexOfLocationId)) {
                    _tmpLocationId = null
                } else {
                    _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                }
                _item = DbDaily(_tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation, _tmpHideDayInfo, _tmpBackgroundDocumentId, _tmpItineraryId, _tmpLocationId)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _stmt.release()
        }
    }

    /**
     * Returns every row of the itinerary without an ORDER BY, so the order is whatever SQLite
     * returns; there is no transaction and related assets are not loaded.
     */
    override fun queryOverlayRowsBlocking(itineraryId: Long): List<DbDaily> {
        val _sql: String = "SELECT * FROM daily WHERE itineraryId = ?"
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        __db.assertNotSuspendingTransaction()
        val _cursor: android.database.Cursor = query(__db, _stmt, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
            val _cursorIndexOfShortInformation: Int = getColumnIndexOrThrow(_cursor, "shortInformation")
            val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
            val _cursorIndexOfBackgroundDocumentId: Int = getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
            val _result: MutableList<DbDaily> = ArrayList<DbDaily>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DbDaily
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpDay: Int = _cursor.getInt(_cursorIndexOfDay)
                val _tmpPosition: Int = _cursor.getInt(_cursorIndexOfPosition)
                val _tmpHeadline: String?
                if (_cursor.isNull(_cursorIndexOfHeadline)) {
                    _tmpHeadline = null
                } else {
                    _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
                }
                val _tmpShortInformation: String?
                if (_cursor.isNull(_cursorIndexOfShortInformation)) {
                    _tmpShortInformation = null
                } else {
                    _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
                }
                val _tmpHideDayInfo: Boolean
                val _tmp: Int = _cursor.getInt(_cursorIndexOfHideDayInfo)
                _tmpHideDayInfo = _tmp != 0
                val _tmpBackgroundDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                    _tmpBackgroundDocumentId = null
                } else {
                    _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                }
                val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpLocationId: Long?
                if (_cursor.isNull(_cursorIndexOfLocationId)) {
                    _tmpLocationId = null
                } else {
                    _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                }
                _item = DbDaily(_tmpId, _tmpDay, _tmpPosition, _tmpHeadline, _tmpShortInformation, _tmpHideDayInfo, _tmpBackgroundDocumentId, _tmpItineraryId, _tmpLocationId)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _stmt.release()
        }
    }

    /**
     * Suspends while CoroutinesRoom runs the callable on Room's executor with inTransaction set,
     * and resumes with the row id reported by the upsert.
     */
    public override suspend fun insertAsync(value: DbDaily): Long {
        return CoroutinesRoom.execute(
            __db,
            true,
            object : Callable<Long> {
                override fun call(): Long {
                    // This explicit transaction nests inside the one opened for the callable, so
                    // the insert and any fallback update commit together.
                    __db.beginTransaction()
                    try {
                        // A new id inserts a row; an existing id makes the adapter run the update
                        // instead of failing.
                        val _result: Long = __upsertionAdapterOfDbDaily.upsertAndReturnId(value)
                        __db.setTransactionSuccessful()
                        return _result
                    } finally {
                        __db.endTransaction()
                    }
                }
            })
    }

    /**
     * Blocking insert with REPLACE semantics that returns the row id; with id 0 the database
     * chooses the key, and that key is what comes back.
     */
    public override fun insertDailyKey(obj: DbDaily): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertAdapterOfDbDaily.insertAndReturnId(obj)
            // Reached only when the insert did not throw; otherwise endTransaction rolls it back.
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Treats the map's keys as document ids and fills each value in place with the file asset that
     * the document's fileId points to; keys with no match keep their null value, so callers must
     * set the keys first.
     */
    fun __fetchRelationshipfileAssetAsDbFileAsset(
        _map: LongSparseArray<DbFileAsset?>
    ): Unit {
        if (_map.isEmpty()) {
            return
        }
        // More keys than one statement can bind: fetch chunk by chunk.
        if (_map.size() > 999) {
            // Splits the keys into chunks small enough for one statement, runs this method on each
            // chunk and copies the results back into _map; false is the flag for relations that
            // hold one item per key.
            recursiveFetchLongSparseArray(_map, false) {
                __fetchRelationshipfileAssetAsDbFileAsset(it)
            }
            return
        }
        val _stringBuilder: StringBuilder = newStringBuilder()
        // The fixed indexes below depend on this column list: positions 0 to 7 are the file_asset
        // fields in this order, and position 8 is _junction.id, the document id used as the map
        // key.
        _stringBuilder.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`.`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
        val _inputSize: Int = _map.size()
        // Writes one placeholder per key, so three keys give "?,?,?".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex: Int = 1
        // Binds the keys in the map's index order starting at parameter 1, matching the
        // placeholder count passed to acquire.
        for (i in 0 until _map.size()) {
            val _item: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // No transaction is opened here; queryOverlayRows calls this while its own transaction is
        // open.
        val _cursor: android.database.Cursor = query(__db, _stmt, false, null)
        try {
            val _cursorKeyIndex_2: Int = 8
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfMimeType: Int = 1
            val _cursorIndexOfLocalPath: Int = 2
            val _cursorIndexOfFileName: Int = 3
            val _cursorIndexOfUrl: Int = 4
            val _cursorIndexOfShouldDownloadFreshFile: Int = 5
            val _cursorIndexOfIsExpired: Int = 6
            val _cursorIndexOfAutoDownload: Int = 7
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_cursorKeyIndex_2)
                // Only ids that were requested are stored, so a row whose key is not in the map is
                // skipped.
                val _containsKey: Boolean = _map.containsKey(_tmpKey)
                if (_containsKey) {
                    val _item_1: DbFileAsset?
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(_cursorIndexOfId)
                    val _tmpMimeType: String
                    // mimeType is read without a null check, so it is treated as a required
                    // column.
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType)
                    val _tmpLocalPath: String?
                    if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                        _tmpLocalPath = null
                    } else {
                        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                    }
                    val _tmpFileName: String?
                    if (_cursor.isNull(_cursorIndexOfFileName)) {
                        _tmpFileName = null
                    } else {
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                    }
                    val _tmpUrl: String?
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                    }
                    val _tmpShouldDownloadFreshFile: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
                    _tmpShouldDownloadFreshFile = _tmp_1 != 0
                    val _tmpIsExpired: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsExpired)
                    _tmpIsExpired = _tmp_2 != 0
                    val _tmpAutoDownload: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _cursor.getInt(_cursorIndexOfAutoDownload)
                    _tmpAutoDownload = _tmp_3 != 0
                    _item_1 = DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName,
                        _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
                    // Replaces the null placeholder; if several rows carry the same key, the last
                    // one read wins.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Reports that this DAO needs no type converters, which is why the list is empty.
     */
    public companion object {
        public fun getRequiredConverters(): List<Class<*>> {
            return emptyList()
        }
    }
}
