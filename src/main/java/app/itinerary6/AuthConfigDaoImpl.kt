/*
 * Stores and reads rows of the auth_ewa_config table through Room, turning each row into an
 * AuthConfigEntity whose value may be null and whose isDirty is kept as 0 or 1. Writes go through
 * insert, delete and upsert adapters or shared compiled statements, each inside a write
 * transaction on Room's coroutine executor. One-shot reads bind their arguments to a pooled query,
 * walk the cursor and release the query when done. Rows are addressed by scope, key and
 * referenceCode together. Two Flows re-run their query whenever the table changes, one for the
 * newest dirty row whose key begins with "shared:" and one for the newest other dirty row.
 */
package app.itinerary6

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import app.db.AuthConfigEntity

/**
 * Every adapter, statement and query below is tied to this one RoomDatabase, and all methods share
 * its transactions.
 */
class AuthConfigDaoImpl(private val __db: RoomDatabase) : AuthConfigDao {
  /**
   * Uses INSERT OR REPLACE, so a row whose unique columns match an existing row replaces it
   * instead of failing with a constraint error.
   */
  private val __insertAdapterOfAuthConfigEntity: EntityInsertionAdapter<AuthConfigEntity> =
      object : EntityInsertionAdapter<AuthConfigEntity>(__db) {
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `auth_ewa_config` (`scope`,`key`,`referenceCode`,`value`,`updateAt`,`isDirty`) VALUES (?,?,?,?,?,?)"

        // Binds the six columns in the order of the column list above. value is the only nullable
        // field and becomes SQL NULL when absent. isDirty is stored as 1 for true and 0 for false,
        // and the readers below turn it back with a nonzero test.
        public override fun bind(statement: SupportSQLiteStatement, entity: AuthConfigEntity) {
          statement.bindString(1, entity.scope)
          statement.bindString(2, entity.key)
          statement.bindString(3, entity.referenceCode)
          val _tmpValue: String? = entity.value
          if (_tmpValue == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmpValue)
          }
          statement.bindLong(5, entity.updateAt)
          val _tmp: Int = if (entity.isDirty) 1 else 0
          statement.bindLong(6, _tmp.toLong())
        }
      }

  /**
   * Matches on scope, key and referenceCode only, so the other fields of the passed entity play no
   * part in which row is removed.
   */
  private val __deleteAdapterOfAuthConfigEntity: EntityDeletionOrUpdateAdapter<AuthConfigEntity> =
      object : EntityDeletionOrUpdateAdapter<AuthConfigEntity>(__db) {
        public override fun createQuery(): String =
            "DELETE FROM `auth_ewa_config` WHERE `scope` = ? AND `key` = ? AND `referenceCode` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: AuthConfigEntity) {
          statement.bindString(1, entity.scope)
          statement.bindString(2, entity.key)
          statement.bindString(3, entity.referenceCode)
        }
      }

  private val __updateAdapterOfAuthConfigEntity: EntityDeletionOrUpdateAdapter<AuthConfigEntity> =
      object : EntityDeletionOrUpdateAdapter<AuthConfigEntity>(__db) {
        public override fun createQuery(): String =
            "UPDATE OR ABORT `auth_ewa_config` SET `scope` = ?,`key` = ?,`referenceCode` = ?,`value` = ?,`updateAt` = ?,`isDirty` = ? WHERE `scope` = ? AND `key` = ? AND `referenceCode` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: AuthConfigEntity) {
          statement.bindString(1, entity.scope)
          statement.bindString(2, entity.key)
          statement.bindString(3, entity.referenceCode)
          val _tmpValue: String? = entity.value
          if (_tmpValue == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmpValue)
          }
          statement.bindLong(5, entity.updateAt)
          val _tmp: Int = if (entity.isDirty) 1 else 0
          statement.bindLong(6, _tmp.toLong())
          statement.bindString(7, entity.scope)
          statement.bindString(8, entity.key)
          statement.bindString(9, entity.referenceCode)
        }
      }

  /**
   * Pairs a plain INSERT with an UPDATE keyed on scope, key and referenceCode. Room's upsert tries
   * the insert first and runs the update only when the insert fails on a uniqueness conflict.
   */
  private val __upsertAdapterOfAuthConfigEntity: EntityUpsertionAdapter<AuthConfigEntity> =
      EntityUpsertionAdapter<AuthConfigEntity>(object : EntityInsertionAdapter<AuthConfigEntity>(__db) {
        public override fun createQuery(): String =
            "INSERT INTO `auth_ewa_config` (`scope`,`key`,`referenceCode`,`value`,`updateAt`,`isDirty`) VALUES (?,?,?,?,?,?)"

        // Binds the same six columns as the insert adapter. This INSERT has no OR REPLACE, so a
        // duplicate key raises the constraint error that sends the upsert to its update path.
        public override fun bind(statement: SupportSQLiteStatement, entity: AuthConfigEntity) {
          statement.bindString(1, entity.scope)
          statement.bindString(2, entity.key)
          statement.bindString(3, entity.referenceCode)
          val _tmpValue: String? = entity.value
          if (_tmpValue == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmpValue)
          }
          statement.bindLong(5, entity.updateAt)
          val _tmp: Int = if (entity.isDirty) 1 else 0
          statement.bindLong(6, _tmp.toLong())
        }
      }, object : EntityDeletionOrUpdateAdapter<AuthConfigEntity>(__db) {
        public override fun createQuery(): String =
            "UPDATE `auth_ewa_config` SET `scope` = ?,`key` = ?,`referenceCode` = ?,`value` = ?,`updateAt` = ?,`isDirty` = ? WHERE `scope` = ? AND `key` = ? AND `referenceCode` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: AuthConfigEntity) {
          statement.bindString(1, entity.scope)
          statement.bindString(2, entity.key)
          statement.bindString(3, entity.referenceCode)
          val _tmpValue: String? = entity.value
          if (_tmpValue == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmpValue)
          }
          statement.bindLong(5, entity.updateAt)
          val _tmp: Int = if (entity.isDirty) 1 else 0
          statement.bindLong(6, _tmp.toLong())
          // Placeholders 7 to 9 feed the WHERE clause from the same entity. The row is therefore
          // found by its own key, and its key columns are rewritten with the values they already
          // hold.
          statement.bindString(7, entity.scope)
          statement.bindString(8, entity.key)
          statement.bindString(9, entity.referenceCode)
        }
      })

  /**
   * Compiled once and reused through acquire and release. The placeholders are referenceCode,
   * scope and key in that order, and deleteEntry binds them in that order.
   */
  private val __preparedStmtOfDeleteByReferenceScopeKey: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String =
        "DELETE FROM auth_ewa_config WHERE (referenceCode = ? AND scope = ? AND `key` = ?)"
  }

  /**
   * Keeps the matched row but sets value to NULL and isDirty to 1, so the row is then picked up by
   * the dirty queries and flows below.
   */
  private val __preparedStmtOfMarkDirty: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String =
        "UPDATE auth_ewa_config SET value = NULL, isDirty = 1 WHERE (referenceCode = ? AND scope = ? AND `key` = ?)"
  }

  /**
   * Removes every row with the given referenceCode, across all scopes and keys.
   */
  private val __preparedStmtOfDeleteByReferenceCode: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String =
        "DELETE FROM auth_ewa_config WHERE (referenceCode = ?)"
  }

  /**
   * Returns the SQLite row id of the written row. Because the adapter uses OR REPLACE, a duplicate
   * key replaces the old row rather than throwing. The true argument runs the callable on Room's
   * transaction executor.
   */
  public override suspend fun insertEntry(entry: AuthConfigEntity): Long = CoroutinesRoom.execute(
      __db, true, object : Callable<Long> {
    public override fun call(): Long {
      // __db.setTransactionSuccessful() is reached only if the statement did not throw; __db.endTransaction() runs in the finally on
      // every path.
      __db.beginTransaction()
      try {
        val _result: Long = __insertAdapterOfAuthConfigEntity.insertAndReturnId(entry)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Inserts the entry, or updates the row with the same scope, key and referenceCode when the
   * insert hits a uniqueness conflict. The result is the new row id after an insert and -1 after
   * an update, as Room's upsertAndReturnId reports.
   */
  public override suspend fun updateEntry(entry: AuthConfigEntity): Long = CoroutinesRoom.execute(
      __db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        // The attempted insert and any fallback update both run inside this one transaction.
        val _result: Long = __upsertAdapterOfAuthConfigEntity.upsertAndReturnId(entry)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the number of rows deleted, which is 0 when no row matches all three values.
   */
  public override suspend fun deleteEntry(
    referenceCode: String,
    scope: String,
    key: String,
  ): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      // acquire hands out the shared compiled statement. The outer finally must give it back with
      // release even when the delete throws, so that the next caller can acquire it.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByReferenceScopeKey.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, referenceCode)
      _argIndex = 2
      _stmt.bindString(_argIndex, scope)
      _argIndex = 3
      _stmt.bindString(_argIndex, key)
      // The transaction sits inside the try whose finally releases the statement, so
      // endTransaction always runs before release.
      try {
        __db.beginTransaction()
        try {
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteByReferenceScopeKey.release(_stmt)
      }
    }
  })

  /**
   * Returns the number of rows changed, which is 0 when no row has this referenceCode, scope and
   * key; a missing row is not created. Once the change commits, the table is invalidated and both
   * observing flows re-run.
   */
  public override suspend fun markDirty(
    referenceCode: String,
    scope: String,
    key: String,
  ): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkDirty.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, referenceCode)
      _argIndex = 2
      _stmt.bindString(_argIndex, scope)
      _argIndex = 3
      _stmt.bindString(_argIndex, key)
      try {
        __db.beginTransaction()
        try {
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfMarkDirty.release(_stmt)
      }
    }
  })

  /**
   * Returns null when no row matches; otherwise it maps the first row only.
   */
  public override suspend fun getEntry(
    referenceCode: String,
    scope: String,
    key: String,
  ): AuthConfigEntity? {
    val _sql: String =
        "SELECT * FROM auth_ewa_config WHERE (scope = ? AND `key` = ? AND referenceCode = ?)"
    // Takes a pooled query with room for 3 arguments. It is released in the callable's finally,
    // not in this method.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    // Binds scope, key and referenceCode in that order because the placeholders follow that order.
    // This differs from the order of the method's parameters.
    _statement.bindString(_argIndex, scope)
    _argIndex = 2
    _statement.bindString(_argIndex, key)
    _argIndex = 3
    _statement.bindString(_argIndex, referenceCode)
    // CoroutinesRoom.execute cancels this signal if the calling coroutine is cancelled, which
    // stops the running query. The false argument runs the read outside a transaction.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<AuthConfigEntity?> {
      public override fun call(): AuthConfigEntity? {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          // Columns are found by name because SELECT * fixes no column order here.
          // getColumnIndexOrThrow throws if the table lacks one of them.
          val _columnIndexOfScope: Int = getColumnIndexOrThrow(_cursor, "scope")
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
          val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_cursor, "updateAt")
          val _columnIndexOfIsDirty: Int = getColumnIndexOrThrow(_cursor, "isDirty")
          val _result: AuthConfigEntity?
          if (_cursor.moveToFirst()) {
            val _tmpScope: String
            _tmpScope = _cursor.getString(_columnIndexOfScope)
            val _tmpKey: String
            _tmpKey = _cursor.getString(_columnIndexOfKey)
            val _tmpReferenceCode: String
            _tmpReferenceCode = _cursor.getString(_columnIndexOfReferenceCode)
            val _tmpValue: String?
            if (_cursor.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _cursor.getString(_columnIndexOfValue)
            }
            val _tmpUpdateAt: Long
            _tmpUpdateAt = _cursor.getLong(_columnIndexOfUpdateAt)
            val _tmpIsDirty: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_columnIndexOfIsDirty)
            // Any nonzero stored integer reads as true: 1 gives true and 0 gives false.
            _tmpIsDirty = _tmp != 0
            _result = AuthConfigEntity(_tmpScope, _tmpKey, _tmpReferenceCode, _tmpValue,
                _tmpUpdateAt, _tmpIsDirty)
          } else {
            _result = null
          }
          return _result
        } finally {
          // The cursor is closed and the pooled query is returned in finally, so both happen even
          // when mapping a row throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns every row for the referenceCode in any scope, or an empty list when none match. The
   * query has no ORDER BY, so the list follows whatever order SQLite yields.
   */
  public override suspend fun getEntriesByReferenceCode(referenceCode: String): List<AuthConfigEntity> {
    val _sql: String = "SELECT * FROM auth_ewa_config WHERE referenceCode = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, referenceCode)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<AuthConfigEntity>> {
      public override fun call(): List<AuthConfigEntity> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _columnIndexOfScope: Int = getColumnIndexOrThrow(_cursor, "scope")
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
          val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_cursor, "updateAt")
          val _columnIndexOfIsDirty: Int = getColumnIndexOrThrow(_cursor, "isDirty")
          // The list is sized up front to the cursor's row count, so adding rows never has to grow
          // it.
          val _result: MutableList<AuthConfigEntity> = ArrayList<AuthConfigEntity>(_cursor.getCount())
          // The cursor starts before the first row, so this loop visits each row once and stops
          // after the last.
          while (_cursor.moveToNext()) {
            val _item: AuthConfigEntity
            val _tmpScope: String
            _tmpScope = _cursor.getString(_columnIndexOfScope)
            val _tmpKey: String
            _tmpKey = _cursor.getString(_columnIndexOfKey)
            val _tmpReferenceCode: String
            _tmpReferenceCode = _cursor.getString(_columnIndexOfReferenceCode)
            val _tmpValue: String?
            if (_cursor.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _cursor.getString(_columnIndexOfValue)
            }
            val _tmpUpdateAt: Long
            _tmpUpdateAt = _cursor.getLong(_columnIndexOfUpdateAt)
            val _tmpIsDirty: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_columnIndexOfIsDirty)
            _tmpIsDirty = _tmp != 0
            _item = AuthConfigEntity(_tmpScope, _tmpKey, _tmpReferenceCode, _tmpValue, _tmpUpdateAt,
                _tmpIsDirty)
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
   * Narrows the referenceCode's rows to one scope and returns an empty list when none match.
   */
  public override suspend fun getEntries(referenceCode: String, scope: String):
      List<AuthConfigEntity> {
    val _sql: String = "SELECT * FROM auth_ewa_config WHERE (scope = ? AND referenceCode = ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    // scope is bound first and referenceCode second, the reverse of the parameter order, to match
    // the placeholders.
    _statement.bindString(_argIndex, scope)
    _argIndex = 2
    _statement.bindString(_argIndex, referenceCode)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<AuthConfigEntity>> {
      public override fun call(): List<AuthConfigEntity> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _columnIndexOfScope: Int = getColumnIndexOrThrow(_cursor, "scope")
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
          val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_cursor, "updateAt")
          val _columnIndexOfIsDirty: Int = getColumnIndexOrThrow(_cursor, "isDirty")
          val _result: MutableList<AuthConfigEntity> = ArrayList<AuthConfigEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: AuthConfigEntity
            val _tmpScope: String
            _tmpScope = _cursor.getString(_columnIndexOfScope)
            val _tmpKey: String
            _tmpKey = _cursor.getString(_columnIndexOfKey)
            val _tmpReferenceCode: String
            _tmpReferenceCode = _cursor.getString(_columnIndexOfReferenceCode)
            val _tmpValue: String?
            if (_cursor.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _cursor.getString(_columnIndexOfValue)
            }
            val _tmpUpdateAt: Long
            _tmpUpdateAt = _cursor.getLong(_columnIndexOfUpdateAt)
            val _tmpIsDirty: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_columnIndexOfIsDirty)
            _tmpIsDirty = _tmp != 0
            _item = AuthConfigEntity(_tmpScope, _tmpKey, _tmpReferenceCode, _tmpValue, _tmpUpdateAt,
                _tmpIsDirty)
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
   * Deletes each given entity by its scope, key and referenceCode within one transaction, so if
   * any delete throws, none of them commit. Entities with no matching row are passed over without
   * error. An empty list commits a transaction that changes nothing.
   */
  public override suspend fun deleteEntries(entries: List<AuthConfigEntity>) {
    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __deleteAdapterOfAuthConfigEntity.handleMultiple(entries)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Emits the dirty row with the largest updateAt whose key does not start with "shared:", or null
   * when there is none, and emits again after each write to auth_ewa_config. For example, with
   * dirty keys token at updateAt 5 and shared:x at 9, this flow emits the token row and
   * observeDirtySharedEntry emits the shared:x row. SQLite's LIKE ignores ASCII case by default,
   * so SHARED:x also counts as shared.
   */
  public override fun observeDirtyEntry(): Flow<AuthConfigEntity?> {
    val _sql: String =
        "SELECT * FROM auth_ewa_config WHERE isDirty = 1 AND `key` NOT LIKE 'shared:%' ORDER BY updateAt DESC LIMIT 1"
    // Built once per flow and reused on every re-run, so it cannot be released after a single run.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The table name tells Room which invalidations trigger a new run of the callable.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("auth_ewa_config"), object : Callable<AuthConfigEntity?> {
      public override fun call(): AuthConfigEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfScope: Int = getColumnIndexOrThrow(_cursor, "scope")
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
          val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_cursor, "updateAt")
          val _columnIndexOfIsDirty: Int = getColumnIndexOrThrow(_cursor, "isDirty")
          val _result: AuthConfigEntity?
          if (_cursor.moveToFirst()) {
            val _tmpScope: String
            _tmpScope = _cursor.getString(_columnIndexOfScope)
            val _tmpKey: String
            _tmpKey = _cursor.getString(_columnIndexOfKey)
            val _tmpReferenceCode: String
            _tmpReferenceCode = _cursor.getString(_columnIndexOfReferenceCode)
            val _tmpValue: String?
            if (_cursor.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _cursor.getString(_columnIndexOfValue)
            }
            val _tmpUpdateAt: Long
            _tmpUpdateAt = _cursor.getLong(_columnIndexOfUpdateAt)
            val _tmpIsDirty: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_columnIndexOfIsDirty)
            _tmpIsDirty = _tmp != 0
            _result = AuthConfigEntity(_tmpScope, _tmpKey, _tmpReferenceCode, _tmpValue,
                _tmpUpdateAt, _tmpIsDirty)
          } else {
            _result = null
          }
          return _result
        } finally {
          // Only the cursor is closed per run; the query stays live for the next emission.
          _cursor.close()
        }
      }

      // Returns the query to the pool only when this callable is garbage-collected, because no
      // single run can tell whether it is the last.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Handles keys that start with "shared:" and otherwise matches observeDirtyEntry. For any
   * non-NULL key the two LIKE filters exclude each other, so a dirty row reaches at most one of
   * the two flows. Rows with equal updateAt have no fixed order, so SQLite decides which of them
   * is emitted.
   */
  public override fun observeDirtySharedEntry(): Flow<AuthConfigEntity?> {
    val _sql: String =
        "SELECT * FROM auth_ewa_config WHERE isDirty = 1 AND `key` LIKE 'shared:%' ORDER BY updateAt DESC LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("auth_ewa_config"), object : Callable<AuthConfigEntity?> {
      public override fun call(): AuthConfigEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfScope: Int = getColumnIndexOrThrow(_cursor, "scope")
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
          val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_cursor, "updateAt")
          val _columnIndexOfIsDirty: Int = getColumnIndexOrThrow(_cursor, "isDirty")
          val _result: AuthConfigEntity?
          if (_cursor.moveToFirst()) {
            val _tmpScope: String
            _tmpScope = _cursor.getString(_columnIndexOfScope)
            val _tmpKey: String
            _tmpKey = _cursor.getString(_columnIndexOfKey)
            val _tmpReferenceCode: String
            _tmpReferenceCode = _cursor.getString(_columnIndexOfReferenceCode)
            val _tmpValue: String?
            if (_cursor.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _cursor.getString(_columnIndexOfValue)
            }
            val _tmpUpdateAt: Long
            _tmpUpdateAt = _cursor.getLong(_columnIndexOfUpdateAt)
            val _tmpIsDirty: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_columnIndexOfIsDirty)
            _tmpIsDirty = _tmp != 0
            _result = AuthConfigEntity(_tmpScope, _tmpKey, _tmpReferenceCode, _tmpValue,
                _tmpUpdateAt, _tmpIsDirty)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the shared query once this callable is garbage-collected, for the same reason as
      // in observeDirtyEntry.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Lists the rows of this scope and referenceCode whose isDirty is set, for example rows marked
   * by markDirty or written with isDirty true. Rows with isDirty 0 are left out, and the list is
   * empty when none are dirty.
   */
  public override suspend fun getDirtyEntries(referenceCode: String, scope: String):
      List<AuthConfigEntity> {
    val _sql: String =
        "SELECT * FROM auth_ewa_config WHERE (scope = ? AND referenceCode = ? AND isDirty = 1)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, scope)
    _argIndex = 2
    _statement.bindString(_argIndex, referenceCode)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<AuthConfigEntity>> {
      public override fun call(): List<AuthConfigEntity> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _columnIndexOfScope: Int = getColumnIndexOrThrow(_cursor, "scope")
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
          val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_cursor, "referenceCode")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_cursor, "updateAt")
          val _columnIndexOfIsDirty: Int = getColumnIndexOrThrow(_cursor, "isDirty")
          val _result: MutableList<AuthConfigEntity> = ArrayList<AuthConfigEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: AuthConfigEntity
            val _tmpScope: String
            _tmpScope = _cursor.getString(_columnIndexOfScope)
            val _tmpKey: String
            _tmpKey = _cursor.getString(_columnIndexOfKey)
            val _tmpReferenceCode: String
            _tmpReferenceCode = _cursor.getString(_columnIndexOfReferenceCode)
            val _tmpValue: String?
            if (_cursor.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _cursor.getString(_columnIndexOfValue)
            }
            val _tmpUpdateAt: Long
            _tmpUpdateAt = _cursor.getLong(_columnIndexOfUpdateAt)
            val _tmpIsDirty: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_columnIndexOfIsDirty)
            _tmpIsDirty = _tmp != 0
            _item = AuthConfigEntity(_tmpScope, _tmpKey, _tmpReferenceCode, _tmpValue, _tmpUpdateAt,
                _tmpIsDirty)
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
   * Returns the number of rows removed across all scopes and keys of the referenceCode, which is 0
   * when it has none. It follows the same bind, transaction and release order as deleteEntry.
   */
  public override suspend fun deleteByReferenceCode(referenceCode: String): Int = CoroutinesRoom.execute(
      __db, true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByReferenceCode.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, referenceCode)
      try {
        __db.beginTransaction()
        try {
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteByReferenceCode.release(_stmt)
      }
    }
  })

  public companion object {
    // Empty because every column maps directly to String, Long or a 0/1 integer, so no type
    // converter is used.
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
