/*
 * Reads and writes rows of the directories table and attaches each directory's background file
 * asset, video file asset and button list. Writes go through the statement adapters created in
 * init. Insert replaces any conflicting row. Upsert tries a plain INSERT and falls back to an
 * UPDATE. deleteTrip runs one shared DELETE keyed on itineraryId. Each read that returns
 * DbDirectoryWithAssets holds one transaction while loadFileAssets (called twice) and loadButtons
 * (called once) fill keyed maps, and each result is then built from those maps. getTripDetails
 * runs the same single-row read inside a Flow that repeats on table changes, and findTripItems
 * returns bare entities with a composed title and no relations.
 */
package app.assets

import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.db.DbButton
import app.directory.DirectoryEntity
import app.directory.DbDirectoryWithAssets
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * TripRepository backed by Room over the directories table. Reads that return DbDirectoryWithAssets
 * make two passes over one cursor: first they gather relation keys, then they run batched lookups,
 * then they assemble each row.
 */
class DirectoryDaoImpl(private val __db: RoomDatabase) : TripRepository {
    /**
     * Used by insertDirectoryAndGetId. Its INSERT OR REPLACE makes SQLite delete any row that
     * conflicts on a unique or primary key and write the new one, so inserting the same key twice
     * overwrites the row instead of failing.
     */
    private val insertOrReplaceAdapter: EntityInsertionAdapter<DirectoryEntity>
    /**
     * Holds a DirectoryDeleteAdapter, whose statement removes the one row matched by the entity's
     * backendDirectoryId and ignores every other field.
     */
    private val deleteAdapter: EntityDeletionOrUpdateAdapter<DirectoryEntity>
    /**
     * Holds the UPDATE OR ABORT adapter. It is a separate object from the plain update adapter
     * that the upsertion adapter owns below, so changing one does not change the other.
     */
    private val updateAdapter: EntityDeletionOrUpdateAdapter<DirectoryEntity>
    /**
     * The reusable DELETE used by deleteTrip. SharedSQLiteStatement hands out a compiled statement
     * per acquire, and every acquire must be matched by a release so the cached statement can be
     * handed out again.
     */
    private val deleteByItineraryQuery: SharedSQLiteStatement
    /**
     * Pairs a plain INSERT with a plain UPDATE. Room runs the insert first and runs the update
     * only when the insert fails on a uniqueness constraint.
     */
    private val upsertionAdapter: EntityUpsertionAdapter<DirectoryEntity>

    /**
     * All five adapters wrap the same RoomDatabase that the queries below use, so writes and reads
     * share its connections and transaction state.
     */
    init {
        this.insertOrReplaceAdapter = DirectoryInsertOrReplaceAdapter(__db)
        this.deleteAdapter = DirectoryDeleteAdapter(__db)
        this.updateAdapter = DirectoryAbortUpdateAdapter(__db)
        this.deleteByItineraryQuery = DirectoryDeleteByItineraryQuery(__db)
        // The insertion half is the plain INSERT adapter, not the OR REPLACE one, so a key
        // conflict raises a constraint exception the upsertion adapter can catch. With OR REPLACE
        // the conflict would be resolved by SQLite, and the update half would never run.
        this.upsertionAdapter = EntityUpsertionAdapter<DirectoryEntity>(DirectoryInsertionAdapter(__db), DirectoryUpdateAdapter(__db))
    }

    /**
     * Blocking insert-or-replace of one directory that returns the rowid SQLite reports for the
     * written row. The assertion fails fast if the calling thread is inside a suspending Room
     * transaction, before anything is written. If the insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the write back.
     */
    public fun insertDirectoryAndGetId(obj: DirectoryEntity): Long {
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            // The SQL wraps parameter 1 in nullif(?, 0), so an entity whose backendDirectoryId is
            // 0 reaches the column as NULL rather than 0. The returned rowid, not the entity's
            // field, is the value to trust afterwards.
            val _result = this.insertOrReplaceAdapter.insertAndReturnId(obj)
            // Reached only after the insert returned. Any exception jumps straight to the finally
            // block with the transaction unmarked, which makes endTransaction undo the write.
            this.__db.setTransactionSuccessful()
            return _result
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Suspending upsert. CoroutinesRoom.execute with true runs the block on Room's transaction
     * executor instead of the caller's thread, and the block opens its own transaction around the
     * call. It returns the new rowid when the INSERT succeeds. When the INSERT hits a uniqueness
     * conflict, the row is updated instead and Room's upsertion adapter returns -1, so the result
     * is only a row id in the insert case.
     */
    public suspend fun upsertDirectory(directory: DirectoryEntity): Long {
        return CoroutinesRoom.execute<Long>(
            this.__db,
            true,
            {
                this.__db.beginTransaction()
                try {
                    // Example: an entity whose backendDirectoryId already exists fails the INSERT.
                    // DirectoryUpdateAdapter then rewrites all eleven columns of the row with that
                    // backendDirectoryId, and -1 comes back instead of an id.
                    val _result = this.upsertionAdapter.upsertAndReturnId(directory)
                    this.__db.setTransactionSuccessful()
                    return@execute _result
                } finally {
                    this.__db.endTransaction()
                }
            }
        )
    }

    /**
     * Fills a map from document id to file asset. Callers put each wanted document id in with a
     * null value. Afterwards, each key whose document row joins to a file_asset row holds a
     * DbFileAsset, and keys with no match stay null, which the row builders turn into a null
     * background or video. An empty map returns at once without any query.
     */
    private fun loadFileAssets(_map: LongSparseArray<DbFileAsset?>) {
        if (_map.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks.
        if (_map.size() > 999) {
            // recursiveFetchLongSparseArray splits the keys into batches of at most 999 so that no
            // statement exceeds SQLite's host parameter limit. It calls this method on each batch
            // and copies the filled values back into the caller's map; false says each value is a
            // single object, not a list. For 2500 keys that means three calls, with 999, 999 and
            // 502 keys.
            recursiveFetchLongSparseArray(_map, false) { loadFileAssets(it) }
            return
        }
        val _stringBuilder = newStringBuilder()
        // The ninth column is the junction row's own id, so each returned asset carries the
        // document id it belongs to. The join goes through document.fileId, so a key in the map is
        // a document id, not a file_asset id.
        _stringBuilder.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`.`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
        val _inputSize = _map.size()
        // Appends one placeholder per key. With 3 keys the statement ends in IN (?,?,?), and the
        // argument count passed to acquire matches that number.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _argCount = _inputSize
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        // Binds keys in the map's index order starting at parameter 1. This is the same count that
        // appendPlaceholders produced, so every placeholder receives one key.
        for (i in 0..<_map.size()) {
            val _item = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cursor = query(this.__db, _stmt, false, null)
        try {
            while (_cursor.moveToNext()) {
                // Column 8 is the document id selected last. Values are written only for keys
                // already in the map, so the map never gains keys the caller did not ask for.
                val _tmpKey = _cursor.getLong(8)
                if (_map.containsKey(_tmpKey)) {
                    val _tmpId = _cursor.getLong(0)
                    // mimeType is read as a non-null string. localPath, fileName and url are
                    // checked for NULL and become null in the asset.
                    val _tmpMimeType = _cursor.getString(1)
                    val _tmpLocalPath: String? = if (_cursor.isNull(2)) null else _cursor.getString(2)
                    val _tmpFileName: String? = if (_cursor.isNull(3)) null else _cursor.getString(3)
                    val _tmpUrl: String? = if (_cursor.isNull(4)) null else _cursor.getString(4)
                    // The three flags are stored as integers: any nonzero value reads as true, so
                    // 1 gives true and 0 gives false.
                    val _tmpShouldDownloadFreshFile: Boolean = _cursor.getInt(5) != 0
                    val _tmpIsExpired: Boolean = _cursor.getInt(6) != 0
                    val _tmpAutoDownload: Boolean = _cursor.getInt(7) != 0
                    // Replaces the null placeholder for this key. If several rows come back for
                    // one document id, the last row read is the one kept.
                    _map.put(
                        _tmpKey,
                        DbFileAsset(
                            _tmpId,
                            _tmpMimeType,
                            _tmpLocalPath,
                            _tmpFileName,
                            _tmpUrl,
                            _tmpShouldDownloadFreshFile,
                            _tmpIsExpired,
                            _tmpAutoDownload
                        )
                    )
                }
            }
        } finally {
            // The cursor is closed even when building an asset throws. The exception then
            // propagates to the reading method, whose transaction is left unmarked.
            _cursor.close()
        }
    }

    /**
     * Returns the children of parentId whose entityType is exactly 'directory', ordered by
     * position ascending, each with its background asset, video asset and buttons. Rows of other
     * entity types under the same parent are left out, and a parent with no such children gives an
     * empty list. Everything runs in one blocking transaction, so the relation lookups read the
     * same state as the main rows.
     */
    public override fun getChildDirectories(parentId: Long): List<DbDirectoryWithAssets> {
        val _sql = "SELECT * FROM directories WHERE parentId = ? AND entityType = 'directory' ORDER BY position ASC"
        val _argCount = 1
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _stmt.bindLong(_argIndex, parentId)
        // Checked before the transaction begins, so calling this from inside a suspending Room
        // transaction fails without opening a nested one.
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            val _cursor = query(this.__db, _stmt, true, null)
            try {
                val _cursorIndexOfBackendDirectoryId =
                    getColumnIndexOrThrow(_cursor, "backendDirectoryId")
                val _cursorIndexOfTitle = getColumnIndexOrThrow(_cursor, "title")
                val _cursorIndexOfDescription =
                    getColumnIndexOrThrow(_cursor, "description")
                val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfItineraryId =
                    getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfBackgroundDocumentId =
                    getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
                val _cursorIndexOfVideoDocumentId =
                    getColumnIndexOrThrow(_cursor, "videoDocumentId")
                val _cursorIndexOfParentId = getColumnIndexOrThrow(_cursor, "parentId")
                val _cursorIndexOfWeekdaysRestriction =
                    getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
                val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
                val _cursorIndexOfEntityType =
                    getColumnIndexOrThrow(_cursor, "entityType")
                // Three keyed maps gather relation keys during the first pass: document ids for
                // background and video, and each directory's own backendDirectoryId for buttons.
                // Values start as null or an empty list, and the loaders fill them in place.
                val _collectionBackground = LongSparseArray<DbFileAsset?>()
                val _collectionVideo = LongSparseArray<DbFileAsset?>()
                val _collectionButtons = LongSparseArray<ArrayList<DbButton>>()
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey = null
                    } else {
                        _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey != null) {
                        // Only non-null document ids are registered, so a directory without a
                        // background causes no lookup. Equal ids from several rows collapse to one
                        // key: two directories sharing one background document fetch it once, and
                        // both receive the same DbFileAsset object.
                        _collectionBackground.put(_tmpKey, null)
                    }
                    val _tmpKey_1: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_1 = null
                    } else {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_1 != null) {
                        // Video ids go into their own map, separate from the background map, so
                        // the same document id used as one row's background and another row's
                        // video is fetched twice, once per map.
                        _collectionVideo.put(_tmpKey_1, null)
                    }
                    val _tmpKey_2 = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    if (!_collectionButtons.containsKey(_tmpKey_2)) {
                        // An empty list is stored for every directory up front. Directories
                        // without buttons therefore still end with an empty list, and the second
                        // pass never finds a missing key for a row of this cursor.
                        _collectionButtons.put(_tmpKey_2, ArrayList())
                    }
                }
                // Rewinds to before the first row so that the second loop's first moveToNext lands
                // on row 0. The loaders run their own queries and leave this cursor's position
                // alone.
                _cursor.moveToPosition(-1)
                // These three calls must come between the two passes: the first pass must have
                // registered every key, and the second pass only reads the filled maps.
                this.loadFileAssets(_collectionBackground)
                this.loadFileAssets(_collectionVideo)
                this.loadButtons(_collectionButtons)
                // Uses the row count as the initial capacity, so the list does not grow while rows
                // are added.
                val _result = ArrayList<DbDirectoryWithAssets>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: DbDirectoryWithAssets
                    val _tmpEntity: DirectoryEntity
                    val _tmpBackendDirectoryId = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    val _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                    val _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    val _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpBackgroundDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpBackgroundDocumentId = null
                    } else {
                        _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    val _tmpVideoDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpVideoDocumentId = null
                    } else {
                        _tmpVideoDocumentId = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    val _tmpParentId: Long?
                    if (_cursor.isNull(_cursorIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                    }
                    // weekdaysRestriction and position are read as ints with no NULL check. title,
                    // description and entityType are read as plain strings, while type and the
                    // three id columns are checked for NULL first.
                    val _tmpWeekdaysRestriction = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
                    val _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                    val _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType)
                    _tmpEntity = DirectoryEntity(
                        _tmpBackendDirectoryId, _tmpTitle, _tmpDescription, _tmpType, _tmpItineraryId,
                        _tmpBackgroundDocumentId, _tmpVideoDocumentId, _tmpParentId, _tmpWeekdaysRestriction, _tmpPosition, _tmpEntityType
                    )
                    val _tmpBackground: DbFileAsset?
                    val _tmpKey_3: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey_3 = null
                    } else {
                        _tmpKey_3 = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey_3 != null) {
                        // Reads the filled map. A document id that joined to no file asset gives
                        // null here, even though the entity still keeps its backgroundDocumentId.
                        _tmpBackground = _collectionBackground.get(_tmpKey_3)
                    } else {
                        _tmpBackground = null
                    }
                    val _tmpVideo: DbFileAsset?
                    val _tmpKey_4: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_4 = null
                    } else {
                        _tmpKey_4 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_4 != null) {
                        _tmpVideo = _collectionVideo.get(_tmpKey_4)
                    } else {
                        _tmpVideo = null
                    }
                    // Keyed by this row's backendDirectoryId, which the first pass always
                    // registered. The error branch below is only reached if the maps and the
                    // cursor disagree.
                    val _tmpButtonsCollection = _collectionButtons.get(_cursor.getLong(_cursorIndexOfBackendDirectoryId))
                    if (_tmpButtonsCollection == null) {
                        error("Required value was null.")
                    }
                    // The button list placed in the result is the same object that loadButtons
                    // appended to.
                    _item = DbDirectoryWithAssets(_tmpEntity, _tmpBackground, _tmpVideo, _tmpButtonsCollection)
                    _result.add(_item)
                }
                // Marked successful only after every row is built. A failure while reading skips
                // this, and endTransaction then ends the transaction unmarked.
                this.__db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                // Returns the query object to Room's pool after the cursor is closed. Neither may
                // be used after this point.
                _stmt.release()
            }
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Loads the one directory whose backendDirectoryId equals id, with its assets and buttons, in
     * a blocking transaction. When no row matches, it throws IllegalStateException instead of
     * returning null; getTripDetails emits null for the same case.
     */
    public override fun getTripSummary(id: Long): DbDirectoryWithAssets {
        val _sql = "SELECT * FROM directories WHERE backendDirectoryId = ?"
        val _argCount = 1
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id)
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            val _cursor = query(this.__db, _stmt, true, null)
            try {
                val _cursorIndexOfBackendDirectoryId =
                    getColumnIndexOrThrow(_cursor, "backendDirectoryId")
                val _cursorIndexOfTitle = getColumnIndexOrThrow(_cursor, "title")
                val _cursorIndexOfDescription =
                    getColumnIndexOrThrow(_cursor, "description")
                val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfItineraryId =
                    getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfBackgroundDocumentId =
                    getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
                val _cursorIndexOfVideoDocumentId =
                    getColumnIndexOrThrow(_cursor, "videoDocumentId")
                val _cursorIndexOfParentId = getColumnIndexOrThrow(_cursor, "parentId")
                val _cursorIndexOfWeekdaysRestriction =
                    getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
                val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
                val _cursorIndexOfEntityType =
                    getColumnIndexOrThrow(_cursor, "entityType")
                val _collectionBackground = LongSparseArray<DbFileAsset?>()
                val _collectionVideo = LongSparseArray<DbFileAsset?>()
                val _collectionButtons = LongSparseArray<ArrayList<DbButton>>()
                // Relation keys are gathered from every returned row, but only the first row is
                // turned into the result below.
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey = null
                    } else {
                        _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey != null) {
                        _collectionBackground.put(_tmpKey, null)
                    }
                    val _tmpKey_1: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_1 = null
                    } else {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_1 != null) {
                        _collectionVideo.put(_tmpKey_1, null)
                    }
                    val _tmpKey_2 = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    if (!_collectionButtons.containsKey(_tmpKey_2)) {
                        _collectionButtons.put(_tmpKey_2, ArrayList())
                    }
                }
                _cursor.moveToPosition(-1)
                this.loadFileAssets(_collectionBackground)
                this.loadFileAssets(_collectionVideo)
                this.loadButtons(_collectionButtons)
                val _result: DbDirectoryWithAssets
                // moveToFirst both tests for a row and positions the cursor on it, so this branch
                // does not depend on the earlier rewind.
                if (_cursor.moveToFirst()) {
                    val _tmpEntity: DirectoryEntity
                    val _tmpBackendDirectoryId = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    val _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                    val _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    val _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpBackgroundDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpBackgroundDocumentId = null
                    } else {
                        _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    val _tmpVideoDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpVideoDocumentId = null
                    } else {
                        _tmpVideoDocumentId = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    val _tmpParentId: Long?
                    if (_cursor.isNull(_cursorIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                    }
                    val _tmpWeekdaysRestriction = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
                    val _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                    val _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType)
                    _tmpEntity = DirectoryEntity(
                        _tmpBackendDirectoryId, _tmpTitle, _tmpDescription, _tmpType, _tmpItineraryId,
                        _tmpBackgroundDocumentId, _tmpVideoDocumentId, _tmpParentId, _tmpWeekdaysRestriction, _tmpPosition, _tmpEntityType
                    )
                    val _tmpBackground: DbFileAsset?
                    val _tmpKey_3: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey_3 = null
                    } else {
                        _tmpKey_3 = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey_3 != null) {
                        _tmpBackground = _collectionBackground.get(_tmpKey_3)
                    } else {
                        _tmpBackground = null
                    }
                    val _tmpVideo: DbFileAsset?
                    val _tmpKey_4: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_4 = null
                    } else {
                        _tmpKey_4 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_4 != null) {
                        _tmpVideo = _collectionVideo.get(_tmpKey_4)
                    } else {
                        _tmpVideo = null
                    }
                    // Keyed by the same backendDirectoryId the first pass registered, so the list
                    // exists here whenever a row was found.
                    val _tmpButtonsCollection = _collectionButtons.get(_cursor.getLong(_cursorIndexOfBackendDirectoryId))
                    if (_tmpButtonsCollection == null) {
                        error("Required value was null.")
                    }
                    _result = DbDirectoryWithAssets(_tmpEntity, _tmpBackground, _tmpVideo, _tmpButtonsCollection)
                } else {
                    // error throws IllegalStateException with this message. The transaction is
                    // then ended unmarked, and the caller gets an exception rather than a value.
                    error("The query result was empty, but expected a single row to return a NON-NULL object of type <galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectoryWithAssets>.")
                }
                this.__db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _stmt.release()
            }
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Returns a Flow that runs the lookup when collected and again each time Room reports a change
     * to any of the four listed tables. A missing row is emitted as null instead of throwing. The
     * query object is acquired and bound once per call and reused for every emission, which is why
     * it is not released after each run.
     */
    public override fun getTripDetails(id: Long): Flow<DbDirectoryWithAssets?> {
        val _sql = "SELECT * FROM directories WHERE backendDirectoryId = ?"
        val _argCount = 1
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id)
        // true makes each run use a transaction. The table list covers every table the loaders
        // read as well as directories, so a change to a document, file asset or button also
        // triggers a new emission.
        return CoroutinesRoom.createFlow(
            this.__db,
            true,
            arrayOf("document", "file_asset", "button", "directories"),
            object : Callable<DbDirectoryWithAssets?> {
                // Room calls this for each emission. It does not release _stmt, because later
                // emissions rerun the same statement with the id bound when getTripDetails was
                // called.
                override fun call(): DbDirectoryWithAssets? {
                    __db.beginTransaction()
                    try {
                        // No arguments are rebound here: every emission reads the same id, and a
                        // different id needs a new call to getTripDetails.
                        val _cursor = query(__db, _stmt, true, null)
                        try {
                            val _cursorIndexOfBackendDirectoryId =
                                getColumnIndexOrThrow(_cursor, "backendDirectoryId")
                            val _cursorIndexOfTitle = getColumnIndexOrThrow(_cursor, "title")
                            val _cursorIndexOfDescription =
                                getColumnIndexOrThrow(_cursor, "description")
                            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                            val _cursorIndexOfItineraryId =
                                getColumnIndexOrThrow(_cursor, "itineraryId")
                            val _cursorIndexOfBackgroundDocumentId =
                                getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
                            val _cursorIndexOfVideoDocumentId =
                                getColumnIndexOrThrow(_cursor, "videoDocumentId")
                            val _cursorIndexOfParentId = getColumnIndexOrThrow(_cursor, "parentId")
                            val _cursorIndexOfWeekdaysRestriction =
                                getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
                            val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
                            val _cursorIndexOfEntityType = getColumnIndexOrThrow(_cursor, "entityType")
                            // New maps are created on each run, so assets and buttons loaded for
                            // one emission never carry over into the next.
                            val _collectionBackground = LongSparseArray<DbFileAsset?>()
                            val _collectionVideo = LongSparseArray<DbFileAsset?>()
                            val _collectionButtons = LongSparseArray<ArrayList<DbButton>>()
                            while (_cursor.moveToNext()) {
                                val _tmpKey: Long?
                                if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                                    _tmpKey = null
                                } else {
                                    _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                                }
                                if (_tmpKey != null) {
                                    _collectionBackground.put(_tmpKey, null)
                                }
                                val _tmpKey_1: Long?
                                if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                                    _tmpKey_1 = null
                                } else {
                                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                                }
                                if (_tmpKey_1 != null) {
                                    _collectionVideo.put(_tmpKey_1, null)
                                }
                                val _tmpKey_2 = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                                if (!_collectionButtons.containsKey(_tmpKey_2)) {
                                    _collectionButtons.put(_tmpKey_2, ArrayList())
                                }
                            }
                            // Rewinds as the other readers do before the loaders run; the
                            // moveToFirst below repositions the cursor anyway.
                            _cursor.moveToPosition(-1)
                            loadFileAssets(_collectionBackground)
                            loadFileAssets(_collectionVideo)
                            loadButtons(_collectionButtons)
                            val _result: DbDirectoryWithAssets?
                            if (_cursor.moveToFirst()) {
                                val _tmpEntity: DirectoryEntity
                                val _tmpBackendDirectoryId = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                                val _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                                val _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                                val _tmpType: String?
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmpType = null
                                } else {
                                    _tmpType = _cursor.getString(_cursorIndexOfType)
                                }
                                val _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                                val _tmpBackgroundDocumentId: Long?
                                if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                                    _tmpBackgroundDocumentId = null
                                } else {
                                    _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                                }
                                val _tmpVideoDocumentId: Long?
                                if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                                    _tmpVideoDocumentId = null
                                } else {
                                    _tmpVideoDocumentId = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                                }
                                val _tmpParentId: Long?
                                if (_cursor.isNull(_cursorIndexOfParentId)) {
                                    _tmpParentId = null
                                } else {
                                    _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                                }
                                val _tmpWeekdaysRestriction = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
                                val _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                                val _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType)
                                _tmpEntity = DirectoryEntity(
                                    _tmpBackendDirectoryId, _tmpTitle, _tmpDescription, _tmpType, _tmpItineraryId,
                                    _tmpBackgroundDocumentId, _tmpVideoDocumentId, _tmpParentId, _tmpWeekdaysRestriction, _tmpPosition,
                                    _tmpEntityType
                                )
                                val _tmpBackground: DbFileAsset?
                                val _tmpKey_3: Long?
                                if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                                    _tmpKey_3 = null
                                } else {
                                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                                }
                                if (_tmpKey_3 != null) {
                                    _tmpBackground = _collectionBackground.get(_tmpKey_3)
                                } else {
                                    _tmpBackground = null
                                }
                                val _tmpVideo: DbFileAsset?
                                val _tmpKey_4: Long?
                                if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                                    _tmpKey_4 = null
                                } else {
                                    _tmpKey_4 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                                }
                                if (_tmpKey_4 != null) {
                                    _tmpVideo = _collectionVideo.get(_tmpKey_4)
                                } else {
                                    _tmpVideo = null
                                }
                                val _tmpButtonsCollection = _collectionButtons.get(_cursor.getLong(_cursorIndexOfBackendDirectoryId))
                                if (_tmpButtonsCollection == null) {
                                    error("Required value was null.")
                                }
                                _result = DbDirectoryWithAssets(_tmpEntity, _tmpBackground, _tmpVideo, _tmpButtonsCollection)
                            } else {
                                // A missing row is an ordinary value here. For example, after the
                                // directory is deleted while a collector is active, the next
                                // emission is null.
                                _result = null
                            }
                            __db.setTransactionSuccessful()
                            return _result
                        } finally {
                            // Only the cursor is closed per run. The statement stays alive for
                            // later emissions until the finalize below releases it.
                            _cursor.close()
                        }
                    } finally {
                        __db.endTransaction()
                    }
                }

                // Releases the query once this callable is no longer referenced.
                fun finalize() {
                    // Runs only when the garbage collector reclaims this callable, so the query
                    // object returns to Room's pool at some later, unpredictable time.
                    _stmt.release()
                }
            }
        )
    }

    /**
     * Searches one itinerary's directories whose own title or description contains criteria. It
     * attaches no assets or buttons and runs no transaction. In SQLite's LIKE, % and _ inside
     * criteria still act as wildcards, and case is ignored only for ASCII letters, so searching
     * "museum" also matches "Museum".
     */
    public override fun findTripItems(itineraryId: Long, criteria: String): List<DirectoryEntity> {
        // The LEFT JOIN keeps directories without a parent, and the CASE prefixes the parent's
        // title when the parent has one. Example: a parent titled Rome and a child titled Museum
        // return the title "Rome - Museum", while a top-level Rome stays "Rome". The match itself
        // tests only the child's own title and description.
        val _sql = "SELECT\n            dir.backendDirectoryId,\n            CASE WHEN dir_p.title IS NULL THEN dir.title ELSE dir_p.title || ' - ' || dir.title END AS title,\n            dir.description,\n            dir.type,\n            dir.itineraryId,\n            dir.parentId,\n            dir.weekdaysRestriction,\n            dir.position,\n            dir.entityType\n        FROM directories AS dir\n        LEFT JOIN directories AS dir_p ON dir_p.backendDirectoryId = dir.parentId\n        WHERE dir.itineraryId = ? AND (dir.title LIKE '%' || ? || '%' OR dir.description LIKE '%' || ? || '%')\n        ORDER BY dir.backendDirectoryId ASC"
        val _argCount = 3
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _stmt.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        // criteria is bound to parameters 2 and 3 because the SQL uses one placeholder per LIKE.
        // Adding another condition means adding a parameter and raising the argument count.
        _stmt.bindString(_argIndex, criteria)
        _argIndex = 3
        _stmt.bindString(_argIndex, criteria)
        this.__db.assertNotSuspendingTransaction()
        // The search is a single statement with no follow-up lookups, so it does not open a
        // transaction. The assertion is still checked first.
        val _cursor = query(this.__db, _stmt, false, null)
        try {
            // Indices are fixed to the SELECT order above instead of being looked up by name.
            // Reordering or adding selected columns requires renumbering these.
            val _cursorIndexOfBackendDirectoryId = 0
            val _cursorIndexOfTitle = 1
            val _cursorIndexOfDescription = 2
            val _cursorIndexOfType = 3
            val _cursorIndexOfItineraryId = 4
            val _cursorIndexOfParentId = 5
            val _cursorIndexOfWeekdaysRestriction = 6
            val _cursorIndexOfPosition = 7
            val _cursorIndexOfEntityType = 8
            val _result = ArrayList<DirectoryEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DirectoryEntity
                val _tmpBackendDirectoryId = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                val _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                val _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                val _tmpType: String?
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType)
                }
                val _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpParentId: Long?
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParentId = null
                } else {
                    _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                }
                val _tmpWeekdaysRestriction = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
                val _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                val _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType)
                // Both document id slots are null because the query does not select them. Writing
                // such an entity back through insert or upsert would store NULL in
                // backgroundDocumentId and videoDocumentId.
                _item = DirectoryEntity(
                    _tmpBackendDirectoryId, _tmpTitle, _tmpDescription, _tmpType, _tmpItineraryId,
                    null, null, _tmpParentId, _tmpWeekdaysRestriction, _tmpPosition, _tmpEntityType
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _stmt.release()
        }
    }

    /**
     * Lists every directory of one itinerary with the given entityType at any depth, ordered by
     * position, with relations attached. Unlike searchTrips it does not require parentId to be
     * NULL, so nested and top-level rows are interleaved by position alone.
     */
    public override fun findEntries(id: Long, type: String): List<DbDirectoryWithAssets> {
        val _sql = "SELECT * FROM directories WHERE itineraryId = ? AND entityType = ? ORDER BY position ASC"
        val _argCount = 2
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindString(_argIndex, type)
        // Blocking read, checked before the transaction opens so that misuse from a suspending
        // transaction fails early.
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            val _cursor = query(this.__db, _stmt, true, null)
            try {
                val _cursorIndexOfBackendDirectoryId =
                    getColumnIndexOrThrow(_cursor, "backendDirectoryId")
                val _cursorIndexOfTitle = getColumnIndexOrThrow(_cursor, "title")
                val _cursorIndexOfDescription =
                    getColumnIndexOrThrow(_cursor, "description")
                val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfItineraryId =
                    getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfBackgroundDocumentId =
                    getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
                val _cursorIndexOfVideoDocumentId =
                    getColumnIndexOrThrow(_cursor, "videoDocumentId")
                val _cursorIndexOfParentId = getColumnIndexOrThrow(_cursor, "parentId")
                val _cursorIndexOfWeekdaysRestriction =
                    getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
                val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
                val _cursorIndexOfEntityType =
                    getColumnIndexOrThrow(_cursor, "entityType")
                val _collectionBackground = LongSparseArray<DbFileAsset?>()
                val _collectionVideo = LongSparseArray<DbFileAsset?>()
                val _collectionButtons = LongSparseArray<ArrayList<DbButton>>()
                // When nothing matches, this loop does nothing, each loader returns at once on its
                // empty map, and an empty list is returned.
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey = null
                    } else {
                        _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey != null) {
                        _collectionBackground.put(_tmpKey, null)
                    }
                    val _tmpKey_1: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_1 = null
                    } else {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_1 != null) {
                        _collectionVideo.put(_tmpKey_1, null)
                    }
                    val _tmpKey_2 = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    if (!_collectionButtons.containsKey(_tmpKey_2)) {
                        _collectionButtons.put(_tmpKey_2, ArrayList())
                    }
                }
                // Rewinds after the first pass so that the building loop below revisits every row
                // from the start.
                _cursor.moveToPosition(-1)
                this.loadFileAssets(_collectionBackground)
                this.loadFileAssets(_collectionVideo)
                this.loadButtons(_collectionButtons)
                // Rows are added in the cursor's order, so the returned list keeps the position
                // ordering from the SQL.
                val _result = ArrayList<DbDirectoryWithAssets>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: DbDirectoryWithAssets
                    val _tmpEntity: DirectoryEntity
                    val _tmpBackendDirectoryId = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    val _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                    val _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    val _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpBackgroundDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpBackgroundDocumentId = null
                    } else {
                        _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    val _tmpVideoDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpVideoDocumentId = null
                    } else {
                        _tmpVideoDocumentId = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    val _tmpParentId: Long?
                    if (_cursor.isNull(_cursorIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                    }
                    val _tmpWeekdaysRestriction = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
                    val _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                    val _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType)
                    _tmpEntity = DirectoryEntity(
                        _tmpBackendDirectoryId, _tmpTitle, _tmpDescription, _tmpType, _tmpItineraryId,
                        _tmpBackgroundDocumentId, _tmpVideoDocumentId, _tmpParentId, _tmpWeekdaysRestriction, _tmpPosition, _tmpEntityType
                    )
                    val _tmpBackground: DbFileAsset?
                    val _tmpKey_3: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey_3 = null
                    } else {
                        _tmpKey_3 = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey_3 != null) {
                        _tmpBackground = _collectionBackground.get(_tmpKey_3)
                    } else {
                        _tmpBackground = null
                    }
                    val _tmpVideo: DbFileAsset?
                    val _tmpKey_4: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_4 = null
                    } else {
                        _tmpKey_4 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_4 != null) {
                        _tmpVideo = _collectionVideo.get(_tmpKey_4)
                    } else {
                        _tmpVideo = null
                    }
                    // The button list comes from the map filled by loadButtons. An empty list
                    // means no button row had this directory as its owner.
                    val _tmpButtonsCollection = _collectionButtons.get(_cursor.getLong(_cursorIndexOfBackendDirectoryId))
                    if (_tmpButtonsCollection == null) {
                        error("Required value was null.")
                    }
                    _item = DbDirectoryWithAssets(_tmpEntity, _tmpBackground, _tmpVideo, _tmpButtonsCollection)
                    _result.add(_item)
                }
                this.__db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _stmt.release()
            }
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Deletes every directory row whose itineraryId equals id, not the row whose
     * backendDirectoryId equals it. Succeeds without effect when no row matches.
     */
    public override fun deleteTrip(id: Long) {
        this.__db.assertNotSuspendingTransaction()
        // acquire hands back the cached compiled statement, or a fresh one if the cached one is in
        // use. The outer finally always returns it through release, even when the delete throws.
        val _stmt = this.deleteByItineraryQuery.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id)
        try {
            this.__db.beginTransaction()
            try {
                // executeUpdateDelete returns the number of rows removed; this method discards
                // that count.
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            // Released outside the transaction's finally, so the statement goes back to the pool
            // after the transaction has ended or failed.
            this.deleteByItineraryQuery.release(_stmt)
        }
    }

    /**
     * Returns only the top-level directories (parentId IS NULL) of one itinerary with the given
     * entityType, in position order, each with background, video and buttons. Children of those
     * directories are read through getChildDirectories.
     */
    public override fun searchTrips(itineraryId: Long, type: String): List<DbDirectoryWithAssets> {
        // The test is IS NULL because a comparison such as parentId = NULL is never true in SQL
        // and would return no rows.
        val _sql = "SELECT * FROM directories WHERE itineraryId = ? AND parentId IS NULL AND entityType = ? ORDER BY position ASC"
        val _argCount = 2
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _stmt.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _stmt.bindString(_argIndex, type)
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            val _cursor = query(this.__db, _stmt, true, null)
            try {
                val _cursorIndexOfBackendDirectoryId =
                    getColumnIndexOrThrow(_cursor, "backendDirectoryId")
                val _cursorIndexOfTitle = getColumnIndexOrThrow(_cursor, "title")
                val _cursorIndexOfDescription =
                    getColumnIndexOrThrow(_cursor, "description")
                val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfItineraryId =
                    getColumnIndexOrThrow(_cursor, "itineraryId")
                val _cursorIndexOfBackgroundDocumentId =
                    getColumnIndexOrThrow(_cursor, "backgroundDocumentId")
                val _cursorIndexOfVideoDocumentId =
                    getColumnIndexOrThrow(_cursor, "videoDocumentId")
                val _cursorIndexOfParentId = getColumnIndexOrThrow(_cursor, "parentId")
                val _cursorIndexOfWeekdaysRestriction =
                    getColumnIndexOrThrow(_cursor, "weekdaysRestriction")
                val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
                val _cursorIndexOfEntityType =
                    getColumnIndexOrThrow(_cursor, "entityType")
                val _collectionBackground = LongSparseArray<DbFileAsset?>()
                val _collectionVideo = LongSparseArray<DbFileAsset?>()
                val _collectionButtons = LongSparseArray<ArrayList<DbButton>>()
                // Keys are gathered only for the top-level rows returned here, so the button
                // lookup covers just these directories and none of their children.
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey = null
                    } else {
                        _tmpKey = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey != null) {
                        _collectionBackground.put(_tmpKey, null)
                    }
                    val _tmpKey_1: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_1 = null
                    } else {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_1 != null) {
                        _collectionVideo.put(_tmpKey_1, null)
                    }
                    val _tmpKey_2 = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    if (!_collectionButtons.containsKey(_tmpKey_2)) {
                        _collectionButtons.put(_tmpKey_2, ArrayList())
                    }
                }
                // Rewinds before the loaders run. The loaders issue separate queries and do not
                // move this cursor.
                _cursor.moveToPosition(-1)
                this.loadFileAssets(_collectionBackground)
                this.loadFileAssets(_collectionVideo)
                this.loadButtons(_collectionButtons)
                val _result = ArrayList<DbDirectoryWithAssets>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: DbDirectoryWithAssets
                    val _tmpEntity: DirectoryEntity
                    val _tmpBackendDirectoryId = _cursor.getLong(_cursorIndexOfBackendDirectoryId)
                    val _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                    val _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    val _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                    val _tmpBackgroundDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpBackgroundDocumentId = null
                    } else {
                        _tmpBackgroundDocumentId = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    val _tmpVideoDocumentId: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpVideoDocumentId = null
                    } else {
                        _tmpVideoDocumentId = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    val _tmpParentId: Long?
                    if (_cursor.isNull(_cursorIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                    }
                    val _tmpWeekdaysRestriction = _cursor.getInt(_cursorIndexOfWeekdaysRestriction)
                    val _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
                    val _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType)
                    _tmpEntity = DirectoryEntity(
                        _tmpBackendDirectoryId, _tmpTitle, _tmpDescription, _tmpType, _tmpItineraryId,
                        _tmpBackgroundDocumentId, _tmpVideoDocumentId, _tmpParentId, _tmpWeekdaysRestriction, _tmpPosition, _tmpEntityType
                    )
                    val _tmpBackground: DbFileAsset?
                    val _tmpKey_3: Long?
                    if (_cursor.isNull(_cursorIndexOfBackgroundDocumentId)) {
                        _tmpKey_3 = null
                    } else {
                        _tmpKey_3 = _cursor.getLong(_cursorIndexOfBackgroundDocumentId)
                    }
                    if (_tmpKey_3 != null) {
                        _tmpBackground = _collectionBackground.get(_tmpKey_3)
                    } else {
                        _tmpBackground = null
                    }
                    val _tmpVideo: DbFileAsset?
                    val _tmpKey_4: Long?
                    if (_cursor.isNull(_cursorIndexOfVideoDocumentId)) {
                        _tmpKey_4 = null
                    } else {
                        _tmpKey_4 = _cursor.getLong(_cursorIndexOfVideoDocumentId)
                    }
                    if (_tmpKey_4 != null) {
                        _tmpVideo = _collectionVideo.get(_tmpKey_4)
                    } else {
                        _tmpVideo = null
                    }
                    // Looks up buttons by the row's own backendDirectoryId, the same key the first
                    // pass used to create the empty list.
                    val _tmpButtonsCollection = _collectionButtons.get(_cursor.getLong(_cursorIndexOfBackendDirectoryId))
                    if (_tmpButtonsCollection == null) {
                        error("Required value was null.")
                    }
                    _item = DbDirectoryWithAssets(_tmpEntity, _tmpBackground, _tmpVideo, _tmpButtonsCollection)
                    _result.add(_item)
                }
                // Marks the transaction successful only after the whole list is built, then
                // returns it before the finally blocks close the cursor and end the transaction.
                this.__db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _stmt.release()
            }
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Entry point that takes any value. The cast throws for null or for any object that is not a
     * DirectoryEntity, before any transaction starts; otherwise it returns
     * insertDirectoryAndGetId's rowid.
     */
    public override fun insert(entity: Any?): Long {
        return this.insertDirectoryAndGetId(entity as DirectoryEntity)
    }

    /**
     * Same cast rule as insert. It returns the new rowid when the row was inserted, or -1 when an
     * existing row was updated.
     */
    public override suspend fun upsert(entity: Any?): Long {
        return this.upsertDirectory(entity as DirectoryEntity)
    }

    /**
     * Appends buttons to lists that are already in the map, keyed by ownerId, which holds a
     * directory's backendDirectoryId. The lists are filled in place, so the callers' map values
     * and result objects see the buttons without being replaced. An empty map returns without a
     * query.
     */
    private fun loadButtons(_map: LongSparseArray<ArrayList<DbButton>>) {
        if (_map.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks.
        if (_map.size() > 999) {
            // true marks the values as lists. Each batch gets the same list objects, so buttons
            // appended during a batch already land in the caller's lists. For 1200 directories
            // that means two batches, of 999 and 201 keys.
            recursiveFetchLongSparseArray(_map, true) { loadButtons(it) }
            return
        }
        val _stringBuilder = newStringBuilder()
        // Matches on ownerId. A directory with many buttons returns one row per button, and all of
        // them are appended to that directory's list.
        _stringBuilder.append("SELECT `buttonId`,`label`,`segue`,`iconId`,`ownerId`,`documentId` FROM `button` WHERE `ownerId` IN (")
        val _inputSize = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _argCount = _inputSize
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        for (i in 0..<_map.size()) {
            val _item = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cursor = query(this.__db, _stmt, false, null)
        try {
            // getColumnIndex returns -1 when the column is missing. The method then returns with
            // every list left empty, and the finally still closes the cursor.
            val _itemKeyIndex = getColumnIndex(_cursor, "ownerId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey = _cursor.getLong(_itemKeyIndex)
                // null here means the row's owner was not requested in this batch; such a row is
                // skipped instead of creating a new key.
                val _tmpRelation = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: DbButton
                    // Columns 0 to 5 follow the SELECT order: buttonId, label, segue, iconId,
                    // ownerId, documentId. Only documentId is checked for NULL.
                    val _tmpButtonId = _cursor.getLong(0)
                    val _tmpLabel = _cursor.getString(1)
                    val _tmpSegue = _cursor.getString(2)
                    val _tmpIconId = _cursor.getInt(3)
                    val _tmpOwnerId = _cursor.getLong(4)
                    val _tmpDocumentId: Long?
                    if (_cursor.isNull(5)) {
                        _tmpDocumentId = null
                    } else {
                        _tmpDocumentId = _cursor.getLong(5)
                    }
                    _item_1 = DbButton(_tmpButtonId, _tmpLabel, _tmpSegue, _tmpIconId, _tmpOwnerId, _tmpDocumentId)
                    // The query has no ORDER BY, so buttons are appended in whatever order SQLite
                    // returns the rows.
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Binds all eleven columns in the order of the column list in createQuery. A conflicting row
     * is deleted and replaced in full, so values in the old row are not merged with the new one.
     */
    private class DirectoryInsertOrReplaceAdapter(database: RoomDatabase) : EntityInsertionAdapter<DirectoryEntity>(database) {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `directories` (`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundDocumentId`,`videoDocumentId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DirectoryEntity) {
            // Parameter 1 passes through nullif(?, 0) in the SQL, so binding a backendDirectoryId
            // of 0 stores NULL.
            statement.bindLong(1, entity.backendDirectoryId)
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.description)
            // A null field is bound with bindNull instead of being passed to bindString or
            // bindLong, which take non-null values.
            if (entity.type == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.type)
            }
            statement.bindLong(5, entity.itineraryId)
            if (entity.backgroundDocumentId == null) {
                statement.bindNull(6)
            } else {
                statement.bindLong(6, entity.backgroundDocumentId)
            }
            if (entity.videoDocumentId == null) {
                statement.bindNull(7)
            } else {
                statement.bindLong(7, entity.videoDocumentId)
            }
            if (entity.parentId == null) {
                statement.bindNull(8)
            } else {
                statement.bindLong(8, entity.parentId)
            }
            // Int fields are widened to Long for bindLong; SQLite stores them as integers either
            // way, and the readers read them back with getInt.
            statement.bindLong(9, entity.weekdaysRestriction.toLong())
            statement.bindLong(10, entity.position.toLong())
            statement.bindString(11, entity.entityType)
        }
    }

    /**
     * Same columns and binding as the insert-or-replace adapter, but with a plain INSERT. A key
     * conflict therefore throws a constraint exception, and that exception is what sends the
     * upsertion adapter to its update half.
     */
    private class DirectoryInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<DirectoryEntity>(database) {
        override fun createQuery(): String {
            return "INSERT INTO `directories` (`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundDocumentId`,`videoDocumentId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DirectoryEntity) {
            statement.bindLong(1, entity.backendDirectoryId)
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.description)
            if (entity.type == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.type)
            }
            statement.bindLong(5, entity.itineraryId)
            if (entity.backgroundDocumentId == null) {
                statement.bindNull(6)
            } else {
                statement.bindLong(6, entity.backgroundDocumentId)
            }
            if (entity.videoDocumentId == null) {
                statement.bindNull(7)
            } else {
                statement.bindLong(7, entity.videoDocumentId)
            }
            if (entity.parentId == null) {
                statement.bindNull(8)
            } else {
                statement.bindLong(8, entity.parentId)
            }
            statement.bindLong(9, entity.weekdaysRestriction.toLong())
            statement.bindLong(10, entity.position.toLong())
            statement.bindString(11, entity.entityType)
        }
    }

    /**
     * Removes one row by backendDirectoryId. An entity whose id matches no row deletes nothing.
     */
    private class DirectoryDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<DirectoryEntity>(database) {
        override fun createQuery(): String {
            return "DELETE FROM `directories` WHERE `backendDirectoryId` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DirectoryEntity) {
            statement.bindLong(1, entity.backendDirectoryId)
        }
    }

    /**
     * Rewrites all columns of the row whose backendDirectoryId matches. Parameter 1 sets the key
     * column and parameter 12 repeats the key for the WHERE clause, so with both taken from the
     * same field the row keeps its id.
     */
    private class DirectoryUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<DirectoryEntity>(database) {
        override fun createQuery(): String {
            return "UPDATE `directories` SET `backendDirectoryId` = ?,`title` = ?,`description` = ?,`type` = ?,`itineraryId` = ?,`backgroundDocumentId` = ?,`videoDocumentId` = ?,`parentId` = ?,`weekdaysRestriction` = ?,`position` = ?,`entityType` = ? WHERE `backendDirectoryId` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DirectoryEntity) {
            statement.bindLong(1, entity.backendDirectoryId)
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.description)
            if (entity.type == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.type)
            }
            statement.bindLong(5, entity.itineraryId)
            if (entity.backgroundDocumentId == null) {
                statement.bindNull(6)
            } else {
                statement.bindLong(6, entity.backgroundDocumentId)
            }
            if (entity.videoDocumentId == null) {
                statement.bindNull(7)
            } else {
                statement.bindLong(7, entity.videoDocumentId)
            }
            if (entity.parentId == null) {
                statement.bindNull(8)
            } else {
                statement.bindLong(8, entity.parentId)
            }
            statement.bindLong(9, entity.weekdaysRestriction.toLong())
            statement.bindLong(10, entity.position.toLong())
            statement.bindString(11, entity.entityType)
            // Parameter 12 must stay the entity's key: binding any other value would update a
            // different row or none.
            statement.bindLong(12, entity.backendDirectoryId)
        }
    }

    /**
     * Same statement and binding as DirectoryUpdateAdapter, with OR ABORT written out. On a
     * constraint violation SQLite undoes only this statement's changes and raises an error, and
     * earlier statements in the same transaction stay in place.
     */
    private class DirectoryAbortUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<DirectoryEntity>(database) {
        override fun createQuery(): String {
            return "UPDATE OR ABORT `directories` SET `backendDirectoryId` = ?,`title` = ?,`description` = ?,`type` = ?,`itineraryId` = ?,`backgroundDocumentId` = ?,`videoDocumentId` = ?,`parentId` = ?,`weekdaysRestriction` = ?,`position` = ?,`entityType` = ? WHERE `backendDirectoryId` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DirectoryEntity) {
            statement.bindLong(1, entity.backendDirectoryId)
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.description)
            if (entity.type == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.type)
            }
            statement.bindLong(5, entity.itineraryId)
            if (entity.backgroundDocumentId == null) {
                statement.bindNull(6)
            } else {
                statement.bindLong(6, entity.backgroundDocumentId)
            }
            if (entity.videoDocumentId == null) {
                statement.bindNull(7)
            } else {
                statement.bindLong(7, entity.videoDocumentId)
            }
            if (entity.parentId == null) {
                statement.bindNull(8)
            } else {
                statement.bindLong(8, entity.parentId)
            }
            statement.bindLong(9, entity.weekdaysRestriction.toLong())
            statement.bindLong(10, entity.position.toLong())
            statement.bindString(11, entity.entityType)
            // Repeats the key for the WHERE clause, as in DirectoryUpdateAdapter; the twelve
            // bindings must line up with the twelve placeholders in createQuery.
            statement.bindLong(12, entity.backendDirectoryId)
        }
    }

    /**
     * A one-parameter DELETE on itineraryId. deleteTrip binds that parameter at index 1 before
     * executing the statement.
     */
    private class DirectoryDeleteByItineraryQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM directories WHERE itineraryId = ?"
        }
    }

    companion object {
        /**
         * Returns an empty list. Every value read or bound in this class uses the cursor's and
         * statement's built-in long, int and string accessors, so no type converters are involved.
         */
        fun getRequiredConverters(): List<Class<*>> {
            return emptyList()
        }
    }
}
