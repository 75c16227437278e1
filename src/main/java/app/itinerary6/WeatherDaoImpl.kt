/*
 * Reads and writes rows of the weather table through a RoomDatabase, and for one query also
 * attaches the matching location rows. Each write method opens its own database transaction and
 * goes through an adapter or shared statement built once in init. Blocking methods run on the
 * caller's thread, suspend methods hand their work to CoroutinesRoom.execute, and the two count
 * methods return Flows that rerun their query whenever the weather table is invalidated.
 * listCities reads its cursor twice: first to gather location ids, then, after loadLocations has
 * filled a LongSparseArray keyed by those ids, to pair each weather row with its location.
 */
package app.itinerary6

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.collection.LongSparseArray
import kotlinx.coroutines.flow.Flow

import android.database.Cursor
import android.os.CancellationSignal
import app.db.DbWeatherWithLocation
import app.db.DbLocation
import app.db.Weather
import java.util.concurrent.Callable

/**
 * Every method works against the single database passed in; the adapters and statements below are
 * bound to that same instance, so they must not be shared with another database.
 */
class WeatherDaoImpl(private val __db: RoomDatabase) : CityRepository {

    /**
     * Writes with INSERT OR REPLACE, so a row that clashes on a unique key is replaced rather than
     * rejected; used by insertWeather.
     */
    private val __insertAdapterOfWeather2: EntityInsertionAdapter<Weather>

    private val __deleteAdapterOfWeather: EntityDeletionOrUpdateAdapter<Weather>

    private val __updateAdapterOfWeather: EntityDeletionOrUpdateAdapter<Weather>

    /**
     * Combines the plain InsertAdapter with UpdateAdapter: the insert is tried first, and the
     * update keyed by locationId is used when the insert hits a uniqueness conflict.
     */
    private val __upsertionAdapterOfWeather4: EntityUpsertionAdapter<Weather>

    /**
     * A shared statement is compiled once and handed out through acquire and release, so callers
     * must release it before another caller can reuse it.
     */
    private val __preparedStmtOfDeleteByLocation: SharedSQLiteStatement

    private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement

    init {
        this.__insertAdapterOfWeather2 = InsertOrReplaceAdapter(__db)
        this.__deleteAdapterOfWeather = DeleteAdapter(__db)
        this.__updateAdapterOfWeather = UpdateOrAbortAdapter(__db)
        this.__preparedStmtOfDeleteByLocation = DeleteByLocationQuery(__db)
        this.__preparedStmtOfDeleteByItinerary = DeleteByItineraryQuery(__db)
        // The upsertion adapter gets its own insert and update adapters, separate from the
        // insert-or-replace and update-or-abort ones above, because it needs a plain INSERT that
        // fails on conflict.
        this.__upsertionAdapterOfWeather4 = EntityUpsertionAdapter<Weather>(InsertAdapter(__db),
                UpdateAdapter(__db))
    }

    /**
     * Returns up to limit weather rows whose json is NULL, each paired with its location row; a
     * limit of 0 yields an empty list.
     */
    override fun listCities(limit: Int): List<DbWeatherWithLocation> {
        val _sql: String = "SELECT * FROM weather INNER JOIN location ON locationId = location.id WHERE json IS NULL LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, limit.toLong())
        __db.assertNotSuspendingTransaction()
        // The cursor is walked twice, so it is rewound to -1 before the second pass; without that
        // the second loop would see no rows.
        val _cursor: Cursor = query(__db, _statement, true, null)
        try {
            val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfJson: Int = getColumnIndexOrThrow(_cursor, "json")
            // Keys are location ids, values start as null and are filled by loadLocations.
            // Duplicate ids collapse: rows with locationIds 5, 5 and 8 give keys {5, 8}, so only
            // two ids are bound in the location query and both rows with 5 share one DbLocation.
            val _collectionLocation: LongSparseArray<DbLocation?> = LongSparseArray()
            while (_cursor.moveToNext()) {
                val _tmpKey: Long
                _tmpKey = _cursor.getLong(_cursorIndexOfLocationId)
                _collectionLocation.put(_tmpKey, null)
            }
            _cursor.moveToPosition(-1)
            // Must run before the second pass, since that pass reads the filled values back out of
            // the map.
            loadLocations(_collectionLocation)
            // Presized from the cursor count, which already reflects the LIMIT.
            val _result: MutableList<DbWeatherWithLocation> = ArrayList<DbWeatherWithLocation>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DbWeatherWithLocation
                val _tmpWeatherEntity: Weather
                val _tmpLocationId: Long
                _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpJson: String?
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson)
                }
                _tmpWeatherEntity = Weather(_tmpLocationId,_tmpItineraryId,_tmpJson)
                val _tmpLocationRelation: DbLocation
                val _tmpKey_1: DbLocation?
                val _tmpKey_2: Long
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfLocationId)
                _tmpKey_1 = _collectionLocation.get(_tmpKey_2)
                // A key left null means loadLocations found no location with that id; error() then
                // throws IllegalStateException and no list is returned.
                if (_tmpKey_1 == null) {
                    error("Relationship item 'location' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'locationId' and entityColumn named 'id'.")
                }
                _tmpLocationRelation = _tmpKey_1
                _item = DbWeatherWithLocation(_tmpWeatherEntity,_tmpLocationRelation)
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs whether the mapping succeeds or throws, so the cursor is closed and the query
            // returned to its pool on every path.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Blocking insert; the returned Long is the id reported by insertAndReturnId for the written
     * row.
     */
    override fun insertWeather(obj: Weather): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertAdapterOfWeather2.insertAndReturnId(obj)
            // Without this call endTransaction rolls the insert back, so it must come after the
            // insert and before the finally block.
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

     /**
      * Runs the upsert inside a transaction via CoroutinesRoom.execute with inTransaction set to
      * true, so the caller suspends instead of blocking. The result is whatever upsertAndReturnId
      * reports.
      */
     suspend fun insertWeatherSuspend(x: Weather): Long {
        return CoroutinesRoom.execute(__db, true, Callable<Long> {
                        val result: Long
                        __db.beginTransaction()
                        try {
                            result = __upsertionAdapterOfWeather4.upsertAndReturnId(x)
                            __db.setTransactionSuccessful()
                            return@Callable result
                        } finally {
                            __db.endTransaction()
                        }
        })
    }

    /**
     * Deletes every weather row whose locationId matches; zero matches is not an error.
     */
    override fun deleteCity(locationId: Long) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByLocation.acquire()
        var _argIndex: Int = 1
        // The argument is bound before the transaction opens; binding only touches the acquired
        // statement, not the database.
        _stmt.bindLong(_argIndex, locationId)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            // The outer finally returns the shared statement even when the delete or the
            // transaction throws, so later callers can acquire it again.
            __preparedStmtOfDeleteByLocation.release(_stmt)
        }
    }

    /**
     * Emits the number of weather rows for the given location ids that have a non-NULL json, and
     * emits again after each change to the weather table.
     */
    override fun observeByIds(ids: List<Long>): Flow<Int> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT count(*) FROM weather WHERE locationId IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        // For ids [4, 7, 9] the text becomes SELECT count(*) FROM weather WHERE locationId IN
        // (?,?,?) AND json IS NOT NULL.
        _stringBuilder.append(") AND json IS NOT NULL")
        val _sql: String = _stringBuilder.toString()
        // The list supplies every argument; there are no fixed ones, so the count is just the list
        // size.
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Arguments are numbered from 1 in list order, so ids [4, 7, 9] bind to 1, 2 and 3.
        for (_item: Number in ids) {
            _statement.bindLong(_argIndex, _item.toLong())
            _argIndex++
        }
        // The flow observes only the weather table, so changes to other tables do not trigger a
        // new count.
        return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("weather"), object : Callable<Int> {
            override fun call(): Int {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _result: Int
                    // count(*) yields one row, whose first column holds the count; the else branch
                    // falls back to 0 if the cursor is empty.
                    if (_cursor.moveToFirst()) {
                        val _tmp: Int
                        _tmp = _cursor.getInt(0)
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The query is shared by every emission of the flow, so it is released only once the callable is collected.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Forwards to insertWeatherSuspend, so this insert is an upsert, not INSERT OR REPLACE.
     */
    override suspend fun insert(o: Weather): Long = insertWeatherSuspend(o)

    // Loads every weather row that belongs to the given itinerary.
    override  suspend fun saveCity(itineraryId: Long): List<Weather> {
        val _sql: String = "SELECT * FROM weather WHERE itineraryId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        // The cancellation signal is passed both to execute and to the query, so cancelling the
        // coroutine can stop a running query.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<Weather>> {
            override fun call(): List<Weather> {
                // inTransaction is false here: the read runs without a wrapping transaction.
                val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
                try {
                    // Columns are looked up by name because the query uses SELECT *; a missing
                    // column makes getColumnIndexOrThrow throw.
                    val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
                    val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfJson: Int = getColumnIndexOrThrow(_cursor, "json")
                    val _result: MutableList<Weather> = ArrayList<Weather>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: Weather
                        val _tmpLocationId: Long
                        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpJson: String?
                        if (_cursor.isNull(_cursorIndexOfJson)) {
                            _tmpJson = null
                        } else {
                            _tmpJson = _cursor.getString(_cursorIndexOfJson)
                        }
                        _item = Weather(_tmpLocationId,_tmpItineraryId,_tmpJson)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Released inside call, after the single use, so each call of this method
                    // acquires and frees its own query.
                    _statement.release()
                }
            }

        })
    }

    /**
     * Emits the count of weather rows whose json is NULL, recounted after each change to the
     * weather table.
     */
    override fun observeAll(): Flow<Int> {
        val _sql: String = "SELECT count(*) FROM weather WHERE json IS NULL"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("weather"), object : Callable<Int> {
            override fun call(): Int {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _result: Int
                    if (_cursor.moveToFirst()) {
                        val _tmp: Int
                        _tmp = _cursor.getInt(0)
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // As in observeByIds, the query outlives single emissions and is freed only at
            // finalization.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Delegates to the default body of countDaysByIds in CityRepository.
     */
    override fun countDaysByIds(ids: List<Long>): Int = super.countDaysByIds(ids)

    /**
     * Blocking read of the first row whose locationId matches, or null when none does; further
     * matching rows are ignored.
     */
    override fun observeCity(locationId: Long): Weather? {
        val _sql: String = "SELECT * FROM weather WHERE locationId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, locationId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfJson: Int = getColumnIndexOrThrow(_cursor, "json")
            val _result: Weather?
            if (_cursor.moveToFirst()) {
                val _tmpLocationId: Long
                _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpJson: String?
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson)
                }
                _result = Weather(_tmpLocationId,_tmpItineraryId,_tmpJson)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // Deletes the weather rows of the given locations within one itinerary and returns how many were removed.
    override fun countCities(itineraryId: Long, vararg locationIds: Long): Int {
        __db.assertNotSuspendingTransaction()
        // The SQL is rebuilt on every call because the number of placeholders follows the vararg
        // size, so no shared statement can be used.
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("DELETE FROM weather WHERE (itineraryId = ")
        _stringBuilder.append("?")
        _stringBuilder.append(" AND locationId IN (")
        val _inputSize: Int = locationIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        // For itineraryId 3 and locationIds 10, 11 this gives DELETE FROM weather WHERE
        // (itineraryId = ? AND locationId IN (?,?)).
        _stringBuilder.append("))")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itineraryId)
        // Index 1 holds the itinerary id, so list arguments start at 2; in the example above 10
        // binds at 2 and 11 at 3.
        _argIndex = 2
        for (_item: Long in locationIds) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        __db.beginTransaction()
        try {
            val _result: Int
            // executeUpdateDelete returns the number of rows removed, which becomes the result.
            _result = _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Fills the values of _map in place with the location rows whose id equals each key; keys with
     * no matching row keep their null value.
     */
    private fun loadLocations(_map: LongSparseArray<DbLocation?>) {
        // Nothing is queried when _map.isEmpty() is true.
        if (_map.isEmpty()) {
            return

        }
        // Key sets above the bound-parameter limit are fetched in batches.
        if (_map.size() > 999) {
            // Each batch is a smaller map that re-enters this method and takes the single-query
            // path below. For example, 999 keys stay on the single-query path, while 1000 keys go
            // through batching.
            recursiveFetchLongSparseArray(_map, false, { p1 ->
                        loadLocations(p1)
                        Unit
                    }
                    )
            return

        }
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT `id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`showInMaps`,`showInWeather`,`timezoneName`,`documentId` FROM `location` WHERE `id` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Keys are bound in the map's index order; that order only needs to match placeholders,
        // not rows.
        for (i in 0..<_map.size()) {
            val _item: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
            // Without an id column no row can be matched to a key, so the map keeps all its nulls
            // and listCities will then throw.
            if (_itemKeyIndex == -1) {
                return

            }
            // Fixed positions are valid because the SELECT lists its ten columns explicitly in
            // this order.
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfName: Int = 1
            val _cursorIndexOfLatitude: Int = 2
            val _cursorIndexOfLongitude: Int = 3
            val _cursorIndexOfItineraryId: Int = 4
            val _cursorIndexOfPosition: Int = 5
            val _cursorIndexOfShowInMaps: Int = 6
            val _cursorIndexOfShowInWeather: Int = 7
            val _cursorIndexOfTimezoneName: Int = 8
            val _cursorIndexOfDocumentId: Int = 9
            while (_cursor.moveToNext()) {
                val _tmpKey: Long
                _tmpKey = _cursor.getLong(_itemKeyIndex)
                // Guards against storing rows for ids that were not requested.
                if (_map.containsKey(_tmpKey)) {
                    val _item_1: DbLocation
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
                    // Booleans are stored as integers: any nonzero value is true, 0 is false.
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
                    _item_1 = DbLocation(_tmpId,_tmpName,_tmpLatitude,_tmpLongitude,_tmpItineraryId,_tmpPosition,_tmpShowInMaps,_tmpShowInWeather,_tmpTimezoneName,_tmpDocumentId)
                    // Overwrites the null placeholder for this key, which is what listCities later
                    // reads.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Binds the entity's fields to placeholders 1 to 3 in column order; a null json is bound as
     * SQL NULL.
     */
    class InsertOrReplaceAdapter(database: RoomDatabase) : EntityInsertionAdapter<Weather>(database) {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `weather` (`locationId`,`itineraryId`,`json`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
            statement.bindLong(2, entity.itineraryId)
            val _tmpJson: String? = entity.json
            if (_tmpJson == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpJson)
            }
        }
    }

    /**
     * Rows are matched only by locationId, so itineraryId and json of the entity are ignored.
     */
    class DeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<Weather>(database) {
        override fun createQuery(): String = "DELETE FROM `weather` WHERE `locationId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
        }
    }

    /**
     * OR ABORT makes a conflicting update fail and abort the statement. Placeholder 4 binds the
     * same locationId as the WHERE key, so the row is located and rewritten under its existing
     * locationId.
     */
    class UpdateOrAbortAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<Weather>(database) {
        override fun createQuery(): String = "UPDATE OR ABORT `weather` SET `locationId` = ?,`itineraryId` = ?,`json` = ? WHERE `locationId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
            statement.bindLong(2, entity.itineraryId)
            val _tmpJson: String? = entity.json
            if (_tmpJson == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpJson)
            }
            statement.bindLong(4, entity.locationId)
        }
    }

    /**
     * One placeholder, bound with a location id in deleteCity.
     */
    class DeleteByLocationQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM weather WHERE locationId = ?"
    }

    /**
     * One placeholder for an itinerary id.
     */
    class DeleteByItineraryQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM weather WHERE itineraryId = ?"
    }

    /**
     * A plain INSERT with no conflict clause, so a clash on a unique key raises an error; the
     * upsertion adapter relies on that to switch to UpdateAdapter.
     */
    class InsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<Weather>(database) {
        override fun createQuery(): String = "INSERT INTO `weather` (`locationId`,`itineraryId`,`json`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
            statement.bindLong(2, entity.itineraryId)
            val _tmpJson: String? = entity.json
            if (_tmpJson == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpJson)
            }
        }
    }

    /**
     * Same column binding as UpdateOrAbortAdapter but with no conflict clause; used as the update
     * half of the upsertion adapter.
     */
    class UpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<Weather>(database) {
        override fun createQuery(): String = "UPDATE `weather` SET `locationId` = ?,`itineraryId` = ?,`json` = ? WHERE `locationId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
            statement.bindLong(2, entity.itineraryId)
            val _tmpJson: String? = entity.json
            if (_tmpJson == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpJson)
            }
            statement.bindLong(4, entity.locationId)
        }
    }

    companion object {
        /**
         * Returns an empty list: every column here maps directly to Long, Double, Boolean or
         * String, so no type converters are needed.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
