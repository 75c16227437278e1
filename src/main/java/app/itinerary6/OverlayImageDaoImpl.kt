/*
 * Stores and reads overlay_image rows through Room on the given database. The init block builds
 * four statement adapters, for insert-or-replace, delete, update and upsert, and each write method
 * wraps one adapter call in a transaction. getByOverlayRowId reads one overlay's images in
 * position order and collects their distinct document ids. It then loads the matching file assets
 * through the private fetch helper and pairs each image with its asset or null. The blocking
 * methods must not run inside a suspending Room transaction, and upsert is the suspending path.
 */
package app.itinerary6

import dao.OverlayImageDao
import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import overlay.OverlayImage
import overlay.OverlayImageWithAsset

@Suppress("unchecked_cast", "DEPRECATION")
class OverlayImageDaoImpl(__db: RoomDatabase) : OverlayImageDao {
  /**
   * Every adapter and query below runs against this database, and its transaction calls bound each
   * operation.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfOverlayImage: EntityInsertionAdapter<OverlayImage>

  private val __deleteAdapterOfOverlayImage: EntityDeletionOrUpdateAdapter<OverlayImage>

  private val __updateAdapterOfOverlayImage: EntityDeletionOrUpdateAdapter<OverlayImage>

  private val __upsertionAdapterOfOverlayImage: EntityUpsertionAdapter<OverlayImage>
  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. For example, id 0
    // yields a new row, while id 5 replaces any existing row 5 because of OR REPLACE.
    this.__insertAdapterOfOverlayImage = object : EntityInsertionAdapter<OverlayImage>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `overlay_image` (`id`,`position`,`description`,`overlayRowId`,`documentId`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImage) {
        statement.bindLong(1, entity.id)
        // position is an Int and is widened for the SQLite integer binding.
        statement.bindLong(2, entity.position.toLong())
        // Nullable columns are bound as an explicit NULL, since bindString and bindLong take only
        // non-null values.
        if (entity.description == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.description)
        }
        statement.bindLong(4, entity.overlayRowId)
        if (entity.documentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.documentId!!)
        }
      }
    }
    // Deletes match on id alone, so the other fields of the passed entity do not affect which row
    // goes.
    this.__deleteAdapterOfOverlayImage = object : EntityDeletionOrUpdateAdapter<OverlayImage>(__db)
        {
      protected override fun createQuery(): String = "DELETE FROM `overlay_image` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImage) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfOverlayImage = object : EntityDeletionOrUpdateAdapter<OverlayImage>(__db)
        {
      // OR ABORT makes a constraint failure abort the statement instead of replacing the
      // conflicting row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `overlay_image` SET `id` = ?,`position` = ?,`description` = ?,`overlayRowId` = ?,`documentId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImage) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.position.toLong())
        if (entity.description == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.description)
        }
        statement.bindLong(4, entity.overlayRowId)
        if (entity.documentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.documentId!!)
        }
        // The sixth argument is the WHERE key, the same id as the first, so the row keeps its id
        // while its other columns change.
        statement.bindLong(6, entity.id)
      }
    }
    // The upsertion adapter pairs a plain INSERT with an UPDATE. The INSERT fails on an existing
    // id, and Room then runs the UPDATE, so an existing row is changed in place rather than
    // deleted and reinserted.
    this.__upsertionAdapterOfOverlayImage = EntityUpsertionAdapter<OverlayImage>(
        object : EntityInsertionAdapter<OverlayImage>(__db) {
      protected override fun createQuery(): String =
          "INSERT INTO `overlay_image` (`id`,`position`,`description`,`overlayRowId`,`documentId`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImage) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.position.toLong())
        if (entity.description == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.description)
        }
        statement.bindLong(4, entity.overlayRowId)
        if (entity.documentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.documentId!!)
        }
      }
    }, object : EntityDeletionOrUpdateAdapter<OverlayImage>(__db) {
      protected override fun createQuery(): String =
          "UPDATE `overlay_image` SET `id` = ?,`position` = ?,`description` = ?,`overlayRowId` = ?,`documentId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImage) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.position.toLong())
        if (entity.description == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.description)
        }
        statement.bindLong(4, entity.overlayRowId)
        if (entity.documentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.documentId!!)
        }
        statement.bindLong(6, entity.id)
      }
    })
  }

  public override suspend fun upsert(image: OverlayImage): Long {
    // With the true flag, CoroutinesRoom.execute runs the block on Room's transaction dispatcher,
    // so the caller suspends instead of blocking.
    return CoroutinesRoom.execute(__db, true, Callable<Long> {
      __db.beginTransaction()
      try {
        val _result: Long = __upsertionAdapterOfOverlayImage.upsertAndReturnId(image)
        __db.setTransactionSuccessful()
        _result
      } finally {
        // endTransaction commits only if setTransactionSuccessful ran. If the adapter throws, the
        // flag stays unset and the write is rolled back.
        __db.endTransaction()
      }
    })
  }

  public override fun insert(obj: OverlayImage): Long {
    // Stops this blocking transaction from being opened inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns the SQLite rowid of the written row, which is the newly assigned id when obj.id
      // was 0.
      val _result: Long = __insertAdapterOfOverlayImage.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(obj: OverlayImage): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle returns the number of rows deleted, which is 0 when no row has that id.
      val _total: Int = __deleteAdapterOfOverlayImage.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun getByOverlayRowId(overlayId: Long): List<OverlayImageWithAsset> {
    val _sql: String = "SELECT * FROM overlay_image WHERE overlayRowId = ? ORDER BY position ASC"
    // The query takes one bound argument, the overlay row id.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, overlayId)
    __db.assertNotSuspendingTransaction()
    // The image query and the asset lookup run in one transaction, so both read the same state of
    // the database.
    __db.beginTransaction()
    try {
      // The true flag lets Room copy the cursor into memory when needed, since the cursor is
      // walked twice below.
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
        val _cursorIndexOfOverlayRowId: Int = getColumnIndexOrThrow(_cursor, "overlayRowId")
        val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
        // Keys are document ids, each mapped to null until the fetch fills it. Duplicates
        // collapse, so images with documents 7, 7 and null give the single key 7.
        val _collectionAsset: LongSparseArray<DbFileAsset?> =
            LongSparseArray<DbFileAsset?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          if (_tmpKey != null) {
            _collectionAsset.put(_tmpKey, null)
          }
        }
        // Rewinds the cursor so the second pass starts before the first row again.
        _cursor.moveToPosition(-1)
        __fetchRelationshipfileAssetAsDbFileAsset(_collectionAsset)
        val _result: MutableList<OverlayImageWithAsset> =
            ArrayList<OverlayImageWithAsset>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item_1: OverlayImageWithAsset
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpPosition: Int
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          val _tmpOverlayRowId: Long
          _tmpOverlayRowId = _cursor.getLong(_cursorIndexOfOverlayRowId)
          val _tmpDocumentId: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpDocumentId = null
          } else {
            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          val _tmp: OverlayImage = OverlayImage(_tmpId, _tmpPosition, _tmpDescription,
              _tmpOverlayRowId, _tmpDocumentId)
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          val _tmpRelation: DbFileAsset?
          if (_tmpKey_1 != null) {
            _tmpRelation = _collectionAsset.get(_tmpKey_1)
          } else {
            _tmpRelation = null
          }
          _item_1 = OverlayImageWithAsset(_tmp, _tmpRelation)
          _result.add(_item_1)
        }
        // Marking success lets endTransaction commit. The inner finally closes the cursor and
        // releases the pooled statement even when mapping throws.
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

  // Fills the map (document id -> file asset) with the assets of the given documents.
  private fun __fetchRelationshipfileAssetAsDbFileAsset(map: LongSparseArray<DbFileAsset?>) {
    // An empty key set, as when no image has a document, needs no query.
    if (map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay below SQLite's bound variable limit.
    if (map.size() > 999) {
      // recursiveFetchLongSparseArray splits the keys into chunks of at most 999, calls this
      // method for each chunk and copies the filled values back into map.
      recursiveFetchLongSparseArray(map, false) { _map ->
        __fetchRelationshipfileAssetAsDbFileAsset(_map)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`.`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
    val _inputSize: Int = map.size()
    // Adds one ? placeholder per key, so three keys give IN (?,?,?) and an argument count of
    // three.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0 until map.size()) {
      val _item: Long = map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // Column 8 is _junction.id, the document id that links each asset row back to its key in
      // map.
      val _itemKeyIndex: Int = 8
      while (_cursor.moveToNext()) {
        val _key: Long
        _key = _cursor.getLong(_itemKeyIndex)
        // Only keys requested here are filled, and any other row is skipped.
        if (map.containsKey(_key)) {
          val _tmpRelation: DbFileAsset?
          val _tmpId: Long
          _tmpId = _cursor.getLong(0)
          val _tmpMimeType: String
          // mimeType is read as non-null, unlike the nullable text columns after it.
          _tmpMimeType = _cursor.getString(1)
          val _tmpLocalPath: String?
          if (_cursor.isNull(2)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _cursor.getString(2)
          }
          val _tmpFileName: String?
          if (_cursor.isNull(3)) {
            _tmpFileName = null
          } else {
            _tmpFileName = _cursor.getString(3)
          }
          val _tmpUrl: String?
          if (_cursor.isNull(4)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _cursor.getString(4)
          }
          val _tmpShouldDownloadFreshFile: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(5)
          // Booleans are stored as integers, and any non-zero value reads as true.
          _tmpShouldDownloadFreshFile = _tmp != 0
          val _tmpIsExpired: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(6)
          _tmpIsExpired = _tmp_1 != 0
          val _tmpAutoDownload: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(7)
          _tmpAutoDownload = _tmp_2 != 0
          _tmpRelation = DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl,
              _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
          // Replaces the null placeholder with the asset. Keys with no joined row stay null.
          map.put(_key, _tmpRelation)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  public companion object {
    /**
     * This DAO declares no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
