/*
 * Stores and reads rows of the `button` table through one RoomDatabase, and returns each button
 * together with the document it points to and that document's file asset. The init block builds
 * every SQL statement and adapter once, so the later calls only bind values and run them. insert
 * runs the upsert adapter inside a transaction on Room's coroutine executor, and
 * deleteByItineraryId runs a shared delete statement inside a blocking transaction.
 * getButtonsForOwner reads the button rows, gathers their documentId values, hands those keys to
 * loadDocuments and loadFileAssets for bulk loading, and then rewinds the cursor to pair each row
 * with its loaded relations. The whole read runs in one transaction, so the three queries see the
 * same data.
 */
package app.button

import android.database.Cursor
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
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DataEntry
import app.db.DbButton
import app.db.DbButtonWithAsset
import app.db.DisplayMode
import app.db.DbDocument
import app.db.DocumentType
import app.db.Header
import java.util.concurrent.Callable
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "ArrayInDataClass", "RedundantVisibilityModifier", "UNCHECKED_CAST", "DEPRECATION")
public class ButtonDaoImpl(
  __db: RoomDatabase,
) : ButtonDao {
  /**
   * Every statement, cursor and transaction in this class goes through this database, and the
   * constructor assigns it before any adapter is built.
   */
  private val __db: RoomDatabase

  /**
   * Only loadDocuments uses this, to turn stored strings back into DocumentType, DisplayMode,
   * header lists and data lists.
   */
  private val converters: TypeConverters = TypeConverters()

  private val __insertAdapterOfDbButton: EntityInsertionAdapter<DbButton>

  private val __deleteAdapterOfDbButton: EntityDeletionOrUpdateAdapter<DbButton>

  private val __updateAdapterOfDbButton: EntityDeletionOrUpdateAdapter<DbButton>

  private val __upsertionAdapterOfDbButton: EntityUpsertionAdapter<DbButton>

  /**
   * A SharedSQLiteStatement compiles its SQL once and is lent out through acquire and release, so
   * each caller must bind fresh arguments after acquiring it.
   */
  private val __preparedStmtOfDeleteByItineraryId: SharedSQLiteStatement

  private val __preparedStmtOfDeleteByOwner: SharedSQLiteStatement
  /**
   * Each adapter and statement is created here against the same __db, so they are all tied to one
   * database for the life of this object.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfDbButton = object : EntityInsertionAdapter<DbButton>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `button` (`buttonId`,`label`,`segue`,`iconId`,`ownerId`,`documentId`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId.toLong())
        statement.bindString(2, entity.label)
        statement.bindString(3, entity.segue)
        statement.bindLong(4, entity.iconId.toLong())
        statement.bindLong(5, entity.ownerId.toLong())
        val _tmpDocumentId: Long? = entity.documentId
        if (_tmpDocumentId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpDocumentId.toLong())
        }
      }
    }
    this.__deleteAdapterOfDbButton = object : EntityDeletionOrUpdateAdapter<DbButton>(__db) {
      protected override fun createQuery(): String =
          "DELETE FROM `button` WHERE `buttonId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId.toLong())
      }
    }
    this.__updateAdapterOfDbButton = object : EntityDeletionOrUpdateAdapter<DbButton>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `button` SET `buttonId` = ?,`label` = ?,`segue` = ?,`iconId` = ?,`ownerId` = ?,`documentId` = ? WHERE `buttonId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
        statement.bindLong(1, entity.buttonId.toLong())
        statement.bindString(2, entity.label)
        statement.bindString(3, entity.segue)
        statement.bindLong(4, entity.iconId.toLong())
        statement.bindLong(5, entity.ownerId.toLong())
        val _tmpDocumentId: Long? = entity.documentId
        if (_tmpDocumentId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpDocumentId.toLong())
        }
        statement.bindLong(7, entity.buttonId.toLong())
      }
    }
    // upsertAndReturnId first tries the insert adapter below, and if SQLite reports a
    // unique-constraint conflict it runs the update adapter on the same entity instead, so one
    // call either adds a button or overwrites the existing row with the same buttonId.
    this.__upsertionAdapterOfDbButton = EntityUpsertionAdapter<DbButton>(
        object : EntityInsertionAdapter<DbButton>(__db) {
          // This is a plain INSERT without OR REPLACE, so a duplicate buttonId raises the
          // constraint error that sends the upsert to the update path. nullif(?, 0) sends a
          // buttonId of 0 as NULL, which lets SQLite pick a new key when the column is an integer
          // primary key.
          protected override fun createQuery(): String =
              "INSERT INTO `button` (`buttonId`,`label`,`segue`,`iconId`,`ownerId`,`documentId`) VALUES (nullif(?, 0),?,?,?,?,?)"

          protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
            statement.bindLong(1, entity.buttonId.toLong())
            statement.bindString(2, entity.label)
            statement.bindString(3, entity.segue)
            statement.bindLong(4, entity.iconId.toLong())
            statement.bindLong(5, entity.ownerId.toLong())
            // A null documentId is bound as SQL NULL, so the button row simply has no linked
            // document.
            val _tmpDocumentId: Long? = entity.documentId
            if (_tmpDocumentId == null) {
              statement.bindNull(6)
            } else {
              statement.bindLong(6, _tmpDocumentId.toLong())
            }
          }
        }, object : EntityDeletionOrUpdateAdapter<DbButton>(__db) {
          // This UPDATE has no conflict clause, so SQLite's default ABORT applies if the new
          // values break a constraint.
          protected override fun createQuery(): String =
              "UPDATE `button` SET `buttonId` = ?,`label` = ?,`segue` = ?,`iconId` = ?,`ownerId` = ?,`documentId` = ? WHERE `buttonId` = ?"

          protected override fun bind(statement: SupportSQLiteStatement, entity: DbButton) {
            statement.bindLong(1, entity.buttonId.toLong())
            statement.bindString(2, entity.label)
            statement.bindString(3, entity.segue)
            statement.bindLong(4, entity.iconId.toLong())
            statement.bindLong(5, entity.ownerId.toLong())
            val _tmpDocumentId: Long? = entity.documentId
            if (_tmpDocumentId == null) {
              statement.bindNull(6)
            } else {
              statement.bindLong(6, _tmpDocumentId.toLong())
            }
            // Parameter 7 repeats buttonId for the WHERE clause, so the row is matched by the id
            // it already carries and parameter 1 writes that same id back.
            statement.bindLong(7, entity.buttonId.toLong())
          }
        })
    this.__preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM button WHERE buttonId IN (\n            SELECT b.buttonId FROM button AS b\n            INNER JOIN directories AS d ON d.backendDirectoryId = b.ownerId\n            WHERE d.itineraryId = ?\n        )"
        return _query
      }
    }
    this.__preparedStmtOfDeleteByOwner = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE from button WHERE ownerId = ?"
        return _query
      }
    }
  }

  /**
   * CoroutinesRoom.execute with inTransaction true runs the callable off the caller's coroutine on
   * Room's transaction executor. The explicit begin and end around the upsert mean an exception in
   * either the insert or the update path rolls both back. On Room's upsert path the returned value
   * is the new rowid after an insert and -1 after an update.
   */
  public suspend fun insertButton(button: DbButton): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __upsertionAdapterOfDbButton.upsertAndReturnId(button)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * insert is the ButtonDao entry point, and it has no logic beyond forwarding to insertButton.
   */
  public override suspend fun insert(`value`: DbButton): Long = insertButton(value)

  /**
   * Deletes every button whose ownerId equals the backendDirectoryId of a directory in the given
   * itinerary. For example, if itinerary 7 has directories with backendDirectoryId 10 and 11,
   * buttons owned by 10 or 11 are removed and all other buttons stay.
   */
  public override fun deleteByItineraryId(itineraryId: Long) {
    // This is a blocking call, so it is rejected when it is made from inside a suspending Room
    // transaction on the same thread.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryId.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    // The outer finally returns the shared statement to its pool even when the transaction throws,
    // so later calls can acquire it again.
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItineraryId.release(_stmt)
    }
  }

  /**
   * The button rows and their relations are read by three separate queries, and wrapping them in
   * one transaction keeps the documents and assets consistent with the buttons that were read.
   */
  public override fun getButtonsForOwner(ownerId: Long): List<DbButtonWithAsset> {
    val _sql: String = "SELECT * FROM button WHERE ownerId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, ownerId)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfButtonId: Int = getColumnIndexOrThrow(_cursor, "buttonId")
        val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
        val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
        val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
        val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "ownerId")
        val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
        // Both maps are keyed by document id; loadFileAssets reaches the asset through the
        // document's fileId, so the asset map uses document ids as keys, not file ids.
        val _collectionDocument: LongSparseArray<DbDocument?> = LongSparseArray<DbDocument?>()
        val _collectionAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
        // Collect the referenced document ids first so the related rows are loaded in bulk.
        while (_cursor.moveToNext()) {
          val _tmpKey: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpKey = null
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          if (_tmpKey != null) {
            _collectionDocument.put(_tmpKey, null)
          }
          val _tmpKey_1: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          if (_tmpKey_1 != null) {
            _collectionAsset.put(_tmpKey_1, null)
          }
        }
        // Rewinding to -1 makes the next moveToNext land on the first row again, so the second
        // pass sees every row the first pass saw.
        _cursor.moveToPosition(-1)
        // The loaders must run after the key pass and before the build pass, because the build
        // pass only looks values up in the filled maps.
        loadDocuments(_collectionDocument)
        loadFileAssets(_collectionAsset)
        // The list is sized by the row count, since each button row yields exactly one
        // DbButtonWithAsset.
        val _result: MutableList<DbButtonWithAsset> = ArrayList<DbButtonWithAsset>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _tmpButton: DbButton
          val _tmpButtonId: Long
          _tmpButtonId = _cursor.getLong(_cursorIndexOfButtonId)
          val _tmpLabel: String
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          val _tmpSegue: String
          _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
          val _tmpIconId: Int
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
          val _tmpOwnerId: Long
          _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId)
          val _tmpDocumentId: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpDocumentId = null
          } else {
            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          _tmpButton = DbButton(_tmpButtonId,_tmpLabel,_tmpSegue,_tmpIconId,_tmpOwnerId,_tmpDocumentId)
          val _tmpDocument: DbDocument?
          val _tmpKey_2: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          // A button without a documentId gets null for both document and asset. A documentId with
          // no matching document row also gets null, because the loader leaves that key's value
          // unset.
          if (_tmpKey_2 == null) {
            _tmpDocument = null
          } else {
            _tmpDocument = _collectionDocument.get(_tmpKey_2)
          }
          val _tmpAsset: DbFileAsset?
          val _tmpKey_3: Long?
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpKey_3 = null
          } else {
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfDocumentId)
          }
          if (_tmpKey_3 == null) {
            _tmpAsset = null
          } else {
            _tmpAsset = _collectionAsset.get(_tmpKey_3)
          }
          _result.add(DbButtonWithAsset(_tmpButton,_tmpDocument,_tmpAsset))
        }
        // The transaction is marked successful only after every row has been built, so an
        // exception while reading or converting ends the transaction without committing.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        // Closing the cursor and releasing the query happen before the outer finally ends the
        // transaction, so the statement goes back to Room's pool even if building a row failed.
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Fills each document-id key in the map with the file asset referenced by that document's
   * fileId. Documents with a null fileId, or whose fileId matches no file_asset row, produce no
   * joined row, so their keys keep the null placed by getButtonsForOwner.
   */
  private fun loadFileAssets(_map: LongSparseArray<DbFileAsset?>) {
    // With no keys there is nothing to query, and an IN () list would not be valid SQL.
    if (_map.isEmpty()) {
      return
    }
    // 999 matches SQLite's traditional limit on bound parameters per statement, so larger maps are
    // split. recursiveFetchLongSparseArray calls this method on chunks of at most 999 keys and
    // copies their results back into _map; 2,500 keys become chunks of 999, 999 and 502.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        loadFileAssets(_tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The document table serves as the junction between a document id and its asset. Its id is
    // selected last, at position 8, so each asset row can be matched to the document key that
    // asked for it.
    _stringBuilder.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`.`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Exactly one parameter is bound per key, in keyAt order, matching the placeholders appended
    // above.
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // These fixed positions follow the column order of the SELECT above, so reordering that
      // column list requires renumbering these indexes.
      val _itemKeyIndex: Int = 8
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfMimeType: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfShouldDownloadFreshFile: Int = 5
      val _cursorIndexOfIsExpired: Int = 6
      val _cursorIndexOfAutoDownload: Int = 7
      while (_cursor.moveToNext()) {
        val _key: Long = _cursor.getLong(_itemKeyIndex)
        // Rows are stored only for keys that were requested. A key reached by two rows keeps the
        // last asset read.
        if (_map.containsKey(_key)) {
          val _item_1: DbFileAsset
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpMimeType: String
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
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
          // SQLite has no boolean type, so these flags are stored as integers and any nonzero
          // value reads as true.
          _tmpShouldDownloadFreshFile = _tmp != 0
          val _tmpIsExpired: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsExpired)
          _tmpIsExpired = _tmp_1 != 0
          val _tmpAutoDownload: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfAutoDownload)
          _tmpAutoDownload = _tmp_2 != 0
          _item_1 = DbFileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpFileName,_tmpUrl,_tmpShouldDownloadFreshFile,_tmpIsExpired,_tmpAutoDownload)
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Fills each document-id key with its DbDocument. Ids with no row stay null.
   */
  private fun loadDocuments(_map: LongSparseArray<DbDocument?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        loadDocuments(_tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The selected columns are listed in the same order as the fixed indexes below, and id comes
    // first so it can serve as both the entity id and the match key.
    _stringBuilder.append("SELECT `id`,`name`,`type`,`displayMode`,`fileId`,`headers`,`editable`,`remoteUrl`,`itineraryId`,`trusted`,`entryPoint`,`data` FROM `document` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // If the cursor has no id column, the method returns early and every requested key stays
      // null.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfName: Int = 1
      val _cursorIndexOfType: Int = 2
      val _cursorIndexOfDisplayMode: Int = 3
      val _cursorIndexOfFileId: Int = 4
      val _cursorIndexOfHeaders: Int = 5
      val _cursorIndexOfEditable: Int = 6
      val _cursorIndexOfRemoteUrl: Int = 7
      val _cursorIndexOfItineraryId: Int = 8
      val _cursorIndexOfTrusted: Int = 9
      val _cursorIndexOfEntryPoint: Int = 10
      val _cursorIndexOfData: Int = 11
      while (_cursor.moveToNext()) {
        val _key: Long = _cursor.getLong(_itemKeyIndex)
        if (_map.containsKey(_key)) {
          val _item_1: DbDocument
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpName: String
          _tmpName = _cursor.getString(_cursorIndexOfName)
          val _tmpType: DocumentType
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfType)
          }
          // Both a NULL type column and a value the converter cannot map reach this check. The
          // exception that follows aborts the whole getButtonsForOwner call, whose transaction
          // then ends uncommitted.
          val _tmpConvertedType: DocumentType? = converters.stringToItemState(_tmp)
          if (_tmpConvertedType == null) {
            throw IllegalStateException("Expected NON-NULL 'app.db.DocumentType', but it was NULL.")
          } else {
            _tmpType = _tmpConvertedType
          }
          val _tmpDisplayMode: DisplayMode?
          val _tmp_1: String?
          if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfDisplayMode)
          }
          // Unlike type, a null DisplayMode is kept, because the document's displayMode may be
          // absent.
          _tmpDisplayMode = converters.stringToItemType(_tmp_1)
          val _tmpFileId: Long?
          if (_cursor.isNull(_cursorIndexOfFileId)) {
            _tmpFileId = null
          } else {
            _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
          }
          val _tmpHeaders: List<Header>?
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfHeaders)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfHeaders)
          }
          _tmpHeaders = converters.jsonToHeaderItems(_tmp_2)
          val _tmpEditable: Boolean?
          val _tmp_3: Int?
          if (_cursor.isNull(_cursorIndexOfEditable)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfEditable)
          }
          // editable has three states: NULL stays null, 0 becomes false and any other integer
          // becomes true.
          _tmpEditable = _tmp_3?.let { _tmp_3 != 0 }
          val _tmpRemoteUrl: String?
          if (_cursor.isNull(_cursorIndexOfRemoteUrl)) {
            _tmpRemoteUrl = null
          } else {
            _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl)
          }
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpTrusted: Boolean
          val _tmp_4: Int
          _tmp_4 = _cursor.getInt(_cursorIndexOfTrusted)
          _tmpTrusted = _tmp_4 != 0
          val _tmpEntryPoint: String?
          if (_cursor.isNull(_cursorIndexOfEntryPoint)) {
            _tmpEntryPoint = null
          } else {
            _tmpEntryPoint = _cursor.getString(_cursorIndexOfEntryPoint)
          }
          val _tmpData: List<DataEntry>?
          val _tmp_5: String?
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfData)
          }
          // headers and data are stored as JSON text and decoded by the converters, and a NULL
          // column is passed through to the converter as null.
          _tmpData = converters.jsonToDataItems(_tmp_5)
          _item_1 = DbDocument(_tmpId,_tmpName,_tmpType,_tmpDisplayMode,_tmpFileId,_tmpHeaders,_tmpEditable,_tmpRemoteUrl,_tmpItineraryId,_tmpTrusted,_tmpEntryPoint,_tmpData)
          // Overwriting the null placeholder here is how getButtonsForOwner later finds the
          // document by its key.
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  public companion object {
    /**
     * The returned list is empty. This DAO builds its own TypeConverters instance in the
     * converters field, so the database supplies no converter classes to it.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
