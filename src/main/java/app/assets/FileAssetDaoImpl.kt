/*
 * Reads and writes file_asset rows for Room, turning each row into a DbFileAsset and back. When a
 * caller needs the file behind one of an itinerary's documents, it also reads document and
 * itinerary rows. The constructor builds the statement adapters once, and the write methods run
 * them inside a transaction. Reads either run one query and return, or give a Callable to
 * CoroutinesRoom.createFlow, which runs it again whenever a listed table changes. Every reader
 * uses the same column names and 1/0 boolean encoding as the binders, and the two document lookups
 * get their assets from __fillFileAssetMap in one IN query.
 */
package app.assets

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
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
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DbDocument
import app.db.DbDocumentWithAsset
import app.db.DisplayMode
import app.db.DocumentType
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Takes the RoomDatabase that owns the connection. Every adapter and query below is bound to that
 * same instance, so a transaction begun here also covers the adapters' statements.
 */
public class FileAssetDaoImpl(
  __db: RoomDatabase,
) : AssetDao {
  /**
   * All reads, writes and transaction calls go through this one database. It is set in init before
   * any adapter is built.
   */
  private val __db: RoomDatabase

  /**
   * Created here rather than supplied by the database, which is why getRequiredConverters returns
   * an empty list. Only the two document lookups use it, to turn stored strings into DocumentType,
   * DisplayMode and DbDocument's header and data values.
   */
  private val converters: TypeConverters = TypeConverters()

  /**
   * INSERT OR REPLACE adapter: a row whose id already exists is deleted and inserted again instead
   * of failing. The upsertion adapter's plain INSERT fails in that case.
   */
  private val __insertAdapterOfDbFileAsset: EntityInsertionAdapter<DbFileAsset>

  /**
   * Deletes by primary key only; the other fields of the given DbFileAsset play no part.
   */
  private val __deleteAdapterOfDbFileAsset: EntityDeletionOrUpdateAdapter<DbFileAsset>

  /**
   * Rewrites every column of the row whose id equals entity.id.
   */
  private val __updateAdapterOfDbFileAsset: EntityDeletionOrUpdateAdapter<DbFileAsset>

  /**
   * Shared statement for deleting by a bare id. It is compiled once and reused rather than built
   * on each call.
   */
  private val __preparedStmtOfDeleteFileAssetById: SharedSQLiteStatement

  /**
   * Pairs a plain INSERT with an UPDATE. upsertAndReturnId tries the insert first; on a uniqueness
   * conflict it runs the update and returns -1 instead of a row id.
   */
  private val __upsertionAdapterOfDbFileAsset: EntityUpsertionAdapter<DbFileAsset>

  init {
    this.__db = __db
    // Parameter order must match the column list in createQuery: 1 is id, 2 is mimeType, 3 to 5
    // are the nullable strings and 6 to 8 are the booleans.
    this.__insertAdapterOfDbFileAsset = object : EntityInsertionAdapter<DbFileAsset>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `file_asset` (`id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile`,`isExpired`,`autoDownload`) VALUES (?,?,?,?,?,?,?,?)"

      // The readers below look up these same column names, so renaming a column means changing
      // both this SQL and every getColumnIndexOrThrow call.
      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.mimeType)
        // Nullable text columns get an explicit bindNull, because bindString takes a non-null
        // String.
        val _tmpLocalPath: String? = entity.localPath
        if (_tmpLocalPath == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLocalPath)
        }
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpFileName)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpUrl)
        }
        // Booleans are stored as 1 or 0. The readers turn any non-zero integer back into true, so
        // a stored 2 would still read as true.
        val _tmp: Int = if (entity.shouldDownloadFreshFile) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.isExpired) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.autoDownload) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
      }
    }
    this.__deleteAdapterOfDbFileAsset = object : EntityDeletionOrUpdateAdapter<DbFileAsset>(__db) {
      // Only the key is bound, so deleting a DbFileAsset whose id has no row removes nothing and
      // handle returns 0.
      protected override fun createQuery(): String = "DELETE FROM `file_asset` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfDbFileAsset = object : EntityDeletionOrUpdateAdapter<DbFileAsset>(__db) {
      // OR ABORT makes a constraint conflict stop this statement and undo its changes. An entity
      // whose id matches no row updates nothing, and handle returns 0.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `file_asset` SET `id` = ?,`mimeType` = ?,`localPath` = ?,`fileName` = ?,`url` = ?,`shouldDownloadFreshFile` = ?,`isExpired` = ?,`autoDownload` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.mimeType)
        val _tmpLocalPath: String? = entity.localPath
        if (_tmpLocalPath == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLocalPath)
        }
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpFileName)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpUrl)
        }
        val _tmp: Int = if (entity.shouldDownloadFreshFile) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.isExpired) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.autoDownload) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        // Parameter 9 fills the WHERE placeholder. Left unbound it would be NULL in SQLite, and id
        // = NULL matches no row.
        statement.bindLong(9, entity.id)
      }
    }
    // Carries only SQL; its single placeholder must be bound after each acquire.
    this.__preparedStmtOfDeleteFileAssetById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM file_asset WHERE id = ?"
    }
    // A plain INSERT without OR REPLACE, so an existing id raises a constraint error. The
    // upsertion adapter catches that error and falls back to the UPDATE given second.
    this.__upsertionAdapterOfDbFileAsset = EntityUpsertionAdapter<DbFileAsset>(object : EntityInsertionAdapter<DbFileAsset>(__db) {
      protected override fun createQuery(): String {
        return "INSERT INTO `file_asset` (`id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile`,`isExpired`,`autoDownload`) VALUES (?,?,?,?,?,?,?,?)"
      }

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.mimeType)
        val _tmpLocalPath: String? = entity.localPath
        if (_tmpLocalPath == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLocalPath)
        }
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpFileName)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpUrl)
        }
        val _tmp: Int = if (entity.shouldDownloadFreshFile) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.isExpired) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.autoDownload) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
      }
    }, object : EntityDeletionOrUpdateAdapter<DbFileAsset>(__db) {
      // The fallback update is keyed on entity.id like the standalone update adapter. It has no OR
      // ABORT, which acts the same because ABORT is SQLite's default conflict action.
      protected override fun createQuery(): String {
        return "UPDATE `file_asset` SET `id` = ?,`mimeType` = ?,`localPath` = ?,`fileName` = ?,`url` = ?,`shouldDownloadFreshFile` = ?,`isExpired` = ?,`autoDownload` = ? WHERE `id` = ?"
      }

      // Binds the same way as the insert half, plus the WHERE id at parameter 9. Both halves must
      // agree so the fallback writes exactly what the insert would have written.
      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.mimeType)
        val _tmpLocalPath: String? = entity.localPath
        if (_tmpLocalPath == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLocalPath)
        }
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpFileName)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpUrl)
        }
        val _tmp: Int = if (entity.shouldDownloadFreshFile) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.isExpired) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.autoDownload) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        statement.bindLong(9, entity.id)
      }
    })
  }

  /**
   * Fills a map whose keys are file_asset ids and whose values start as null, replacing each value
   * with the matching row. The map is changed in place, so the caller reads the results from the
   * object it passed in. Keys with no row keep their null value.
   */
  private fun __fillFileAssetMap(_map: LongSparseArray<DbFileAsset?>) {
    // With no keys there is nothing to look up, so no query is run.
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      // The helper splits the keys into maps of at most 999 entries, calls this method on each and
      // copies the filled values back. For example, 2,500 keys take three rounds of 999, 999 and
      // 502.
      recursiveFetchLongSparseArray(_map, false) { __fillFileAssetMap(it) }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile`,`isExpired`,`autoDownload` FROM `file_asset` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Adds one placeholder per key, so 3 keys give the list (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The IN list holds the only parameters, so the argument count equals the key count.
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds keys in the map's sorted key order. The order only pairs keys with placeholders and
    // does not shape the result, because rows are matched back by id below.
    for (i in 0.._map.size() - 1) {
      _stmt.bindLong(_argIndex, _map.keyAt(i))
      _argIndex++
    }
    // No cancellation signal is passed, so this inner query runs to completion within the caller's
    // lookup.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      // If the id column is missing, the method returns with every value still null rather than
      // throwing.
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions 0 to 7 are valid only because the SELECT above names the columns in this
      // exact order. Reordering that list means changing these numbers.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfMimeType: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfShouldDownloadFreshFile: Int = 5
      val _cursorIndexOfIsExpired: Int = 6
      val _cursorIndexOfAutoDownload: Int = 7
      while (_cursor.moveToNext()) {
        // The id read here is the lookup key into the map; it comes from the same column as
        // position 0.
        val _key: Long = _cursor.getLong(_itemKeyIndex)
        // Skips rows whose id was not asked for. With an IN list built from the same keys this is
        // a guard rather than a filter.
        if (_map.containsKey(_key)) {
          val _item_1: DbFileAsset?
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
          _item_1 =
              DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
          // put overwrites the null placeholder under an existing key, so the map's size does not
          // change.
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the number of rows whose id matched. The transaction commits only if handle returns
   * normally; if handle throws, endTransaction rolls the delete back.
   */
  public override fun delete(fileAsset: DbFileAsset): Int {
    var _total: Int = 0
    // Throws if called inside a suspending Room transaction, where this blocking call must not
    // run.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _total += __deleteAdapterOfDbFileAsset.handle(fileAsset)
      // setTransactionSuccessful must come before endTransaction. Without it, endTransaction
      // undoes the delete.
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Suspends while the upsert runs through CoroutinesRoom.execute with inTransaction set to true.
   * It returns the new row id when the insert succeeds, or -1 when an existing id led to an
   * update, so -1 does not mean failure.
   */
  public override suspend fun upsertFileAsset(fileAsset: DbFileAsset): Long {
    return CoroutinesRoom.execute(__db, true, object : Callable<Long> {
      public override fun call(): Long {
        val _result: Long
        // The explicit transaction covers the insert attempt and any fallback update, so they
        // commit or roll back together.
        __db.beginTransaction()
        try {
          // Any constraint error that is not about uniqueness, such as a NOT NULL violation, is
          // rethrown, and the transaction then rolls back.
          _result = __upsertionAdapterOfDbFileAsset.upsertAndReturnId(fileAsset)
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Performs the same upsert with the same return values as upsertFileAsset, but runs on the
   * calling thread.
   */
  public override fun upsertFileAssetId(fileAsset: DbFileAsset): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __upsertionAdapterOfDbFileAsset.upsertAndReturnId(fileAsset)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Suspending single-row read. The statement is acquired and bound before execute, and released
   * in the finally after the one query, because this Callable runs only once.
   */
  public override suspend fun loadAssetSuspend(id: Long): DbFileAsset? {
    val _sql: String = "SELECT * FROM file_asset WHERE id = ?"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // The signal lets a cancelled coroutine interrupt the running query instead of waiting for it
    // to finish.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<DbFileAsset?> {
      public override fun call(): DbFileAsset? {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          // Positions are looked up by name because SELECT * follows the table's column order. A
          // missing column throws IllegalArgumentException.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
          val _cursorIndexOfLocalPath: Int =
              getColumnIndexOrThrow(_cursor, "localPath")
          val _cursorIndexOfFileName: Int = getColumnIndexOrThrow(_cursor, "fileName")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfShouldDownloadFreshFile: Int =
              getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
          val _cursorIndexOfIsExpired: Int = getColumnIndexOrThrow(_cursor, "isExpired")
          val _cursorIndexOfAutoDownload: Int =
              getColumnIndexOrThrow(_cursor, "autoDownload")
          // Only the first row is read; when no row matches, the result is null rather than an
          // exception.
          val _result: DbFileAsset?
          if (_cursor.moveToFirst()) {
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
            // Any non-zero integer reads as true, matching the 1/0 written by the binders.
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
            _result =
                DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // Released in the same finally as the cursor, so an exception while mapping does not
          // keep the pooled statement.
          _statement.release()
        }
      }
    })
  }

  /**
   * Observable form of loadAsset: emits the row, or null while none exists. It runs the query
   * again whenever file_asset is invalidated, so a change to any asset can cause a repeat emission
   * of the same value.
   */
  public override fun getIconsAsset(id: Long): Flow<DbFileAsset?> {
    val _sql: String = "SELECT * FROM file_asset WHERE id = ?"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // Only file_asset is watched; changes to other tables do not trigger a new query.
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("file_asset"), object : Callable<DbFileAsset?> {
      public override fun call(): DbFileAsset? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
          val _cursorIndexOfLocalPath: Int =
              getColumnIndexOrThrow(_cursor, "localPath")
          val _cursorIndexOfFileName: Int = getColumnIndexOrThrow(_cursor, "fileName")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfShouldDownloadFreshFile: Int =
              getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
          val _cursorIndexOfIsExpired: Int = getColumnIndexOrThrow(_cursor, "isExpired")
          val _cursorIndexOfAutoDownload: Int =
              getColumnIndexOrThrow(_cursor, "autoDownload")
          // Each emission is a new DbFileAsset built from the current row, or null once the row is
          // deleted.
          val _result: DbFileAsset?
          if (_cursor.moveToFirst()) {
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
            _result =
                DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The flow may call() again at any later invalidation, so the bound statement is released
      // only when this Callable is garbage-collected.
      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns up to limit assets that still need downloading.
   */
  public override fun getAssetsBatch(limit: Int): List<DbFileAsset> {
    // Example, all rows with autoDownload = 1 and limit 5: (1, url, no path), (2, url, path, fresh
    // = 0) and (3, url, path, fresh = 1) give rows 1 and 3. A row with id 0 or no url is never
    // returned. A negative limit means no upper bound in SQLite.
    val _sql: String =
        "SELECT * FROM file_asset WHERE id != 0 AND url IS NOT NULL AND (localPath IS NULL OR shouldDownloadFreshFile = 1) AND autoDownload = 1 LIMIT ?"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, limit.toLong())
    __db.assertNotSuspendingTransaction()
    // Runs on the calling thread with no cancellation signal. The cursor and statement are freed
    // in finally even when mapping throws.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
      val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
      val _cursorIndexOfFileName: Int = getColumnIndexOrThrow(_cursor, "fileName")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfShouldDownloadFreshFile: Int =
          getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
      val _cursorIndexOfIsExpired: Int = getColumnIndexOrThrow(_cursor, "isExpired")
      val _cursorIndexOfAutoDownload: Int =
          getColumnIndexOrThrow(_cursor, "autoDownload")
      // Sized from getCount so the list does not grow while it is filled.
      val _result: MutableList<DbFileAsset> = ArrayList<DbFileAsset>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbFileAsset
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
        _item =
            DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Emits the background and logo file paths and the darkening value for one itinerary. Each path
   * is a scalar subquery through document.fileId, so a missing document, file or localPath gives
   * null for that path alone. No itinerary row makes the whole result null.
   */
  public override fun getIconsAssetFlow(itineraryId: Long): Flow<ItineraryAssets?> {
    val _sql: String =
        "SELECT \n        (SELECT file_asset.localPath FROM file_asset INNER JOIN document ON file_asset.id = fileId WHERE itinerary.photoDocumentId = document.id) AS background,\n        (SELECT file_asset.localPath FROM file_asset INNER JOIN document ON file_asset.id = fileId WHERE itinerary.logoDocumentId = document.id) AS logo, \n        itinerary.homeScreenPhotoDarkening as darkenValue FROM itinerary WHERE itinerary.id = ?\n        "
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // Watches all three tables, because a change to the itinerary's document ids, a document's
    // fileId or an asset's localPath can each change the result.
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("file_asset", "document", "itinerary"),
        object : Callable<ItineraryAssets?> {
      public override fun call(): ItineraryAssets? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: ItineraryAssets?
          if (_cursor.moveToFirst()) {
            // Columns are read by position, matching the SELECT order: 0 is background, 1 is logo
            // and 2 is darkenValue.
            val _tmpBackground: String?
            if (_cursor.isNull(0)) {
              _tmpBackground = null
            } else {
              _tmpBackground = _cursor.getString(0)
            }
            val _tmpLogo: String?
            if (_cursor.isNull(1)) {
              _tmpLogo = null
            } else {
              _tmpLogo = _cursor.getString(1)
            }
            val _tmpDarkenValue: Float
            // darkenValue has no NULL branch, unlike the two paths above.
            _tmpDarkenValue = _cursor.getFloat(2)
            _result = ItineraryAssets(_tmpBackground, _tmpLogo, _tmpDarkenValue)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking single-row read by id; it gives null when no row matches, like loadAsset.
   */
  public override fun getIconsAssetS(id: Long): DbFileAsset? {
    val _sql: String = "SELECT * FROM file_asset WHERE id = ?"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
      val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
      val _cursorIndexOfFileName: Int = getColumnIndexOrThrow(_cursor, "fileName")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfShouldDownloadFreshFile: Int =
          getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
      val _cursorIndexOfIsExpired: Int = getColumnIndexOrThrow(_cursor, "isExpired")
      val _cursorIndexOfAutoDownload: Int =
          getColumnIndexOrThrow(_cursor, "autoDownload")
      val _result: DbFileAsset?
      if (_cursor.moveToFirst()) {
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
        _result =
            DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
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
   * Blocking single-row read by id. It releases the statement as soon as the one cursor is closed.
   */
  public override fun loadAsset(id: Long): DbFileAsset? {
    val _sql: String = "SELECT * FROM file_asset WHERE id = ?"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
      val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
      val _cursorIndexOfFileName: Int = getColumnIndexOrThrow(_cursor, "fileName")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfShouldDownloadFreshFile: Int =
          getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
      val _cursorIndexOfIsExpired: Int = getColumnIndexOrThrow(_cursor, "isExpired")
      val _cursorIndexOfAutoDownload: Int =
          getColumnIndexOrThrow(_cursor, "autoDownload")
      val _result: DbFileAsset?
      if (_cursor.moveToFirst()) {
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
        _result =
            DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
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
   * Counts the rows that getAssetsBatch would return with no limit. The two WHERE clauses are
   * identical, so changing one without the other makes the count stop matching the batches.
   */
  public override fun getAssetCount(): Flow<Int> {
    val _sql: String =
        "SELECT count(*) FROM file_asset WHERE id != 0 AND url IS NOT NULL AND (localPath IS NULL OR shouldDownloadFreshFile = 1) AND autoDownload = 1"
    val _argCount: Int = 0
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    // Counts again on every file_asset change. For example, after localPath is set on a pending
    // row with shouldDownloadFreshFile = 0, the next emission is one lower.
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("file_asset"), object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Counts how many of the given ids exist with both localPath and url set, and emits again
   * whenever file_asset changes. Each matching row counts once, however often its id repeats in
   * the list. An empty list builds IN (), which SQLite accepts and which matches nothing, so the
   * count is 0.
   */
  public override fun countDaysByIds(ids: List<Long>): Flow<Int> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM file_asset WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The closing parenthesis and extra filter follow the placeholders; for example, ids [4, 9]
    // give id IN (?,?) AND (...).
    _stringBuilder.append(") AND (localPath IS NOT NULL AND url IS NOT NULL)")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Ids are bound once here. Later changes to the caller's list do not reach later runs of the
    // flow, which reuse this bound statement.
    for (_item: Long in ids) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    // Counts again only on file_asset changes, each time against the ids bound above.
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("file_asset"), object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking one-shot form of countDaysByIds. It uses the same SQL and behaves the same for empty
   * and duplicate ids.
   */
  public override fun countDaysByIds2(ids: List<Long>): Int {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM file_asset WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND (localPath IS NOT NULL AND url IS NOT NULL)")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Long in ids) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  // One below the smallest negative id, or -10 when there is none
  public override fun getMaxAssetId(): Long {
    // Example: ids -10, -3 and 5 give MIN -10, so the result is -11; ids 1 and 2 give -10. An
    // empty table gives MIN NULL, the WHEN test is not true, and the ELSE returns -10.
    val _sql: String =
        "SELECT CASE WHEN (MIN(id) < 0) THEN MIN(id)-1 ELSE -10 END FROM file_asset"
    val _argCount: Int = 0
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Long
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0)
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
   * Loads the document an itinerary names as its logo, with its file asset attached. The nested
   * SELECT gives NULL when the itinerary is missing or has no logo document, and id = NULL matches
   * nothing, so the result is then null.
   */
  public override fun getAssetEntity(id: Long): DbDocumentWithAsset? {
    val _sql: String =
        "SELECT * FROM document WHERE id = (SELECT logoDocumentId FROM itinerary WHERE itinerary.id = ?)"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    // The cursor may be copied, since this one is walked twice: once to gather file ids, then
    // again to build the document.
    val _cursor: Cursor = query(__db, _statement, true, null)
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
      // Maps each document fileId to null until __fillFileAssetMap loads it. A fileId repeated
      // across rows is stored once.
      val _collectionAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
      while (_cursor.moveToNext()) {
        val _tmpKey: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpKey = null
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfFileId)
        }
        // NULL fileIds are left out, so documents without a file cause no lookup.
        if (_tmpKey != null) {
          _collectionAsset.put(_tmpKey, null)
        }
      }
      // The key pass left the cursor after the last row; the document itself is read from the
      // first row below.
      _cursor.moveToPosition(-1)
      // Runs the second query on file_asset with every collected id before any document is built.
      __fillFileAssetMap(_collectionAsset)
      // Only the first document row becomes the result; any later rows only added fileIds to the
      // lookup.
      val _result: DbDocumentWithAsset?
      if (_cursor.moveToFirst()) {
        val _tmpDocument: DbDocument
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val __tmpType: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          __tmpType = null
        } else {
          __tmpType = _cursor.getString(_cursorIndexOfType)
        }
        // type must convert to a non-null DocumentType. A NULL column, or a string the converter
        // maps to null, throws instead of building a DbDocument.
        val _tmpType: DocumentType = converters.stringToItemState(__tmpType)
            ?:
            throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
        val __tmpDisplayMode: String?
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          __tmpDisplayMode = null
        } else {
          __tmpDisplayMode = _cursor.getString(_cursorIndexOfDisplayMode)
        }
        // displayMode may stay null: whatever the converter returns for the column, null included,
        // is kept.
        val _tmpDisplayMode: DisplayMode? = converters.stringToItemType(__tmpDisplayMode)
        val _tmpFileId: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null
        } else {
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
        }
        val __tmpHeaders: String?
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          __tmpHeaders = null
        } else {
          __tmpHeaders = _cursor.getString(_cursorIndexOfHeaders)
        }
        // Headers are decoded from the raw column string, NULL included; what a NULL becomes is up
        // to the converter.
        val _tmpHeaders = converters.jsonToHeaderItems(__tmpHeaders)
        val _tmpEditable: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfEditable)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEditable)
        }
        // editable keeps three states: NULL stays null, 0 is false and any other value is true.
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
        val __tmpData: String?
        if (_cursor.isNull(_cursorIndexOfData)) {
          __tmpData = null
        } else {
          __tmpData = _cursor.getString(_cursorIndexOfData)
        }
        val _tmpData = converters.jsonToDataItems(__tmpData)
        _tmpDocument = DbDocument(_tmpId, _tmpName, _tmpType, _tmpDisplayMode, _tmpFileId, _tmpHeaders, _tmpEditable, _tmpRemoteUrl, _tmpItineraryId, _tmpTrusted, _tmpEntryPoint, _tmpData)
        val _tmpAsset: DbFileAsset?
        val _tmpKey_1: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpKey_1 = null
        } else {
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfFileId)
        }
        // The asset is null when the document has no fileId, or when its fileId has no file_asset
        // row, since such keys keep their null value in the map.
        if (_tmpKey_1 != null) {
          _tmpAsset = _collectionAsset.get(_tmpKey_1)
        } else {
          _tmpAsset = null
        }
        // The result is non-null whenever a document row exists, even if the document has no file.
        _result = DbDocumentWithAsset(_tmpDocument, _tmpAsset)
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
   * Works like getAssetEntity, but follows photoDocumentId, the column getIconsAssetFlow reads as
   * the background, instead of logoDocumentId.
   */
  public override fun getDocumentAsset(id: Long): DbDocumentWithAsset? {
    val _sql: String =
        "SELECT * FROM document WHERE id = (SELECT photoDocumentId FROM itinerary WHERE itinerary.id = ?)"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, true, null)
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
      val _collectionAsset: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
      while (_cursor.moveToNext()) {
        val _tmpKey: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpKey = null
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfFileId)
        }
        if (_tmpKey != null) {
          _collectionAsset.put(_tmpKey, null)
        }
      }
      // Rewinds after collecting keys. The asset query then runs while this cursor stays open.
      _cursor.moveToPosition(-1)
      __fillFileAssetMap(_collectionAsset)
      val _result: DbDocumentWithAsset?
      if (_cursor.moveToFirst()) {
        val _tmpDocument: DbDocument
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val __tmpType: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          __tmpType = null
        } else {
          __tmpType = _cursor.getString(_cursorIndexOfType)
        }
        // If the type conversion fails it throws here, and the finally still closes the cursor and
        // releases the statement.
        val _tmpType: DocumentType = converters.stringToItemState(__tmpType)
            ?:
            throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DocumentType', but it was NULL.")
        val __tmpDisplayMode: String?
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          __tmpDisplayMode = null
        } else {
          __tmpDisplayMode = _cursor.getString(_cursorIndexOfDisplayMode)
        }
        val _tmpDisplayMode: DisplayMode? = converters.stringToItemType(__tmpDisplayMode)
        val _tmpFileId: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null
        } else {
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
        }
        val __tmpHeaders: String?
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          __tmpHeaders = null
        } else {
          __tmpHeaders = _cursor.getString(_cursorIndexOfHeaders)
        }
        val _tmpHeaders = converters.jsonToHeaderItems(__tmpHeaders)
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
        val __tmpData: String?
        if (_cursor.isNull(_cursorIndexOfData)) {
          __tmpData = null
        } else {
          __tmpData = _cursor.getString(_cursorIndexOfData)
        }
        val _tmpData = converters.jsonToDataItems(__tmpData)
        _tmpDocument = DbDocument(_tmpId, _tmpName, _tmpType, _tmpDisplayMode, _tmpFileId, _tmpHeaders, _tmpEditable, _tmpRemoteUrl, _tmpItineraryId, _tmpTrusted, _tmpEntryPoint, _tmpData)
        val _tmpAsset: DbFileAsset?
        val _tmpKey_1: Long?
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpKey_1 = null
        } else {
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfFileId)
        }
        if (_tmpKey_1 != null) {
          _tmpAsset = _collectionAsset.get(_tmpKey_1)
        } else {
          _tmpAsset = null
        }
        _result = DbDocumentWithAsset(_tmpDocument, _tmpAsset)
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
   * Emits one file asset that no document references and whose id is not 0, or null when every
   * asset is referenced. There is no ORDER BY, so SQLite decides which unreferenced row comes
   * back.
   */
  public override fun getAllIconsAssetFlow(): Flow<DbFileAsset?> {
    // The IS NOT NULL filter in the subquery is needed: if any fileId were NULL, NOT IN would
    // evaluate to NULL for every asset and no row would be returned.
    val _sql: String =
        "SELECT * FROM file_asset WHERE id != 0 and id NOT IN (SELECT fileId FROM document WHERE fileId IS NOT NULL) LIMIT 1"
    val _argCount: Int = 0
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    // Also watches document, so adding a document that points at the emitted asset makes the flow
    // move to another unreferenced asset or to null.
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("file_asset", "document"),
        object : Callable<DbFileAsset?> {
      public override fun call(): DbFileAsset? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
          val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
          val _cursorIndexOfFileName: Int = getColumnIndexOrThrow(_cursor, "fileName")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfShouldDownloadFreshFile: Int =
              getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
          val _cursorIndexOfIsExpired: Int = getColumnIndexOrThrow(_cursor, "isExpired")
          val _cursorIndexOfAutoDownload: Int =
              getColumnIndexOrThrow(_cursor, "autoDownload")
          val _result: DbFileAsset?
          if (_cursor.moveToFirst()) {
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
            _result =
                DbFileAsset(_tmpId, _tmpMimeType, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpShouldDownloadFreshFile, _tmpIsExpired, _tmpAutoDownload)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  public companion object {
    /**
     * Empty because this class creates its only converter instance itself, so nothing has to be
     * registered with the database builder for it.
     */
    public fun getRequiredConverters(): List<Class<*>> =
        kotlin.collections.emptyList()
  }
}
