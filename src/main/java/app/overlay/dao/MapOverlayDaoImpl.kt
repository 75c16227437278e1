/*
 * Stores and reads map overlays, each a UUID-keyed row that links an itinerary to a document and
 * holds four corner points. Writes go through adapter objects created once in init, which bind an
 * overlay's fields to numbered SQL parameters; typeName and parseType convert the map type to and
 * from its stored name. Reading an itinerary's overlays runs two queries in one transaction: first
 * the overlay rows, then fillAssetsByDocumentId, which loads each referenced document's file asset
 * so that every overlay can be paired with it.
 */
package app.overlay.dao

import maps.MapOverlayDao
import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.mapdata.GeoPoint
import app.mapdata.DbMapOverlay
import app.mapdata.MapOverlayWithAsset
import app.mapdata.MapType
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * Every query, statement and adapter here works on the one database passed to the constructor.
 */
class MapOverlayDaoImpl(
    private val __db: RoomDatabase
) : MapOverlayDao {

    private val insertOrReplaceAdapter: EntityInsertionAdapter<DbMapOverlay>
    private val deleteAdapter: EntityDeletionOrUpdateAdapter<DbMapOverlay>
    private val updateOrAbortAdapter: EntityDeletionOrUpdateAdapter<DbMapOverlay>
    private val deleteByItineraryQuery: SharedSQLiteStatement
    private val upsertionAdapter: EntityUpsertionAdapter<DbMapOverlay>
    /**
     * Each adapter is built once here and reused for every call; the shared delete statement is
     * cached too, so deleteByItinerary must release what it acquires.
     */
    init {
        this.insertOrReplaceAdapter = InsertOrReplaceAdapter(this, __db)
        this.deleteAdapter = DeleteAdapter(__db)
        this.updateOrAbortAdapter = UpdateOrAbortAdapter(this, __db)
        this.deleteByItineraryQuery = DeleteByItineraryQuery(__db)
        // The upsert adapter tries the plain INSERT adapter first and falls back to the UPDATE
        // adapter when the insert fails on a unique-constraint conflict, so an existing row is
        // updated in place.
        this.upsertionAdapter = EntityUpsertionAdapter<DbMapOverlay>(InsertAdapter(this, __db), UpdateAdapter(this, __db))
    }

    /**
     * Runs through CoroutinesRoom with the transaction flag set and also opens its own transaction
     * around the upsert; the id is returned only after setTransactionSuccessful, so an exception
     * leaves nothing marked successful.
     */
    override suspend fun insertOverlay(overlay: DbMapOverlay): Long {
        return CoroutinesRoom.execute(__db, true, object : Callable<Long> {
            @Throws(Exception::class)
            override fun call(): Long {
                __db.beginTransaction()
                try {
                    val _result: Long = upsertionAdapter.upsertAndReturnId(overlay)
                    __db.setTransactionSuccessful()
                    return _result
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Deletes every overlay of one itinerary through the cached shared statement; the first line
     * checks that it is not called from inside a suspending transaction.
     */
    public override fun deleteByItinerary(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        // acquire may hand back the cached compiled statement, which is why release must follow in
        // the outer finally.
        val _stmt: SupportSQLiteStatement = deleteByItineraryQuery.acquire()
        var _argIndex: Int = 1
        // The statement has a single placeholder, at position 1, for the itinerary id.
        _stmt.bindLong(_argIndex, itineraryId)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            // Release runs even if the delete throws, so the next call can acquire the cached
            // statement again.
            deleteByItineraryQuery.release(_stmt)
        }
    }

    /**
     * Returns each overlay row of the itinerary paired with its document's file asset; an
     * itinerary with no overlays gives an empty list, and one row whose asset cannot be found
     * makes the whole call throw.
     */
    override fun getOverlaysForItinerary(itineraryId: Long): List<MapOverlayWithAsset> {
        val _sql: String = "SELECT * FROM map_overlay WHERE itineraryId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        __db.assertNotSuspendingTransaction()
        // The transaction keeps the overlay query and the asset query reading the same data; it is
        // marked successful only after every row has been built.
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                // These names must match the map_overlay columns exactly, including the lower-case
                // latitude and longitude suffixes; getColumnIndexOrThrow fails at once if one is
                // missing.
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
                val _cursorIndexOfTopLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlatitude")
                val _cursorIndexOfTopLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlongitude")
                val _cursorIndexOfTopRightLatitude: Int = getColumnIndexOrThrow(_cursor, "topRightlatitude")
                val _cursorIndexOfTopRightLongitude: Int = getColumnIndexOrThrow(_cursor, "topRightlongitude")
                val _cursorIndexOfBottomRightLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlatitude")
                val _cursorIndexOfBottomRightLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlongitude")
                val _cursorIndexOfBottomLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlatitude")
                val _cursorIndexOfBottomLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlongitude")
                // Keyed by documentId; the values start as null placeholders that
                // fillAssetsByDocumentId replaces with loaded assets.
                val _collectionAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long
                    _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId)
                    // Several overlays may share a document, so each id is put only once; document
                    // ids 5, 5 and 8 leave the map with two keys.
                    if (!_collectionAsset.containsKey(_tmpKey)) {
                        _collectionAsset.put(_tmpKey, null)
                    }
                }
                // Rewinds to before the first row so that the second loop reads every row again.
                _cursor.moveToPosition(-1)
                fillAssetsByDocumentId(_collectionAsset)
                // The row count is used as capacity because exactly one result is added per row.
                val _result: MutableList<MapOverlayWithAsset> = ArrayList<MapOverlayWithAsset>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: MapOverlayWithAsset
                    val _tmpEntity: DbMapOverlay
                    val _tmpUuid: UUID
                    val _tmp: ByteArray
                    _tmp = _cursor.getBlob(_cursorIndexOfUuid)
                    // The uuid column holds the UUID's bytes as a blob; every adapter's bind does
                    // the reverse conversion.
                    _tmpUuid = convertByteToUUID(_tmp)
                    val _tmpType: MapType
                    val _tmp_1: String
                    _tmp_1 = _cursor.getString(_cursorIndexOfType)
                    // Throws IllegalArgumentException if the stored name is not one of the three
                    // known types.
                    _tmpType = parseType(_tmp_1)
                    val _tmpItineraryId: Long
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpDocumentId: Long
                    _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                    val _tmpTopLeft: GeoPoint
                    val _tmpLatitude: Double
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfTopLeftLatitude)
                    val _tmpLongitude: Double
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfTopLeftLongitude)
                    _tmpTopLeft = GeoPoint(_tmpLatitude, _tmpLongitude)
                    val _tmpTopRight: GeoPoint
                    val _tmpLatitude_1: Double
                    _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfTopRightLatitude)
                    val _tmpLongitude_1: Double
                    _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfTopRightLongitude)
                    _tmpTopRight = GeoPoint(_tmpLatitude_1, _tmpLongitude_1)
                    val _tmpBottomRight: GeoPoint
                    val _tmpLatitude_2: Double
                    _tmpLatitude_2 = _cursor.getDouble(_cursorIndexOfBottomRightLatitude)
                    val _tmpLongitude_2: Double
                    _tmpLongitude_2 = _cursor.getDouble(_cursorIndexOfBottomRightLongitude)
                    _tmpBottomRight = GeoPoint(_tmpLatitude_2, _tmpLongitude_2)
                    val _tmpBottomLeft: GeoPoint
                    val _tmpLatitude_3: Double
                    _tmpLatitude_3 = _cursor.getDouble(_cursorIndexOfBottomLeftLatitude)
                    val _tmpLongitude_3: Double
                    _tmpLongitude_3 = _cursor.getDouble(_cursorIndexOfBottomLeftLongitude)
                    _tmpBottomLeft = GeoPoint(_tmpLatitude_3, _tmpLongitude_3)
                    // Corners are passed in the order top-left, top-right, bottom-right,
                    // bottom-left, the same order in which the adapters bind them as parameters 5
                    // to 12.
                    _tmpEntity = DbMapOverlay(_tmpUuid, _tmpType, _tmpItineraryId, _tmpDocumentId, _tmpTopLeft, _tmpTopRight, _tmpBottomRight, _tmpBottomLeft)
                    val _tmpAssetId: Long
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfDocumentId)
                    // A missing or still-null entry means that no file_asset row was joined to
                    // this document, because the asset query uses an inner join.
                    val _tmpAsset: DbFileAsset? = _collectionAsset.get(_tmpAssetId)
                    if (_tmpAsset == null) {
                        // error throws IllegalStateException; the finally blocks still close the
                        // cursor, release the statement and end the transaction without marking it
                        // successful.
                        error("Relationship item 'asset' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'documentId' and entityColumn named 'id'.")
                    }
                    _item = MapOverlayWithAsset(_tmpEntity, _tmpAsset)
                    _result.add(_item)
                }
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    // Fills the map with the file assets of the document ids it holds as keys; large maps are fetched in chunks.
    private fun fillAssetsByDocumentId(_map: LongSparseArray<DbFileAsset?>) {
        // An empty map needs no query, and building one would leave an empty IN list.
        if (_map.isEmpty()) {
            return
        }
        // Above 999 keys, recursiveFetchLongSparseArray splits the map into smaller maps and fills
        // each with a recursive call, so no single query binds more than that many parameters.
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, false) { chunk: LongSparseArray<DbFileAsset?> ->
                fillAssetsByDocumentId(chunk)
            }
            return
        }
        val _stringBuilder: StringBuilder? = newStringBuilder()
        // The four appends form one SELECT, and their pieces break inside identifiers, so an edit
        // must keep the joined text intact; the order of the selected columns fixes the indexes
        // read below.
        _stringBuilder!!.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`")
        _stringBuilder.append(".`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file")
        _stringBuilder.append("_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction")
        // Assets are reached through the document table: each document id is matched to its row,
        // and that row's fileId points at the file_asset row.
        _stringBuilder.append(" INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
        val _inputSize: Int = _map.size()
        // Writes one comma-separated placeholder per key, for example ?,?,? for three keys.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex: Int = 1
        val _limit: Int = _map.size()
        // Keys are bound in the map's key order from parameter 1 upward, one key per placeholder.
        for (_i in 0 until _limit) {
            val _item: Long = _map.keyAt(_i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            // Index 8 is the ninth selected column, _junction.id, the document id that keys the
            // map; indexes 0 to 7 are the asset fields in select order, from id through
            // autoDownload.
            val _itemKeyIndex: Int = 8
            val _cursorIndex: Int = 0
            val _cursorIndex_1: Int = 1
            val _cursorIndex_2: Int = 2
            val _cursorIndex_3: Int = 3
            val _cursorIndex_4: Int = 4
            val _cursorIndex_5: Int = 5
            val _cursorIndex_6: Int = 6
            val _cursorIndex_7: Int = 7
            while (_cursor.moveToNext()) {
                val _tmpKey: Long
                _tmpKey = _cursor.getLong(_itemKeyIndex)
                // Only keys that were asked for are filled; a document with no joined asset keeps
                // its null placeholder, which getOverlaysForItinerary turns into an error.
                if (_map.containsKey(_tmpKey)) {
                    val _item_1: DbFileAsset
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(_cursorIndex)
                    val _tmpMimeType: String
                    _tmpMimeType = _cursor.getString(_cursorIndex_1)
                    val _tmpLocalPath: String?
                    if (_cursor.isNull(_cursorIndex_2)) {
                        _tmpLocalPath = null
                    } else {
                        _tmpLocalPath = _cursor.getString(_cursorIndex_2)
                    }
                    val _tmpFileName: String?
                    if (_cursor.isNull(_cursorIndex_3)) {
                        _tmpFileName = null
                    } else {
                        _tmpFileName = _cursor.getString(_cursorIndex_3)
                    }
                    val _tmpUrl: String?
                    if (_cursor.isNull(_cursorIndex_4)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndex_4)
                    }
                    val _tmpShouldDownloadFreshFile: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndex_5)
                    // Booleans are stored as integers: any non-zero value reads as true and 0
                    // reads as false.
                    _tmpShouldDownloadFreshFile = _tmp != 0
                    val _tmpIsExpired: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(_cursorIndex_6)
                    _tmpIsExpired = _tmp_1 != 0
                    val _tmpAutoDownload: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(_cursorIndex_7)
                    _tmpAutoDownload = _tmp_2 != 0
                    _item_1 = DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
                    // Replaces the null placeholder for this document id with the loaded asset.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Maps each type to the exact name that parseType accepts, so a stored value round-trips; a
     * new MapType entry needs a branch in both functions.
     */
    private fun typeName(type: MapType): String = when (type) {
        MapType.ALL -> "ALL"
        MapType.ROAD -> "ROAD"
        MapType.SATELLITE -> "SATELLITE"
    }

    /**
     * Inverse of typeName; matching is exact and case-sensitive, so any other text throws.
     */
    private fun parseType(value: String): MapType = when (value) {
        "ALL" -> MapType.ALL
        "ROAD" -> MapType.ROAD
        "SATELLITE" -> MapType.SATELLITE
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
    }

    /**
     * Plain INSERT, the first step of the upsert; a constraint conflict makes it fail, and the
     * upsert then falls back to UpdateAdapter.
     */
    private class InsertAdapter(private val _this: MapOverlayDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<DbMapOverlay>(db) {
        override fun createQuery(): String {
            return "INSERT INTO `map_overlay` (`uuid`,`type`,`itineraryId`,`documentId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`b" +
            "ottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        }

        /**
         * Parameters 1 to 12 follow the query's column list: uuid as a blob, type as its name, the
         * two ids, then latitude and longitude for each corner.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
            val _tmpUuid: UUID = entity.uuid
            val _tmp: ByteArray = convertUUIDToByte(_tmpUuid)
            statement.bindBlob(1, _tmp)
            val _result: String = _this.typeName(entity.type)
            statement.bindString(2, _result)
            statement.bindLong(3, entity.itineraryId)
            statement.bindLong(4, entity.documentId)
            val _tmpTopLeft: GeoPoint = entity.topLeft
            statement.bindDouble(5, _tmpTopLeft.latitude)
            statement.bindDouble(6, _tmpTopLeft.longitude)
            val _tmpTopRight: GeoPoint = entity.topRight
            statement.bindDouble(7, _tmpTopRight.latitude)
            statement.bindDouble(8, _tmpTopRight.longitude)
            val _tmpBottomRight: GeoPoint = entity.bottomRight
            statement.bindDouble(9, _tmpBottomRight.latitude)
            statement.bindDouble(10, _tmpBottomRight.longitude)
            val _tmpBottomLeft: GeoPoint = entity.bottomLeft
            statement.bindDouble(11, _tmpBottomLeft.latitude)
            statement.bindDouble(12, _tmpBottomLeft.longitude)
        }
    }

    /**
     * Same columns and binding as InsertAdapter, but INSERT OR REPLACE replaces a conflicting row
     * instead of failing.
     */
    private class InsertOrReplaceAdapter(private val _this: MapOverlayDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<DbMapOverlay>(db) {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `map_overlay` (`uuid`,`type`,`itineraryId`,`documentId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlo" +
            "ngitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        }

        override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
            val _tmpUuid: UUID = entity.uuid
            val _tmp: ByteArray = convertUUIDToByte(_tmpUuid)
            statement.bindBlob(1, _tmp)
            val _result: String = _this.typeName(entity.type)
            statement.bindString(2, _result)
            statement.bindLong(3, entity.itineraryId)
            statement.bindLong(4, entity.documentId)
            val _tmpTopLeft: GeoPoint = entity.topLeft
            statement.bindDouble(5, _tmpTopLeft.latitude)
            statement.bindDouble(6, _tmpTopLeft.longitude)
            val _tmpTopRight: GeoPoint = entity.topRight
            statement.bindDouble(7, _tmpTopRight.latitude)
            statement.bindDouble(8, _tmpTopRight.longitude)
            val _tmpBottomRight: GeoPoint = entity.bottomRight
            statement.bindDouble(9, _tmpBottomRight.latitude)
            statement.bindDouble(10, _tmpBottomRight.longitude)
            val _tmpBottomLeft: GeoPoint = entity.bottomLeft
            statement.bindDouble(11, _tmpBottomLeft.latitude)
            statement.bindDouble(12, _tmpBottomLeft.longitude)
        }
    }

    /**
     * Binds only the uuid, so a row is matched by uuid alone, whatever the other fields of the
     * passed overlay hold.
     */
    private class DeleteAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbMapOverlay>(db) {
        override fun createQuery(): String {
            return "DELETE FROM `map_overlay` WHERE `uuid` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
            val _tmpUuid: UUID = entity.uuid
            val _tmp: ByteArray = convertUUIDToByte(_tmpUuid)
            statement.bindBlob(1, _tmp)
        }
    }

    /**
     * UPDATE OR ABORT keyed by uuid: parameters 1 to 12 set every column, and parameter 13 repeats
     * the uuid for the WHERE clause.
     */
    private class UpdateOrAbortAdapter(private val _this: MapOverlayDaoImpl, db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbMapOverlay>(db) {
        override fun createQuery(): String {
            return "UPDATE OR ABORT `map_overlay` SET `uuid` = ?,`type` = ?,`itineraryId` = ?,`documentId` = ?,`topLeftlatitude` = ?,`topLeftlongitude` = ?,`topRightlatitude` = ?,`topRightlongitude` = ?,`bottomRightlatitude` = ?,`bottomRightlongitude` = ?,`bottomLeftlatitude` = ?,`bottomLeftlongitude` = ? WHERE `uuid` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
            val _tmpUuid: UUID = entity.uuid
            val _tmp: ByteArray = convertUUIDToByte(_tmpUuid)
            statement.bindBlob(1, _tmp)
            val _result: String = _this.typeName(entity.type)
            statement.bindString(2, _result)
            statement.bindLong(3, entity.itineraryId)
            statement.bindLong(4, entity.documentId)
            val _tmpTopLeft: GeoPoint = entity.topLeft
            statement.bindDouble(5, _tmpTopLeft.latitude)
            statement.bindDouble(6, _tmpTopLeft.longitude)
            val _tmpTopRight: GeoPoint = entity.topRight
            statement.bindDouble(7, _tmpTopRight.latitude)
            statement.bindDouble(8, _tmpTopRight.longitude)
            val _tmpBottomRight: GeoPoint = entity.bottomRight
            statement.bindDouble(9, _tmpBottomRight.latitude)
            statement.bindDouble(10, _tmpBottomRight.longitude)
            val _tmpBottomLeft: GeoPoint = entity.bottomLeft
            statement.bindDouble(11, _tmpBottomLeft.latitude)
            statement.bindDouble(12, _tmpBottomLeft.longitude)
            val _tmpUuid_1: UUID = entity.uuid
            val _tmp_1: ByteArray = convertUUIDToByte(_tmpUuid_1)
            // Parameter 13 is the WHERE uuid; it holds the same value as parameter 1, so the row
            // keeps its uuid.
            statement.bindBlob(13, _tmp_1)
        }
    }

    /**
     * Update step of the upsert, with the same thirteen parameters as UpdateOrAbortAdapter but
     * without the OR ABORT conflict clause.
     */
    private class UpdateAdapter(private val _this: MapOverlayDaoImpl, db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DbMapOverlay>(db) {
        override fun createQuery(): String {
            return "UPDATE `map_overlay` SET `uuid` = ?,`type` = ?,`itineraryId` = ?,`documentId` = ?,`topLeftlatitude` = ?,`topLeftlongitude` = ?,`topRightlatitude` " +
            "= ?,`topRightlongitude` = ?,`bottomRightlatitude` = ?,`bottomRightlongitude` = ?,`bottomLeftlatitude` = ?,`bottomLeftlongitude` = ? WHERE `uuid` = ?"

        }

        override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
            val _tmpUuid: UUID = entity.uuid
            val _tmp: ByteArray = convertUUIDToByte(_tmpUuid)
            statement.bindBlob(1, _tmp)
            val _result: String = _this.typeName(entity.type)
            statement.bindString(2, _result)
            statement.bindLong(3, entity.itineraryId)
            statement.bindLong(4, entity.documentId)
            val _tmpTopLeft: GeoPoint = entity.topLeft
            statement.bindDouble(5, _tmpTopLeft.latitude)
            statement.bindDouble(6, _tmpTopLeft.longitude)
            val _tmpTopRight: GeoPoint = entity.topRight
            statement.bindDouble(7, _tmpTopRight.latitude)
            statement.bindDouble(8, _tmpTopRight.longitude)
            val _tmpBottomRight: GeoPoint = entity.bottomRight
            statement.bindDouble(9, _tmpBottomRight.latitude)
            statement.bindDouble(10, _tmpBottomRight.longitude)
            val _tmpBottomLeft: GeoPoint = entity.bottomLeft
            statement.bindDouble(11, _tmpBottomLeft.latitude)
            statement.bindDouble(12, _tmpBottomLeft.longitude)
            val _tmpUuid_1: UUID = entity.uuid
            val _tmp_1: ByteArray = convertUUIDToByte(_tmpUuid_1)
            statement.bindBlob(13, _tmp_1)
        }
    }

    /**
     * A single reusable statement whose one placeholder is the itinerary id; deleteByItinerary
     * acquires it, binds it and releases it.
     */
    private class DeleteByItineraryQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
        override fun createQuery(): String {
            return "DELETE FROM map_overlay WHERE itineraryId = ?"
        }
    }

    companion object {
        /**
         * Returns an empty list: UUIDs and map types are converted by helpers in this file rather
         * than by registered converters.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
