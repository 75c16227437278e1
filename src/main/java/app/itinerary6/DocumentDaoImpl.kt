/*
 * Stores and loads rows of the document table. Four entity adapters and one shared DELETE
 * statement are built once in init. Each adapter binds a DbDocument's fields in column order,
 * running type, displayMode, headers and data through the TypeConverters instance; the update and
 * delete adapters match a row on id and itineraryId together. Reads that attach a DbFileAsset work
 * in two passes over one cursor: the first collects distinct fileIds, a single IN query on
 * file_asset fills them, and the second builds each result with the looked-up asset. Flow reads
 * keep their bound query for as long as the flow lives and re-run it whenever a watched table
 * changes. getNextLocalId hands out ids below the current minimum, counting down from -10.
 */
package app.itinerary6

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DbDocument
import app.db.DocumentType
import app.db.DbDocumentWithAsset
import app.db.DisplayMode
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Room DAO for the `document` table. Every read maps the same twelve columns into DbDocument. The
 * *WithFile and *WithFiles reads also attach the DbFileAsset whose id equals the document's
 * fileId. Blocking methods assert they are not inside a suspending transaction; suspend and Flow
 * methods run through CoroutinesRoom.
 */
@Suppress("UNCHECKED_CAST", "ArrayInDataClass")
class DocumentDaoImpl(
  val database: RoomDatabase,
) : DocumentDao {
  /**
   * This single instance is used by every DbDocument mapper and by the adapter classes declared
   * inner. Kotlin runs property initializers and init blocks in declaration order, so this field
   * is set before init constructs the inner adapters that reach it.
   */
  private val converters: TypeConverters = TypeConverters()

  /**
   * Used only by insertOrReplaceDocument. On a key conflict, SQLite's REPLACE removes the existing
   * row before inserting the new one, so no field of the old row survives.
   */
  private val insertOrReplaceAdapter: EntityInsertionAdapter<DbDocument>

  /**
   * Matches on the entity's id and itineraryId pair. A row that has the same id but a different
   * itineraryId is not removed.
   */
  private val deleteAdapter: EntityDeletionOrUpdateAdapter<DbDocument>

  /**
   * Sets every column of the row that matches the entity's id and itineraryId. Under OR ABORT, a
   * constraint conflict fails the statement and undoes its own changes.
   */
  private val updateOrAbortAdapter: EntityDeletionOrUpdateAdapter<DbDocument>

  /**
   * One compiled DELETE reused across calls. acquire and release must be paired for each use, and
   * deleteByItineraryId does this in an outer finally.
   */
  private val deleteByItineraryStatement: SharedSQLiteStatement

  /**
   * Pairs a plain INSERT with a plain UPDATE. upsertAndReturnId tries the insert first and runs
   * the update only when the insert fails on a uniqueness conflict.
   */
  val upsertionAdapter: EntityUpsertionAdapter<DbDocument>

  /**
   * The adapters are created eagerly while the DAO is constructed, so every later call reuses the
   * same adapter objects.
   */
  init {
    this.insertOrReplaceAdapter = DocumentInsertOrReplaceAdapter(database)
    this.deleteAdapter = DocumentDeleteAdapter(database)
    this.updateOrAbortAdapter = DocumentUpdateOrAbortAdapter(database)
    this.deleteByItineraryStatement = DeleteByItineraryStatement(database)
    // The insert half carries no conflict clause on purpose: the upsert needs the duplicate-key
    // failure to raise an exception so that it can switch to the update half.
    this.upsertionAdapter = EntityUpsertionAdapter<DbDocument>(DocumentInsertAdapter(database),
        DocumentUpdateAdapter(database))
  }

  /**
   * Runs the insert in its own transaction and returns the rowid from insertAndReturnId. If the
   * insert throws, setTransactionSuccessful is skipped and endTransaction in the finally rolls the
   * write back.
   */
  public override fun insertOrReplaceDocument(obj: DbDocument): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val `_result`: Long = insertOrReplaceAdapter.insertAndReturnId(obj)
      database.setTransactionSuccessful()
      return `_result`
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Passing true makes CoroutinesRoom run the Callable as a transaction, and the begin/end pair
   * inside nests within it. When the insert hits a uniqueness conflict, the update runs instead
   * and the value returned is -1 rather than a row id. A caller therefore can't use the result as
   * the document's id after an update.
   */
  public override suspend fun upsertDocument(document: DbDocument): Long = CoroutinesRoom.execute(database,
      true, object : Callable<Long> {
    public override fun call(): Long {
      database.beginTransaction()
      try {
        val `_result`: Long = upsertionAdapter.upsertAndReturnId(document)
        database.setTransactionSuccessful()
        return `_result`
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Returns how many rows were removed. The count is 0 when no row has both the entity's id and
   * its itineraryId.
   */
  public override fun delete(obj: DbDocument): Int {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val _result: Int = deleteAdapter.handle(obj)
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Returns every document whose fileId equals the argument, or an empty list when none match. The
   * query has no ORDER BY, so the list follows whatever order SQLite yields. Rows whose fileId is
   * NULL never match.
   */
  public override suspend fun getDocumentsByFileId(fileId: Long): List<DbDocument> {
    val _sql: String = "SELECT * FROM document WHERE fileId = ?"
    // Takes a pooled query object sized for one argument. It is handed back in the finally of
    // call(), because this query runs exactly once.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, fileId)
    // Lets cancellation of the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal, object :
        Callable<List<DbDocument>> {
      public override fun call(): List<DbDocument> {
        // false is passed here because this cursor is read in a single pass.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          // Column indices are looked up by name, so the reads below do not depend on the column
          // order of SELECT *. getColumnIndexOrThrow throws IllegalArgumentException when a column
          // is missing.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfDisplayMode: Int = getColumnIndexOrThrow(_cursor, "displayMode")
          val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
          val _cursorIndexOfHeaders: Int = getColumnIndexOrThrow(_cursor, "headers")
          val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "editable")
          val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfTrusted: Int = getColumnIndexOrThrow(_cursor, "trusted")
          val _cursorIndexOfEntryPoint: Int = getColumnIndexOrThrow(_cursor, "entryPoint")
          val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
          // Capacity is preset to the row count, so the list never has to grow while it is filled.
          val _result: MutableList<DbDocument> = ArrayList<DbDocument>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DbDocument
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpType: DocumentType
            val __tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              __tmp = null
            } else {
              __tmp = _cursor.getString(_cursorIndexOfType)
            }
            // A null from stringToItemState, for instance when the type column holds NULL, makes
            // error() throw IllegalStateException. The whole list read then fails; the row is not
            // skipped.
            _tmpType = converters.stringToItemState(__tmp) ?:
                error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
            val _tmpDisplayMode: DisplayMode?
            val __tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
              __tmp_1 = null
            } else {
              __tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
            }
            // displayMode is nullable in DbDocument, so a null from the converter is kept as it is
            // rather than rejected.
            _tmpDisplayMode = converters.stringToItemType(__tmp_1)
            val _tmpFileId: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null
            } else {
              _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
            }
            val __tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfHeaders)) {
              __tmp_2 = null
            } else {
              __tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
            }
            // A NULL headers column reaches jsonToHeaderItems as null, and the converter decides
            // what that yields.
            val _tmpHeaders = converters.jsonToHeaderItems(__tmp_2)
            val _tmpEditable: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfEditable)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEditable)
            }
            // Three states: NULL stays null, 0 becomes false, and any other integer, e.g. 1 or 2,
            // becomes true.
            _tmpEditable = _tmp?.let { it != 0 }
            val _tmpRemoteUrl: String?
            if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
              _tmpRemoteUrl = null
            } else {
              _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
            }
            val _tmpItineraryId: Long
            // Read without a NULL check because itineraryId maps to a non-null Long.
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpTrusted: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfTrusted)
            // Read without a NULL check as well. Only a stored 0 gives false.
            _tmpTrusted = _tmp_1 != 0
            val _tmpEntryPoint: String?
            if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
              _tmpEntryPoint = null
            } else {
              _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
            }
            val __tmp_3: String?
            if (_cursor.isNull(_cursorIndexOfData)) {
              __tmp_3 = null
            } else {
              __tmp_3 = _cursor.getString(_cursorIndexOfData)
            }
            val _tmpData = converters.jsonToDataItems(__tmp_3)
            // The arguments are positional, so their order must follow DbDocument's constructor
            // parameters.
            _item =
                DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor and the pooled query are both given back even when mapping a row throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns the document with the given id paired with its file asset, or null when no row has
   * that id. Only id is matched, so if several rows share it, the first row the cursor yields
   * becomes the result. The first pass still collects fileIds from all of those rows.
   */
  public override suspend fun loadDocumentWithFile(documentId: Long): DbDocumentWithAsset? {
    val _sql: String = "SELECT * FROM document WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, documentId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<DbDocumentWithAsset?> {
      public override fun call(): DbDocumentWithAsset? {
        // true is passed here, where the cursor is walked twice; the single-pass reads pass false.
        val _cursor: Cursor = query(database, _statement, true, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfDisplayMode: Int = getColumnIndexOrThrow(_cursor, "displayMode")
          val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
          val _cursorIndexOfHeaders: Int = getColumnIndexOrThrow(_cursor, "headers")
          val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "editable")
          val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfTrusted: Int = getColumnIndexOrThrow(_cursor, "trusted")
          val _cursorIndexOfEntryPoint: Int = getColumnIndexOrThrow(_cursor, "entryPoint")
          val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
          // Keys are the distinct non-null fileIds, each starting with a null value for the fetch
          // below to fill. Two rows that both have fileId 7 add one key and bind one argument.
          val _collectionFileAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
          while (_cursor.moveToNext()) {
            val _tmpKey: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpKey = null
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfFileId)
            }
            // A row with a NULL fileId adds no key, so its asset stays null and costs no lookup.
            if (_tmpKey != null) {
              _collectionFileAsset.put(_tmpKey, null)
            }
          }
          // Puts the cursor back before the first row after the key-collecting pass.
          _cursor.moveToPosition(-1)
          // Fills the map with a separate query on the same database. The Callable runs with
          // inTransaction false, so the document read and the asset read are not wrapped in one
          // transaction.
          __fetchRelationshipfileAssetAsappDatabaseEntitiesDownloadableFile(_collectionFileAsset)
          val _result: DbDocumentWithAsset?
          if (_cursor.moveToFirst()) {
            val _item: DbDocument?
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpType: DocumentType
            val __tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              __tmp = null
            } else {
              __tmp = _cursor.getString(_cursorIndexOfType)
            }
            _tmpType = converters.stringToItemState(__tmp) ?:
                error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
            val _tmpDisplayMode: DisplayMode?
            val __tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
              __tmp_1 = null
            } else {
              __tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
            }
            _tmpDisplayMode = converters.stringToItemType(__tmp_1)
            val _tmpFileId: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null
            } else {
              _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
            }
            val __tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfHeaders)) {
              __tmp_2 = null
            } else {
              __tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
            }
            val _tmpHeaders = converters.jsonToHeaderItems(__tmp_2)
            val _tmpEditable: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfEditable)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEditable)
            }
            _tmpEditable = _tmp?.let { it != 0 }
            val _tmpRemoteUrl: String?
            if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
              _tmpRemoteUrl = null
            } else {
              _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpTrusted: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfTrusted)
            _tmpTrusted = _tmp_1 != 0
            val _tmpEntryPoint: String?
            if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
              _tmpEntryPoint = null
            } else {
              _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
            }
            val __tmp_3: String?
            if (_cursor.isNull(_cursorIndexOfData)) {
              __tmp_3 = null
            } else {
              __tmp_3 = _cursor.getString(_cursorIndexOfData)
            }
            val _tmpData = converters.jsonToDataItems(__tmp_3)
            _item =
                DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
            // fileId is read again to serve as the map key. The asset comes out null both when
            // fileId is NULL and when no file_asset row has that id.
            val _tmpFileAssetCollectionKey: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileAssetCollectionKey = null
            } else {
              _tmpFileAssetCollectionKey = _cursor.getLong(_cursorIndexOfFileId)
            }
            val _tmpFileAsset: DbFileAsset?
            if (_tmpFileAssetCollectionKey != null) {
              _tmpFileAsset = _collectionFileAsset.get(_tmpFileAssetCollectionKey)
            } else {
              _tmpFileAsset = null
            }
            _result = DbDocumentWithAsset(_item,_tmpFileAsset)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Blocking counterpart of loadDocumentWithFile: same SQL, same two-pass asset lookup and same
   * first-row rule. It runs on the calling thread and has no cancellation signal.
   */
  public override fun findDocumentWithFile(documentId: Long): DbDocumentWithAsset? {
    val _sql: String = "SELECT * FROM document WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, documentId)
    database.assertNotSuspendingTransaction()
    // The cursor is read twice, once for keys and once for the result, which is why true is
    // passed.
    val _cursor: Cursor = query(database, _statement, true, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfDisplayMode: Int = getColumnIndexOrThrow(_cursor, "displayMode")
      val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
      val _cursorIndexOfHeaders: Int = getColumnIndexOrThrow(_cursor, "headers")
      val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "editable")
      val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfTrusted: Int = getColumnIndexOrThrow(_cursor, "trusted")
      val _cursorIndexOfEntryPoint: Int = getColumnIndexOrThrow(_cursor, "entryPoint")
      val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
      // After the fetch, each key holds its DbFileAsset, or still null if file_asset has no row
      // with that id.
      val _collectionFileAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
      while (_cursor.moveToNext()) {
        val _tmpKey: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpKey = null
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfFileId)
        }
        if (_tmpKey != null) {
          _collectionFileAsset.put(_tmpKey, null)
        }
      }
      // Rewinds after the key pass so the second read starts from a known position.
      _cursor.moveToPosition(-1)
      __fetchRelationshipfileAssetAsappDatabaseEntitiesDownloadableFile(_collectionFileAsset)
      val _result: DbDocumentWithAsset?
      if (_cursor.moveToFirst()) {
        val _item: DbDocument?
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpType: DocumentType
        val __tmp: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          __tmp = null
        } else {
          __tmp = _cursor.getString(_cursorIndexOfType)
        }
        _tmpType = converters.stringToItemState(__tmp) ?:
            error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
        val _tmpDisplayMode: DisplayMode?
        val __tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          __tmp_1 = null
        } else {
          __tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
        }
        _tmpDisplayMode = converters.stringToItemType(__tmp_1)
        val _tmpFileId: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null
        } else {
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
        }
        val __tmp_2: String?
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          __tmp_2 = null
        } else {
          __tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
        }
        val _tmpHeaders = converters.jsonToHeaderItems(__tmp_2)
        val _tmpEditable: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfEditable)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEditable)
        }
        _tmpEditable = _tmp?.let { it != 0 }
        val _tmpRemoteUrl: String?
        if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
          _tmpRemoteUrl = null
        } else {
          _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
        }
        val _tmpItineraryId: Long
        // itineraryId maps to a non-null Long, so it is read directly.
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpTrusted: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrusted)
        _tmpTrusted = _tmp_1 != 0
        val _tmpEntryPoint: String?
        if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
          _tmpEntryPoint = null
        } else {
          _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
        }
        val __tmp_3: String?
        if (_cursor.isNull(_cursorIndexOfData)) {
          __tmp_3 = null
        } else {
          __tmp_3 = _cursor.getString(_cursorIndexOfData)
        }
        val _tmpData = converters.jsonToDataItems(__tmp_3)
        _item =
            DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
        val _tmpFileAssetCollectionKey: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileAssetCollectionKey = null
        } else {
          _tmpFileAssetCollectionKey = _cursor.getLong(_cursorIndexOfFileId)
        }
        val _tmpFileAsset: DbFileAsset?
        if (_tmpFileAssetCollectionKey != null) {
          // get returns null for a key that the fetch did not fill.
          _tmpFileAsset = _collectionFileAsset.get(_tmpFileAssetCollectionKey)
        } else {
          _tmpFileAsset = null
        }
        _result = DbDocumentWithAsset(_item,_tmpFileAsset)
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
   * Returns every document of one itinerary, each paired with its file asset or null. The asset
   * lookup binds each distinct fileId once in a single IN query, or in chunks above 999 keys,
   * instead of one query per document. Example: 30 documents pointing at 12 distinct files bind 12
   * arguments.
   */
  public override suspend fun getDocumentsWithFilesByItineraryId(itineraryId: Long):
      List<DbDocumentWithAsset> {
    val _sql: String = "SELECT * FROM document WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal, object :
        Callable<List<DbDocumentWithAsset>> {
      public override fun call(): List<DbDocumentWithAsset> {
        // The cursor is traversed twice below, so true is passed.
        val _cursor: Cursor = query(database, _statement, true, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfDisplayMode: Int = getColumnIndexOrThrow(_cursor, "displayMode")
          val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
          val _cursorIndexOfHeaders: Int = getColumnIndexOrThrow(_cursor, "headers")
          val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "editable")
          val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfTrusted: Int = getColumnIndexOrThrow(_cursor, "trusted")
          val _cursorIndexOfEntryPoint: Int = getColumnIndexOrThrow(_cursor, "entryPoint")
          val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
          // One map serves all rows. Documents that share a fileId receive the same DbFileAsset
          // object in their pairs.
          val _collectionFileAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
          while (_cursor.moveToNext()) {
            val _tmpKey: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpKey = null
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfFileId)
            }
            if (_tmpKey != null) {
              _collectionFileAsset.put(_tmpKey, null)
            }
          }
          // Required here: the loop below advances with moveToNext, which from the last row would
          // return false at once and give an empty list. Rewinding to -1 makes it start at the
          // first row.
          _cursor.moveToPosition(-1)
          __fetchRelationshipfileAssetAsappDatabaseEntitiesDownloadableFile(_collectionFileAsset)
          // Sized from the row count, which is unchanged between the two passes.
          val _result: MutableList<DbDocumentWithAsset> = ArrayList<DbDocumentWithAsset>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DbDocumentWithAsset
            val _tmpDocument: DbDocument
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpType: DocumentType
            val __tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              __tmp = null
            } else {
              __tmp = _cursor.getString(_cursorIndexOfType)
            }
            // As in the other readers, a null from the type converter aborts the whole list.
            _tmpType = converters.stringToItemState(__tmp) ?:
                error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
            val _tmpDisplayMode: DisplayMode?
            val __tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
              __tmp_1 = null
            } else {
              __tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
            }
            _tmpDisplayMode = converters.stringToItemType(__tmp_1)
            val _tmpFileId: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null
            } else {
              _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
            }
            val __tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfHeaders)) {
              __tmp_2 = null
            } else {
              __tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
            }
            val _tmpHeaders = converters.jsonToHeaderItems(__tmp_2)
            val _tmpEditable: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfEditable)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEditable)
            }
            _tmpEditable = _tmp?.let { it != 0 }
            val _tmpRemoteUrl: String?
            if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
              _tmpRemoteUrl = null
            } else {
              _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpTrusted: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfTrusted)
            _tmpTrusted = _tmp_1 != 0
            val _tmpEntryPoint: String?
            if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
              _tmpEntryPoint = null
            } else {
              _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
            }
            val __tmp_3: String?
            if (_cursor.isNull(_cursorIndexOfData)) {
              __tmp_3 = null
            } else {
              __tmp_3 = _cursor.getString(_cursorIndexOfData)
            }
            val _tmpData = converters.jsonToDataItems(__tmp_3)
            _tmpDocument =
                DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
            // The same fileId value is read again as the lookup key.
            val _tmpFileAssetCollectionKey: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileAssetCollectionKey = null
            } else {
              _tmpFileAssetCollectionKey = _cursor.getLong(_cursorIndexOfFileId)
            }
            val _tmpFileAsset: DbFileAsset?
            if (_tmpFileAssetCollectionKey != null) {
              // A shared fileId gets the same cached asset for every document that refers to it.
              _tmpFileAsset = _collectionFileAsset.get(_tmpFileAssetCollectionKey)
            } else {
              _tmpFileAsset = null
            }
            _item = DbDocumentWithAsset(_tmpDocument,_tmpFileAsset)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * 'Bundle' is compared with the stored text of type, so it must match what
   * converters.documentTypeToString writes for that type. The flow re-runs the whole query after any
   * write to `document`, including rows of other itineraries, and may emit an equal list again.
   */
  public override fun observeBundlesByItineraryId(itineraryId: Long): Flow<List<DbDocument>> {
    // The itineraryId argument is bound once, when the flow is created, and that binding is reused
    // on every re-run.
    val _sql: String = "SELECT * FROM document WHERE type = 'Bundle' AND itineraryId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // createFlow watches only the document table. It runs call() when the flow is first collected
    // and again after each change to that table.
    return CoroutinesRoom.createFlow(database, false, arrayOf("document"), object :
        Callable<List<DbDocument>> {
      public override fun call(): List<DbDocument> {
        // Each re-run opens a fresh cursor on the same bound query.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfDisplayMode: Int = getColumnIndexOrThrow(_cursor, "displayMode")
          val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
          val _cursorIndexOfHeaders: Int = getColumnIndexOrThrow(_cursor, "headers")
          val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "editable")
          val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfTrusted: Int = getColumnIndexOrThrow(_cursor, "trusted")
          val _cursorIndexOfEntryPoint: Int = getColumnIndexOrThrow(_cursor, "entryPoint")
          val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
          // A new list is built on every run, so earlier emissions are never changed in place.
          val _result: MutableList<DbDocument> = ArrayList<DbDocument>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DbDocument
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpType: DocumentType
            val __tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              __tmp = null
            } else {
              __tmp = _cursor.getString(_cursorIndexOfType)
            }
            _tmpType = converters.stringToItemState(__tmp) ?:
                error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
            val _tmpDisplayMode: DisplayMode?
            val __tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
              __tmp_1 = null
            } else {
              __tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
            }
            _tmpDisplayMode = converters.stringToItemType(__tmp_1)
            val _tmpFileId: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null
            } else {
              _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
            }
            val __tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfHeaders)) {
              __tmp_2 = null
            } else {
              __tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
            }
            val _tmpHeaders = converters.jsonToHeaderItems(__tmp_2)
            val _tmpEditable: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfEditable)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEditable)
            }
            _tmpEditable = _tmp?.let { it != 0 }
            val _tmpRemoteUrl: String?
            if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
              _tmpRemoteUrl = null
            } else {
              _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpTrusted: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfTrusted)
            _tmpTrusted = _tmp_1 != 0
            val _tmpEntryPoint: String?
            if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
              _tmpEntryPoint = null
            } else {
              _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
            }
            val __tmp_3: String?
            if (_cursor.isNull(_cursorIndexOfData)) {
              __tmp_3 = null
            } else {
              __tmp_3 = _cursor.getString(_cursorIndexOfData)
            }
            val _tmpData = converters.jsonToDataItems(__tmp_3)
            _item =
                DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
            _result.add(_item)
          }
          return _result
        } finally {
          // Only the cursor is closed per run. The query must stay bound for later re-runs, so it
          // is not released here.
          _cursor.close()
        }
      }

      // Releases the query object once this Callable is garbage collected. call() may run any
      // number of times while the flow is collected, so no single run can release it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns an id below every id currently in the table, for rows created locally. The value is
   * computed fresh on each call and nothing is reserved.
   */
  public override fun getNextLocalId(): Long {
    // Worked cases: an empty table makes MIN(id) NULL, the comparison is not true, and the ELSE
    // gives -10. Ids {4, 9} give -10, ids {-10, 3} give -11, and ids {-11, -10} give -12. Two
    // calls with no insert in between return the same value.
    val _sql: String = "SELECT CASE WHEN (MIN(id) < 0) THEN MIN(id)-1 ELSE -10 END FROM document"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      val _result: Long
      // An aggregate query without GROUP BY always returns one row, so moveToFirst succeeds and
      // the 0L branch is not reached for this SQL.
      if (_cursor.moveToFirst()) {
        val _tmp: Long
        _tmp = _cursor.getLong(0)
        _result = _tmp
      } else {
        _result = 0L
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Removes every document row with the given itineraryId in one statement inside its own
   * transaction. Rows of other itineraries are untouched, and the affected count is not returned.
   */
  public override fun deleteByItineraryId(itineraryId: Long) {
    database.assertNotSuspendingTransaction()
    // Borrows the shared compiled statement. Its argument is bound fresh on each call, so a value
    // from an earlier call does not carry over.
    val _stmt: SupportSQLiteStatement = deleteByItineraryStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      database.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      // Given back whether the delete succeeds or throws, so the next call can reuse it.
      deleteByItineraryStatement.release(_stmt)
    }
  }

  /**
   * Replaces each key's null value in _map with the matching file_asset row and leaves a key null
   * when no row has that id. An empty map returns before any query runs.
   */
  private fun __fetchRelationshipfileAssetAsappDatabaseEntitiesDownloadableFile(_map: LongSparseArray<DbFileAsset?>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are loaded in chunks to stay below SQLite's bound-argument limit.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipfileAssetAsappDatabaseEntitiesDownloadableFile(_tmpMap)
        Unit
      }
      return
    }
    // The columns are listed explicitly, so positions 0 to 7 read below are fixed regardless of
    // the table's column order.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile`,`isExpired`,`autoDownload` FROM `file_asset` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Appends one comma-separated placeholder per key; for 3 keys the clause becomes IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // One argument per key, because the query has no other parameters.
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds keys in index order, which LongSparseArray keeps sorted ascending by key. Argument
    // positions start at 1, so key i goes to position i + 1.
    for (i: Int in 0..<_map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(database, _stmt, false, null)
    try {
      // _columnIndexOfId initialization
      val _columnIndexOfId: Int = getColumnIndex(_cursor, "id")
      // Without an id column, no row can be matched to a key, so every value stays null.
      if (_columnIndexOfId == -1) {
        return
      }
      while (_cursor.moveToNext()) {
        val _key: Long = _cursor.getLong(_columnIndexOfId)
        // Only requested keys are written. The IN filter already limits the rows, and this check
        // keeps the map from gaining new keys.
        if (_map.containsKey(_key)) {
          val _item_1: DbFileAsset?
          val _tmpId: Long
          // Read by fixed position following the SELECT list above, not by column name.
          _tmpId = _cursor.getLong(0)
          val _tmpMimeType: String
          // mimeType is non-null in DbFileAsset, so it is read without a NULL check.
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
          // The three flags use the same integer rule: only 0 gives false.
          _tmpShouldDownloadFreshFile = _tmp != 0
          val _tmpIsExpired: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(6)
          _tmpIsExpired = _tmp_1 != 0
          val _tmpAutoDownload: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(7)
          _tmpAutoDownload = _tmp_2 != 0
          _item_1 =
              DbFileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpFileName,_tmpUrl,_tmpShouldDownloadFreshFile,_tmpIsExpired,_tmpAutoDownload)
          // Overwrites the null placeholder for this key. A key returned twice would simply be
          // overwritten with the later row.
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Blocking one-shot form of observeBundlesByItineraryId with the same SQL. It returns an empty
   * list when the itinerary has no Bundle documents.
   */
  public override fun getBundlesForItinerary(itineraryId: Long): List<DbDocument> {
    val _sql: String = "SELECT * FROM document WHERE type = 'Bundle' AND itineraryId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfDisplayMode: Int = getColumnIndexOrThrow(_cursor, "displayMode")
      val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
      val _cursorIndexOfHeaders: Int = getColumnIndexOrThrow(_cursor, "headers")
      val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "editable")
      val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfTrusted: Int = getColumnIndexOrThrow(_cursor, "trusted")
      val _cursorIndexOfEntryPoint: Int = getColumnIndexOrThrow(_cursor, "entryPoint")
      val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
      // Sized to the number of matching rows before mapping.
      val _result: MutableList<DbDocument> = ArrayList<DbDocument>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbDocument
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpType: DocumentType
        val __tmp: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          __tmp = null
        } else {
          __tmp = _cursor.getString(_cursorIndexOfType)
        }
        // A Bundle row whose stored type converts back to null still makes this read throw.
        _tmpType = converters.stringToItemState(__tmp) ?:
            error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
        val _tmpDisplayMode: DisplayMode?
        val __tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          __tmp_1 = null
        } else {
          __tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
        }
        _tmpDisplayMode = converters.stringToItemType(__tmp_1)
        val _tmpFileId: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null
        } else {
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
        }
        val __tmp_2: String?
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          __tmp_2 = null
        } else {
          __tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
        }
        val _tmpHeaders = converters.jsonToHeaderItems(__tmp_2)
        val _tmpEditable: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfEditable)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEditable)
        }
        _tmpEditable = _tmp?.let { it != 0 }
        val _tmpRemoteUrl: String?
        if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
          _tmpRemoteUrl = null
        } else {
          _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpTrusted: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrusted)
        // Stored as 0 or 1 by the adapters, and any nonzero value reads as true.
        _tmpTrusted = _tmp_1 != 0
        val _tmpEntryPoint: String?
        if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
          _tmpEntryPoint = null
        } else {
          _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
        }
        val __tmp_3: String?
        if (_cursor.isNull(_cursorIndexOfData)) {
          __tmp_3 = null
        } else {
          __tmp_3 = _cursor.getString(_cursorIndexOfData)
        }
        val _tmpData = converters.jsonToDataItems(__tmp_3)
        _item =
            DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
        // Rows are added in cursor order, with no sorting applied.
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  // Emits one document that no other table refers to, or null when there is none.
  public override fun observeUnreferencedDocument(): Flow<DbDocument?> {
    // Each subquery filters IS NOT NULL because NOT IN against a list containing a NULL is never
    // true, which would make the query return no row at all. A document also counts as referenced
    // when its id appears as the fileId of any document row. LIMIT 1 without ORDER BY leaves it to
    // SQLite which unreferenced row comes back.
    val _sql: String =
        " SELECT * from document WHERE document.id not IN(\n                    SELECT logoDocumentId FROM itinerary WHERE logoDocumentId IS NOT NULL\n                    UNION SELECT photoDocumentId FROM itinerary WHERE photoDocumentId IS NOT NULL\n                    UNION SELECT backgroundDocumentId FROM directories WHERE backgroundDocumentId IS NOT NULL\n                    UNION SELECT videoDocumentId FROM directories WHERE videoDocumentId IS NOT NULL\n                    UNION SELECT documentId FROM button WHERE documentId IS NOT NULL\n                    UNION SELECT documentId FROM overlay_image WHERE documentId IS NOT NULL\n                    UNION SELECT documentId FROM location WHERE documentId IS NOT NULL\n                    UNION SELECT backgroundDocumentId FROM daily WHERE backgroundDocumentId IS NOT NULL\n                    UNION SELECT pdfDocumentId FROM daily_document WHERE pdfDocumentId IS NOT NULL\n                    UNION SELECT fileId FROM document WHERE fileId IS NOT NULL\n                    UNION SELECT documentId FROM point_of_interest WHERE documentId IS NOT NULL\n                    UNION SELECT mapDocumentId FROM db_flight WHERE mapDocumentId IS NOT NULL\n                    UNION SELECT documentId FROM journal WHERE documentId IS NOT NULL\n                    UNION SELECT documentId FROM map_overlay WHERE documentId IS NOT NULL\n                    UNION SELECT logoDocumentId FROM inspiration WHERE logoDocumentId IS NOT NULL\n                    UNION SELECT documentId FROM auth_itinerary WHERE documentId IS NOT NULL\n                    UNION SELECT segueId FROM menu_button WHERE segueId IS NOT NULL\n                    UNION SELECT childId FROM folder_entry WHERE childId IS NOT NULL\n        ) LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // The watched tables are exactly those the SQL reads. Adding or removing a reference in any of
    // them re-runs the query, so the emitted document can change or become null.
    return CoroutinesRoom.createFlow(database, false, arrayOf("document", "itinerary",
        "directories", "button", "overlay_image", "location", "daily", "daily_document",
        "point_of_interest", "db_flight", "journal", "map_overlay", "inspiration", "auth_itinerary",
        "menu_button", "folder_entry"), object : Callable<DbDocument?> {
      public override fun call(): DbDocument? {
        // A single pass suffices because no related rows are fetched here.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfDisplayMode: Int = getColumnIndexOrThrow(_cursor, "displayMode")
          val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
          val _cursorIndexOfHeaders: Int = getColumnIndexOrThrow(_cursor, "headers")
          val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "editable")
          val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfTrusted: Int = getColumnIndexOrThrow(_cursor, "trusted")
          val _cursorIndexOfEntryPoint: Int = getColumnIndexOrThrow(_cursor, "entryPoint")
          val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
          val _result: DbDocument?
          if (_cursor.moveToFirst()) {
            val _item: DbDocument
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpType: DocumentType
            val __tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              __tmp = null
            } else {
              __tmp = _cursor.getString(_cursorIndexOfType)
            }
            _tmpType = converters.stringToItemState(__tmp) ?:
                error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
            val _tmpDisplayMode: DisplayMode?
            val __tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
              __tmp_1 = null
            } else {
              __tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
            }
            _tmpDisplayMode = converters.stringToItemType(__tmp_1)
            val _tmpFileId: Long?
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null
            } else {
              _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
            }
            val __tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfHeaders)) {
              __tmp_2 = null
            } else {
              __tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
            }
            val _tmpHeaders = converters.jsonToHeaderItems(__tmp_2)
            val _tmpEditable: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfEditable)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEditable)
            }
            _tmpEditable = _tmp?.let { it != 0 }
            val _tmpRemoteUrl: String?
            if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
              _tmpRemoteUrl = null
            } else {
              _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpTrusted: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfTrusted)
            _tmpTrusted = _tmp_1 != 0
            val _tmpEntryPoint: String?
            if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
              _tmpEntryPoint = null
            } else {
              _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
            }
            val __tmp_3: String?
            if (_cursor.isNull(_cursorIndexOfData)) {
              __tmp_3 = null
            } else {
              __tmp_3 = _cursor.getString(_cursorIndexOfData)
            }
            val _tmpData = converters.jsonToDataItems(__tmp_3)
            _item =
                DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
            _result = _item
          } else {
            _result = null
          }
          return _result
        } finally {
          // Closing the cursor leaves the bound query in place for the next emission.
          _cursor.close()
        }
      }

      // The query has no arguments, so it is simply held until this Callable is collected and then
      // released.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Declared inner because bind needs converters. Positions 1 to 12 follow the column list in
   * createQuery.
   */
  private inner class DocumentInsertOrReplaceAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbDocument>(database) {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `document` (`id`,`name`,`type`,`displayMode`,`fileId`,`headers`,`editable`,`remoteUrl`,`itineraryId`,`trusted`,`entryPoint`,`data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      // Each bind position must match its column's place in the INSERT list; position 1 is id.
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.name)
      // A null from the converter is stored as SQL NULL without complaint, but every reader in
      // this class then throws on that row.
      val _tmp: String? = converters.documentTypeToString(entity.type)
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmp)
      }
      val _tmp_1: String? = converters.typeToString(entity.displayMode)
      if (_tmp_1 == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmp_1)
      }
      val _tmpFileId: Long? = entity.fileId
      if (_tmpFileId == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpFileId)
      }
      // Headers that convert to null are stored as NULL, which jsonToHeaderItems later receives as
      // null.
      val _tmp_2: String? = converters.listToJson(entity.headers)
      if (_tmp_2 == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, _tmp_2)
      }
      // true becomes 1, false becomes 0 and null becomes NULL, which is the inverse of the read
      // mapping for editable.
      val _tmp_3: Int? = entity.editable?.let { if (it) 1 else 0 }
      if (_tmp_3 == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp_3.toLong())
      }
      val _tmpRemoteUrl: String? = entity.remoteUrl
      if (_tmpRemoteUrl == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmpRemoteUrl)
      }
      statement.bindLong(9, entity.itineraryId)
      // trusted is always stored as 0 or 1, never NULL.
      val _tmp_4: Int = if (entity.trusted) 1 else 0
      statement.bindLong(10, _tmp_4.toLong())
      val _tmpEntryPoint: String? = entity.entryPoint
      if (_tmpEntryPoint == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, _tmpEntryPoint)
      }
      // data goes through itemsToJson; a null result becomes NULL, which jsonToDataItems receives
      // as null on read.
      val _tmp_5: String? = converters.itemsToJson(entity.data)
      if (_tmp_5 == null) {
        statement.bindNull(12)
      } else {
        statement.bindString(12, _tmp_5)
      }
    }
  }

  /**
   * A plain nested class: it binds only two longs and needs no converters.
   */
  private class DocumentDeleteAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbDocument>(database) {
    /**
     * The id and itineraryId pair is the row key for both this delete and the update adapters.
     */
    protected override fun createQuery(): String = "DELETE FROM `document` WHERE `id` = ? AND `itineraryId` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.itineraryId)
    }
  }

  /**
   * Declared inner because bind calls converters for type, displayMode, headers and data.
   */
  private inner class DocumentUpdateOrAbortAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbDocument>(database) {
    /**
     * Sets all twelve columns, id and itineraryId included, then matches on the same entity's id
     * and itineraryId bound at 13 and 14. Those two columns therefore keep their values, and this
     * update cannot move a document to another itinerary.
     */
    protected override fun createQuery(): String = "UPDATE OR ABORT `document` SET `id` = ?,`name` = ?,`type` = ?,`displayMode` = ?,`fileId` = ?,`headers` = ?,`editable` = ?,`remoteUrl` = ?,`itineraryId` = ?,`trusted` = ?,`entryPoint` = ?,`data` = ? WHERE `id` = ? AND `itineraryId` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.name)
      val _tmp: String? = converters.documentTypeToString(entity.type)
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmp)
      }
      val _tmp_1: String? = converters.typeToString(entity.displayMode)
      if (_tmp_1 == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmp_1)
      }
      val _tmpFileId: Long? = entity.fileId
      if (_tmpFileId == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpFileId)
      }
      val _tmp_2: String? = converters.listToJson(entity.headers)
      if (_tmp_2 == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, _tmp_2)
      }
      val _tmp_3: Int? = entity.editable?.let { if (it) 1 else 0 }
      if (_tmp_3 == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp_3.toLong())
      }
      val _tmpRemoteUrl: String? = entity.remoteUrl
      if (_tmpRemoteUrl == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmpRemoteUrl)
      }
      statement.bindLong(9, entity.itineraryId)
      val _tmp_4: Int = if (entity.trusted) 1 else 0
      statement.bindLong(10, _tmp_4.toLong())
      val _tmpEntryPoint: String? = entity.entryPoint
      if (_tmpEntryPoint == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, _tmpEntryPoint)
      }
      val _tmp_5: String? = converters.itemsToJson(entity.data)
      if (_tmp_5 == null) {
        statement.bindNull(12)
      } else {
        statement.bindString(12, _tmp_5)
      }
      // Positions 13 and 14 feed the WHERE clause and repeat the values bound at 1 and 9.
      statement.bindLong(13, entity.id)
      statement.bindLong(14, entity.itineraryId)
    }
  }

  /**
   * A plain nested class with one argument, bound by deleteByItineraryId.
   */
  private class DeleteByItineraryStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String {
      val _query: String = "DELETE FROM document WHERE itineraryId = ?"
      return _query
    }
  }

  /**
   * With no conflict clause, a duplicate key raises a constraint exception. EntityUpsertionAdapter
   * catches that and runs DocumentUpdateAdapter instead.
   */
  private inner class DocumentInsertAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbDocument>(database) {
    protected override fun createQuery(): String = "INSERT INTO `document` (`id`,`name`,`type`,`displayMode`,`fileId`,`headers`,`editable`,`remoteUrl`,`itineraryId`,`trusted`,`entryPoint`,`data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * The binding is identical to the INSERT OR REPLACE adapter, so both write the same stored
     * forms.
     */
    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.name)
      val _tmp: String? = converters.documentTypeToString(entity.type)
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmp)
      }
      val _tmp_1: String? = converters.typeToString(entity.displayMode)
      if (_tmp_1 == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmp_1)
      }
      val _tmpFileId: Long? = entity.fileId
      if (_tmpFileId == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpFileId)
      }
      val _tmp_2: String? = converters.listToJson(entity.headers)
      if (_tmp_2 == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, _tmp_2)
      }
      val _tmp_3: Int? = entity.editable?.let { if (it) 1 else 0 }
      if (_tmp_3 == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp_3.toLong())
      }
      val _tmpRemoteUrl: String? = entity.remoteUrl
      if (_tmpRemoteUrl == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmpRemoteUrl)
      }
      statement.bindLong(9, entity.itineraryId)
      val _tmp_4: Int = if (entity.trusted) 1 else 0
      statement.bindLong(10, _tmp_4.toLong())
      val _tmpEntryPoint: String? = entity.entryPoint
      if (_tmpEntryPoint == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, _tmpEntryPoint)
      }
      val _tmp_5: String? = converters.itemsToJson(entity.data)
      if (_tmp_5 == null) {
        statement.bindNull(12)
      } else {
        statement.bindString(12, _tmp_5)
      }
    }
  }

  /**
   * Used only as the update half of upsertionAdapter. Its row count is not passed back to
   * upsertDocument's caller.
   */
  private inner class DocumentUpdateAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbDocument>(database) {
    /**
     * Without OR ABORT written out, SQLite still applies its default ABORT behaviour on a
     * conflict.
     */
    protected override fun createQuery(): String = "UPDATE `document` SET `id` = ?,`name` = ?,`type` = ?,`displayMode` = ?,`fileId` = ?,`headers` = ?,`editable` = ?,`remoteUrl` = ?,`itineraryId` = ?,`trusted` = ?,`entryPoint` = ?,`data` = ? WHERE `id` = ? AND `itineraryId` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.name)
      val _tmp: String? = converters.documentTypeToString(entity.type)
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmp)
      }
      val _tmp_1: String? = converters.typeToString(entity.displayMode)
      if (_tmp_1 == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmp_1)
      }
      val _tmpFileId: Long? = entity.fileId
      if (_tmpFileId == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpFileId)
      }
      val _tmp_2: String? = converters.listToJson(entity.headers)
      if (_tmp_2 == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, _tmp_2)
      }
      val _tmp_3: Int? = entity.editable?.let { if (it) 1 else 0 }
      if (_tmp_3 == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp_3.toLong())
      }
      val _tmpRemoteUrl: String? = entity.remoteUrl
      if (_tmpRemoteUrl == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmpRemoteUrl)
      }
      statement.bindLong(9, entity.itineraryId)
      val _tmp_4: Int = if (entity.trusted) 1 else 0
      statement.bindLong(10, _tmp_4.toLong())
      val _tmpEntryPoint: String? = entity.entryPoint
      if (_tmpEntryPoint == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, _tmpEntryPoint)
      }
      val _tmp_5: String? = converters.itemsToJson(entity.data)
      if (_tmp_5 == null) {
        statement.bindNull(12)
      } else {
        statement.bindString(12, _tmp_5)
      }
      // The WHERE values come from the entity itself, so the upsert updates only the row whose id
      // and itineraryId both match it.
      statement.bindLong(13, entity.id)
      statement.bindLong(14, entity.itineraryId)
    }
  }

  companion object {
    /**
     * The DAO builds its own TypeConverters at construction, so it asks the database for no
     * converter instances.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
