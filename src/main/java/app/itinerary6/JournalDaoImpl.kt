/*
 * Stores and reads journal rows in a Room SQLite database, turning each row into a JournalEntity
 * and each JournalEntity back into bound statement parameters. The write paths use insert, update,
 * delete and upsert adapters that are built once in init and reused for every call. Each blocking
 * write runs inside its own transaction, which commits only if the statement returns without
 * throwing. Reads bind their arguments into a pooled RoomSQLiteQuery, find columns by name, and
 * release the query when they finish. The two reads that pair a journal with its DbFileAsset first
 * collect document ids, then resolve them all through __fillFileAssetsMap with one joined query
 * before building results, while SyncAction values cross the database boundary as strings through
 * the shared converters instance.
 */
package app.itinerary6

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EmptyResultSetException
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.JournalEntity
import app.db.JournalEntity.SyncAction
import app.db.DbJournalWithAsset
import io.reactivex.Single
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements ItineraryDao over the journal table of the supplied RoomDatabase. Every method runs
 * its statements and transactions on __db, and every adapter below is bound to that same database.
 */
@Suppress("UNCHECKED_CAST")
class JournalDaoImpl(private val __db: RoomDatabase) : ItineraryDao {
  /**
   * Converts SyncAction to and from the string stored in the syncAction column. Every bind and
   * every read of that column goes through this one instance, so a filter on syncAction only
   * matches rows that were written through the same conversion.
   */
  private val converters = TypeConverters()

  /**
   * Backs insertJournal; its statement replaces a conflicting row instead of failing.
   */
  private val __insertAdapterOfJournalEntity: EntityInsertionAdapter<JournalEntity>

  /**
   * Backs delete; it matches rows by uuid alone.
   */
  private val __deleteAdapterOfJournalEntity: EntityDeletionOrUpdateAdapter<JournalEntity>

  /**
   * Backs update; it rewrites every column of the row whose uuid matches the entity.
   */
  private val __updateAdapterOfJournalEntity: EntityDeletionOrUpdateAdapter<JournalEntity>

  /**
   * One prepared delete statement, shared across calls through acquire and release so it is
   * compiled once rather than on every call.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement

  /**
   * Backs both upsertJournal and insertOrUpdateJournal, pairing a plain insert with an update
   * fallback.
   */
  private val __upsertionAdapterOfJournalEntity: EntityUpsertionAdapter<JournalEntity>

  init {
    // INSERT OR REPLACE makes SQLite remove the existing row and write this one when a uniqueness
    // constraint conflicts, so inserting an entity twice overwrites it rather than throwing.
    this.__insertAdapterOfJournalEntity = object : EntityInsertionAdapter<JournalEntity>(__db) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `journal` (`uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`documentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 12 follow the column list in createQuery, so adding or reordering
      // a column means changing both together. Nullable fields bind an explicit NULL because
      // SupportSQLiteStatement has no nullable overloads.
      override fun bind(statement: SupportSQLiteStatement, entity: JournalEntity) {
        statement.bindString(1, entity.uuid)
        statement.bindLong(2, entity.addedAt)
        val _tmpUsername: String? = entity.username
        if (_tmpUsername == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUsername)
        }
        statement.bindLong(4, entity.day.toLong())
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpContent)
        }
        // Booleans are stored as integers, true as 1 and false as 0; the read paths turn them back
        // with != 0, so any nonzero stored value reads as true.
        val _tmp: Int = if (entity.isOwner) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpImageLastUpdated: Long? = entity.imageLastUpdated
        if (_tmpImageLastUpdated == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpImageLastUpdated)
        }
        statement.bindLong(9, entity.lastUpdated)
        // syncAction is stored as the converter's string, and the queries that filter on it bind a
        // string made the same way so that equality in SQL matches.
        val _tmp_1: String = converters.syncActionToString(entity.syncAction)
        statement.bindString(10, _tmp_1)
        statement.bindLong(11, entity.itineraryId)
        val _tmpDocumentId: Long? = entity.documentId
        if (_tmpDocumentId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDocumentId)
        }
      }
    }
    // Only the uuid is bound, so every other field of the entity passed in is ignored when the row
    // is deleted.
    this.__deleteAdapterOfJournalEntity = object : EntityDeletionOrUpdateAdapter<JournalEntity>(__db) {
      override fun createQuery(): String = "DELETE FROM `journal` WHERE `uuid` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: JournalEntity) {
        statement.bindString(1, entity.uuid)
      }
    }
    // UPDATE OR ABORT makes a constraint conflict abort the statement and throw. Position 1 writes
    // the same uuid that position 13 uses to find the row, so the key itself never changes through
    // this update.
    this.__updateAdapterOfJournalEntity = object : EntityDeletionOrUpdateAdapter<JournalEntity>(__db) {
      override fun createQuery(): String =
          "UPDATE OR ABORT `journal` SET `uuid` = ?,`addedAt` = ?,`username` = ?,`day` = ?,`position` = ?,`content` = ?,`isOwner` = ?,`imageLastUpdated` = ?,`lastUpdated` = ?,`syncAction` = ?,`itineraryId` = ?,`documentId` = ? WHERE `uuid` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: JournalEntity) {
        statement.bindString(1, entity.uuid)
        statement.bindLong(2, entity.addedAt)
        val _tmpUsername: String? = entity.username
        if (_tmpUsername == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUsername)
        }
        statement.bindLong(4, entity.day.toLong())
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpContent)
        }
        val _tmp: Int = if (entity.isOwner) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpImageLastUpdated: Long? = entity.imageLastUpdated
        if (_tmpImageLastUpdated == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpImageLastUpdated)
        }
        statement.bindLong(9, entity.lastUpdated)
        val _tmp_1: String = converters.syncActionToString(entity.syncAction)
        statement.bindString(10, _tmp_1)
        statement.bindLong(11, entity.itineraryId)
        val _tmpDocumentId: Long? = entity.documentId
        if (_tmpDocumentId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDocumentId)
        }
        // The WHERE clause uses the entity's own uuid; an entity with no matching row changes
        // nothing, and handle then reports 0.
        statement.bindString(13, entity.uuid)
      }
    }
    // Removes every journal row that belongs to one itinerary, taking that itinerary id as its
    // only argument.
    this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String = "DELETE FROM journal WHERE itineraryId = ?"
    }
    // Upsert first tries this plain INSERT. Because it lacks OR REPLACE, a uniqueness conflict
    // raises an error, and that error is what switches the adapter to the update statement below
    // instead of deleting and reinserting the row.
    this.__upsertionAdapterOfJournalEntity = EntityUpsertionAdapter<JournalEntity>(object : EntityInsertionAdapter<JournalEntity>(__db) {
      override fun createQuery(): String =
          "INSERT INTO `journal` (`uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`documentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the same twelve columns in the same order as the replacing insert above, so both
      // insert paths stay in step with the table layout.
      override fun bind(statement: SupportSQLiteStatement, entity: JournalEntity) {
        statement.bindString(1, entity.uuid)
        statement.bindLong(2, entity.addedAt)
        val _tmpUsername: String? = entity.username
        if (_tmpUsername == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUsername)
        }
        statement.bindLong(4, entity.day.toLong())
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpContent)
        }
        val _tmp: Int = if (entity.isOwner) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpImageLastUpdated: Long? = entity.imageLastUpdated
        if (_tmpImageLastUpdated == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpImageLastUpdated)
        }
        statement.bindLong(9, entity.lastUpdated)
        val _tmp_1: String = converters.syncActionToString(entity.syncAction)
        statement.bindString(10, _tmp_1)
        statement.bindLong(11, entity.itineraryId)
        val _tmpDocumentId: Long? = entity.documentId
        if (_tmpDocumentId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDocumentId)
        }
      }
    }, object : EntityDeletionOrUpdateAdapter<JournalEntity>(__db) {
      // The fallback half of the upsert is a plain UPDATE keyed on uuid; it runs only when the
      // insert above hit a conflict.
      override fun createQuery(): String =
          "UPDATE `journal` SET `uuid` = ?,`addedAt` = ?,`username` = ?,`day` = ?,`position` = ?,`content` = ?,`isOwner` = ?,`imageLastUpdated` = ?,`lastUpdated` = ?,`syncAction` = ?,`itineraryId` = ?,`documentId` = ? WHERE `uuid` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: JournalEntity) {
        statement.bindString(1, entity.uuid)
        statement.bindLong(2, entity.addedAt)
        val _tmpUsername: String? = entity.username
        if (_tmpUsername == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpUsername)
        }
        statement.bindLong(4, entity.day.toLong())
        val _tmpPosition: Int? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPosition.toLong())
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpContent)
        }
        val _tmp: Int = if (entity.isOwner) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpImageLastUpdated: Long? = entity.imageLastUpdated
        if (_tmpImageLastUpdated == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpImageLastUpdated)
        }
        statement.bindLong(9, entity.lastUpdated)
        val _tmp_1: String = converters.syncActionToString(entity.syncAction)
        statement.bindString(10, _tmp_1)
        statement.bindLong(11, entity.itineraryId)
        val _tmpDocumentId: Long? = entity.documentId
        if (_tmpDocumentId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDocumentId)
        }
        // The uuid is bound again as the key for the WHERE clause, after the twelve SET values.
        statement.bindString(13, entity.uuid)
      }
    })
  }

  /**
   * Suspending form of insertOrUpdateJournal. Passing true to CoroutinesRoom.execute runs the
   * callable in Room's transaction context away from the caller's thread, and the explicit begin
   * and end below nest inside that transaction.
   */
  override suspend fun upsertJournal(obj: JournalEntity): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        // The id comes straight from the upsert adapter, which picks the insert or the update path
        // by itself.
        val _result: Long = __upsertionAdapterOfJournalEntity.upsertAndReturnId(obj)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        // endTransaction commits only if setTransactionSuccessful was reached; if the upsert
        // throws, the row change is rolled back and the exception propagates to the caller.
        __db.endTransaction()
      }
    }
  })

  /**
   * The id argument is bound to the itineraryId placeholder, so every journal row of that
   * itinerary is removed, not a single row; for example id 7 deletes all rows whose itineraryId is
   * 7.
   */
  override fun deleteById(id: Long) {
    // This is a blocking call, and the assertion rejects being called while a suspending Room
    // transaction holds the thread.
    __db.assertNotSuspendingTransaction()
    // The statement is taken from the shared holder before the transaction opens; the outer
    // finally hands it back even when the delete throws, so later calls can reuse it.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
    _stmt.bindLong(1, id)
    try {
      __db.beginTransaction()
      try {
        // The count of deleted rows that executeUpdateDelete returns is discarded, so callers
        // cannot tell whether anything matched.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Returns a one-shot Single rather than a stream. On each subscription the callable reads the
   * row and its file asset inside one transaction, so both reads see the same data, and it emits
   * an EmptyResultSetException when no row has the uuid.
   */
  override fun observeByUuid(uuid: String): Single<DbJournalWithAsset> {
    val _sql: String = "SELECT * FROM journal WHERE uuid = ?"
    // The query is bound once here, outside the callable, so every subscription reruns the same
    // bound statement; it goes back to the pool only in finalize below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uuid)
    return Single.fromCallable(object : Callable<DbJournalWithAsset> {
      public override fun call(): DbJournalWithAsset {
        __db.beginTransaction()
        try {
          // The true argument asks the query helper for a cursor that can be walked more than
          // once, which the two passes below rely on.
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
            val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
            val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
            val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
            val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
            val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
            val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
            val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
            // Collect the document ids first so their file assets load in one pass.
            val _collectionFileAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
            // First pass: each non-null documentId becomes a key with a null value; putting the
            // same key twice keeps one entry, so shared documents are fetched once.
            while (_cursor.moveToNext()) {
              val _tmpKey: Long?
              if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                _tmpKey = null
              } else {
                _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId)
              }
              // Rows without a documentId add no key and end up with a null asset.
              if (_tmpKey != null) {
                _collectionFileAsset.put(_tmpKey, null)
              }
            }
            // Rewinds to before the first row so the second pass starts over, since the first pass
            // left the cursor past the last row.
            _cursor.moveToPosition(-1)
            // After this call each key maps to its asset, or stays null if no document or
            // file_asset row matched it.
            __fillFileAssetsMap(_collectionFileAsset)
            val _result: DbJournalWithAsset?
            if (_cursor.moveToFirst()) {
              val _tmpJournal: JournalEntity
              val _tmpUuid: String
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
              val _tmpAddedAt: Long
              _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
              val _tmpUsername_1: String?
              if (_cursor.isNull(_cursorIndexOfUsername)) {
                _tmpUsername_1 = null
              } else {
                _tmpUsername_1 = _cursor.getString(_cursorIndexOfUsername)
              }
              val _tmpDay: Int
              _tmpDay = _cursor.getInt(_cursorIndexOfDay)
              val _tmpPosition: Int?
              if (_cursor.isNull(_cursorIndexOfPosition)) {
                _tmpPosition = null
              } else {
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
              }
              val _tmpContent: String?
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null
              } else {
                _tmpContent = _cursor.getString(_cursorIndexOfContent)
              }
              val _tmpIsOwner: Boolean
              val _tmp: Int
              _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
              _tmpIsOwner = _tmp != 0
              val _tmpImageLastUpdated: Long?
              if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
                _tmpImageLastUpdated = null
              } else {
                _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
              }
              val _tmpLastUpdated: Long
              _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
              val _tmp_1: String
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
              val _tmpSyncAction: JournalEntity.SyncAction
              _tmpSyncAction = converters.stringToSyncAction(_tmp_1)
              val _tmpItineraryId: Long
              _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
              val _tmpDocumentId: Long?
              if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                _tmpDocumentId = null
              } else {
                _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
              }
              _tmpJournal = JournalEntity(_tmpUuid,_tmpAddedAt,_tmpUsername_1,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpDocumentId)
              val _tmpFileAsset: DbFileAsset?
              val _tmpKey_1: Long?
              if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                _tmpKey_1 = null
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId)
              }
              if (_tmpKey_1 != null) {
                // The lookup can still yield null if the document id had no joined file_asset row.
                _tmpFileAsset = _collectionFileAsset.get(_tmpKey_1)
              } else {
                _tmpFileAsset = null
              }
              _result = DbJournalWithAsset(_tmpJournal,_tmpFileAsset)
            } else {
              _result = null
            }
            // No row means a null result, and throwing here makes the Single fail instead of
            // emitting null.
            if (_result == null) {
              throw EmptyResultSetException("Query returned empty result set: ${_statement.sql}")
            }
            // Marks this read-only transaction as successful so endTransaction commits rather than
            // rolls back.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }

      // Releases the pooled query only when this callable is garbage-collected, because the
      // statement must stay bound for every later subscription.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns a Flow that reruns the query whenever the journal, document or file_asset table
   * changes; the asset tables are watched because assets are reached through the document join.
   * The false flag means each rerun does not open a transaction.
   */
  override fun observeById(itineraryId: Long): Flow<List<DbJournalWithAsset>> {
    val _sql: String = "SELECT * FROM journal WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // Each emission is a fresh list, built by the same two-pass read that observeByUuid uses.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("document", "file_asset", "journal"), object : Callable<List<DbJournalWithAsset>> {
      public override fun call(): List<DbJournalWithAsset> {
        val _cursor: Cursor = query(__db, _statement, true, null)
        try {
          val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
          val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
          val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
          val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
          val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
          val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
          val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
          val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
          val _collectionFileAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
          // Dedup example: rows with documentIds 5, 5 and 9 leave keys {5, 9}, so the asset query
          // binds two parameters, and both rows with 5 later share one asset.
          while (_cursor.moveToNext()) {
            val _tmpKey: Long?
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpKey = null
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId)
            }
            if (_tmpKey != null) {
              _collectionFileAsset.put(_tmpKey, null)
            }
          }
          // The cursor is rewound because the loop above consumed every row.
          _cursor.moveToPosition(-1)
          __fillFileAssetsMap(_collectionFileAsset)
          // The list is sized to the row count, since every row yields exactly one item.
          val _result: MutableList<DbJournalWithAsset> = ArrayList<DbJournalWithAsset>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: DbJournalWithAsset
            val _tmpJournal: JournalEntity
            val _tmpUuid: String
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
            val _tmpAddedAt: Long
            _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
            val _tmpUsername: String?
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
            }
            val _tmpDay: Int
            _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            val _tmpPosition: Int?
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
            }
            val _tmpContent: String?
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent)
            }
            val _tmpIsOwner: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
            _tmpIsOwner = _tmp != 0
            val _tmpImageLastUpdated: Long?
            if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
              _tmpImageLastUpdated = null
            } else {
              _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
            }
            val _tmpLastUpdated: Long
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
            val _tmp_1: String
            _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
            val _tmpSyncAction: JournalEntity.SyncAction
            _tmpSyncAction = converters.stringToSyncAction(_tmp_1)
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpDocumentId: Long?
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null
            } else {
              _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
            }
            _tmpJournal = JournalEntity(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpDocumentId)
            val _tmpFileAsset: DbFileAsset?
            val _tmpKey_1: Long?
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpKey_1 = null
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId)
            }
            if (_tmpKey_1 != null) {
              // A key is present here only because the first pass put it, so this returns the
              // filled asset or null.
              _tmpFileAsset = _collectionFileAsset.get(_tmpKey_1)
            } else {
              _tmpFileAsset = null
            }
            _item = DbJournalWithAsset(_tmpJournal,_tmpFileAsset)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query is released when the callable is collected; it must survive every table-change
      // rerun of the Flow.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns one itinerary's journals for one day, skipping a given SyncAction. The order puts rows
   * with a position first by ascending position and rows with a NULL position last, with addedAt
   * breaking ties. For example, positions 2, NULL and 1 come back as 1, 2, NULL.
   */
  override fun getAllForDay(
    itineraryId: Long,
    day: Int,
    syncActionToExclude: SyncAction,
  ): List<JournalEntity> {
    // The CASE yields 0 for a set position and 1 for NULL, so sorting on it first pushes NULL
    // positions to the end; SQLite would otherwise sort NULLs before numbers.
    val _sql: String =
        "SELECT * FROM journal WHERE itineraryId = ? AND day = ? AND syncAction != ? ORDER BY CASE WHEN position IS NULL THEN 1 ELSE 0 END, position ASC, addedAt ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindLong(_argIndex, day.toLong())
    _argIndex = 3
    // The excluded action is converted to its stored string so that the != compares like with
    // like.
    val _tmp: String = converters.syncActionToString(syncActionToExclude)
    _statement.bindString(_argIndex, _tmp)
    // This is a blocking read on the caller's thread, so the assertion rejects use inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
      // Every matching row becomes one entity; no matches give an empty list rather than null.
      val _result: MutableList<JournalEntity> = ArrayList<JournalEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: JournalEntity
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp_1 != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfSyncAction)
        val _tmpSyncAction: SyncAction
        _tmpSyncAction = converters.stringToSyncAction(_tmp_2)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
          _tmpDocumentId = null
        } else {
          _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
        }
        _item = JournalEntity(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpDocumentId)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both happen even when
      // mapping a row throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same ordering and exclusion as getAllForDay but across every day of the itinerary, with two
   * bound arguments instead of three.
   */
  override fun getAllForItinerary(itineraryId: Long, syncActionToExclude: SyncAction): List<JournalEntity> {
    val _sql: String =
        "SELECT * FROM journal WHERE itineraryId = ? AND syncAction != ? ORDER BY CASE WHEN position IS NULL THEN 1 ELSE 0 END, position ASC, addedAt ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    val _tmp: String = converters.syncActionToString(syncActionToExclude)
    _statement.bindString(_argIndex, _tmp)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
      val _result: MutableList<JournalEntity> = ArrayList<JournalEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: JournalEntity
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp_1 != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfSyncAction)
        val _tmpSyncAction: SyncAction
        _tmpSyncAction = converters.stringToSyncAction(_tmp_2)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
          _tmpDocumentId = null
        } else {
          _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
        }
        _item = JournalEntity(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpDocumentId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns journals of one itinerary whose syncAction is any of the given actions, in no
   * specified order. The IN list gets one placeholder per action. For example, two actions give IN
   * (?,?), three arguments in all, and bind the actions at indexes 2 and 3.
   */
  override fun getByIds(itineraryId: Long, syncAction: List<SyncAction>): List<JournalEntity> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM journal WHERE itineraryId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND syncAction IN (")
    val _inputSize: Int = syncAction.size
    // For an empty list no placeholders are added, so the SQL ends in IN () and only the itinerary
    // id is bound.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // One argument for the itinerary id plus one per action; this count must equal the
    // placeholders or the statement cannot be bound.
    val _argCount: Int = 1 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // Actions are bound in list order starting at index 2, right after the itinerary id.
    for (_item: SyncAction in syncAction) {
      val _tmp: String = converters.syncActionToString(_item)
      _statement.bindString(_argIndex, _tmp)
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
      val _result: MutableList<JournalEntity> = ArrayList<JournalEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item_1: JournalEntity
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp_1 != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfSyncAction)
        val _tmpSyncAction: SyncAction
        _tmpSyncAction = converters.stringToSyncAction(_tmp_2)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
          _tmpDocumentId = null
        } else {
          _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
        }
        _item_1 = JournalEntity(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpDocumentId)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Matches one exact SyncAction, whereas the getAll methods exclude one; results come back in no
   * specified order.
   */
  override fun getJournalsToDelete(itineraryId: Long, syncAction: SyncAction): List<JournalEntity> {
    val _sql: String = "SELECT * FROM journal WHERE itineraryId = ? AND syncAction = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    val _tmp: String = converters.syncActionToString(syncAction)
    _statement.bindString(_argIndex, _tmp)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
      val _result: MutableList<JournalEntity> = ArrayList<JournalEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: JournalEntity
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp_1 != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfSyncAction)
        val _tmpSyncAction: SyncAction
        _tmpSyncAction = converters.stringToSyncAction(_tmp_2)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
          _tmpDocumentId = null
        } else {
          _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
        }
        _item = JournalEntity(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpDocumentId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Reads only the stored syncAction of one journal, reading column 0 because the SELECT names
   * just that column; LIMIT 1 stops at the first match.
   */
  override fun parseSyncAction(journalUuid: String): SyncAction {
    val _sql: String = "SELECT syncAction FROM journal WHERE uuid = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, journalUuid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: SyncAction
      if (_cursor.moveToFirst()) {
        val _tmp: String
        _tmp = _cursor.getString(0)
        _result = converters.stringToSyncAction(_tmp)
      } else {
        // An unknown uuid has no row to read, so error throws an IllegalStateException rather than
        // returning a default action.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <galsatia.pgs.com.galsatia.components.database.model.JournalEntity.SyncAction>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns null when no row has the uuid; if more than one matched, only the first would be
   * returned.
   */
  override fun getByUuid(uuid: String): JournalEntity? {
    val _sql: String = "SELECT * FROM journal WHERE uuid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uuid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
      val _result: JournalEntity?
      if (_cursor.moveToFirst()) {
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        val _tmpSyncAction: SyncAction
        _tmpSyncAction = converters.stringToSyncAction(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
          _tmpDocumentId = null
        } else {
          _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
        }
        _result = JournalEntity(_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpDocumentId)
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
   * Blocking counterpart of upsertJournal, wrapped in its own transaction on the calling thread.
   */
  override fun insertOrUpdateJournal(obj: JournalEntity): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __upsertionAdapterOfJournalEntity.upsertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the id that insertAndReturnId reports for the written row, and goes through the
   * replacing insert, so an existing conflicting row is overwritten.
   */
  override fun insertJournal(obj: JournalEntity): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfJournalEntity.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows were deleted: 1 when the uuid existed and 0 when it did not.
   */
  override fun delete(obj: JournalEntity): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __deleteAdapterOfJournalEntity.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows were updated, 0 when no row has the entity's uuid; a conflict from OR
   * ABORT throws and rolls the transaction back.
   */
  override fun update(obj: JournalEntity): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __updateAdapterOfJournalEntity.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Fills the map in place: its keys are document ids, and each value becomes that document's
   * DbFileAsset. Keys that find no match keep their null value, which callers read as having no
   * asset.
   */
  private fun __fillFileAssetsMap(map: LongSparseArray<DbFileAsset?>) {
    // No keys means nothing to look up, and returning early avoids running a query with an empty
    // IN list.
    if (map.isEmpty()) {
      return
    }
    // SQLite caps the number of bound parameters, so large key sets are fetched in chunks.
    if (map.size() > 999) {
      // Each subset handed to the lambda comes back through this method and so runs the
      // single-query path below; its results are merged into map.
      recursiveFetchLongSparseArray(map, false) {
        __fillFileAssetsMap(it)
      }
      // The single-query path must be skipped once the chunked fetch has filled the map.
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The document table acts as the junction: its fileId points at file_asset.id. Because the
    // join is inner, a document with no matching file_asset yields no row, so its key keeps null.
    _stringBuilder.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`.`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
    val _inputSize: Int = map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // There is exactly one argument per key and no others, which is why nothing is added to the
    // input size.
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize + 0)
    var _argIndex: Int = 1
    // Keys are bound in the map's key order, matching the placeholders one for one.
    for (i in 0 until map.size()) {
      _stmt.bindLong(_argIndex, map.keyAt(i))
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // The last selected column is the document id the asset belongs to.
      val _itemKeyIndex: Int = 8
      // The fixed indexes follow the order of the SELECT list, so editing that list means
      // renumbering these and the key index at 8.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfMimeType: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfShouldDownloadFreshFile: Int = 5
      val _cursorIndexOfIsExpired: Int = 6
      val _cursorIndexOfAutoDownload: Int = 7
      while (_cursor.moveToNext()) {
        val _tmpKey: Long
        _tmpKey = _cursor.getLong(_itemKeyIndex)
        // A row whose document id is not a requested key is skipped rather than added to the map.
        if (!map.containsKey(_tmpKey)) {
          continue
        }
        val _tmpRelation: DbFileAsset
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
        _tmpShouldDownloadFreshFile = _tmp != 0
        val _tmpIsExpired: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExpired)
        _tmpIsExpired = _tmp_1 != 0
        val _tmpAutoDownload: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoDownload)
        _tmpAutoDownload = _tmp_2 != 0
        _tmpRelation = DbFileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpFileName,_tmpUrl,_tmpShouldDownloadFreshFile,_tmpIsExpired,_tmpAutoDownload)
        // put overwrites, so if two rows came back for the same document id the later one would
        // replace the earlier.
        map.put(_tmpKey, _tmpRelation)
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * getRequiredConverters lists nothing because this class builds its own TypeConverters instance
   * in the converters field instead of receiving one.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
