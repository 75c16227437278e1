/*
 * Implements AuthUserDao over the auth_user table of one RoomDatabase. The constructor builds
 * insert, delete, update and upsert adapters plus two shared statements, all bound to that
 * database. Suspending writes go through CoroutinesRoom.execute, each inside its own transaction,
 * and return shared statements to their pool in a finally block. Reads select at most one row and
 * map it to DbAuthUser, or to null when the table is empty. observeFirst wraps the same query in a
 * Flow that reruns whenever auth_user changes.
 */
package app.itinerary6

import dao.AuthUserDao
import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbAuthUser
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
public class AuthUserDaoImpl(
  __db: RoomDatabase,
) : AuthUserDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDbAuthUser: EntityInsertionAdapter<DbAuthUser>

  private val __deleteAdapterOfDbAuthUser: EntityDeletionOrUpdateAdapter<DbAuthUser>

  private val __updateAdapterOfDbAuthUser: EntityDeletionOrUpdateAdapter<DbAuthUser>

  private val __preparedStmtOfSetEmail: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  private val __upsertionAdapterOfDbAuthUser: EntityUpsertionAdapter<DbAuthUser>
  init {
    this.__db = __db
    // INSERT OR REPLACE deletes any row that conflicts on a unique key before inserting. nullif(?,
    // 0) writes an id of 0 as NULL, so an entity built with id 0 never stores 0 as its key.
    this.__insertAdapterOfDbAuthUser = object : EntityInsertionAdapter<DbAuthUser>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `auth_user` (`id`,`email`,`method`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.email)
        statement.bindString(3, entity.method)
      }
    }
    this.__deleteAdapterOfDbAuthUser = object : EntityDeletionOrUpdateAdapter<DbAuthUser>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `auth_user` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
        statement.bindLong(1, entity.id)
      }
    }
    // The id is bound twice. Parameter 1 is the new id and parameter 4 selects the existing row in
    // the WHERE clause, so an entity can only rewrite the row whose id it already has. OR ABORT
    // stops the statement on a constraint conflict.
    this.__updateAdapterOfDbAuthUser = object : EntityDeletionOrUpdateAdapter<DbAuthUser>(__db) {
      protected override fun createQuery(): String = "UPDATE OR ABORT `auth_user` SET `id` = ?,`email` = ?,`method` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.email)
        statement.bindString(3, entity.method)
        statement.bindLong(4, entity.id)
      }
    }
    // With no WHERE clause, one call overwrites the email of every row in auth_user.
    this.__preparedStmtOfSetEmail = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE auth_user SET email = ?"
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM auth_user"
    }
    // A plain INSERT fails on a key conflict instead of replacing the row. Room's upsertion
    // adapter runs it first and falls back to the id-keyed UPDATE when the insert hits a
    // unique-key conflict.
    this.__upsertionAdapterOfDbAuthUser = EntityUpsertionAdapter<DbAuthUser>(
        object : EntityInsertionAdapter<DbAuthUser>(__db) {
          protected override fun createQuery(): String =
              "INSERT INTO `auth_user` (`id`,`email`,`method`) VALUES (nullif(?, 0),?,?)"

          protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.email)
            statement.bindString(3, entity.method)
          }
        },
        object : EntityDeletionOrUpdateAdapter<DbAuthUser>(__db) {
          protected override fun createQuery(): String = "UPDATE `auth_user` SET `id` = ?,`email` = ?,`method` = ? WHERE `id` = ?"

          protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.email)
            statement.bindString(3, entity.method)
            statement.bindLong(4, entity.id)
          }
        },
    )
  }

  /**
   * The argument true makes CoroutinesRoom run the Callable as a write transaction. The statement
   * is released in the outer finally, so it goes back to the pool even when beginTransaction or
   * the delete throws.
   */
  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  public override suspend fun updateEmail(x: String): Unit = CoroutinesRoom.execute(__db, true, object
      : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfSetEmail.acquire()
      var _argIndex: Int = 1
      // The value is bound before the transaction starts; index 1 is the only placeholder in the
      // shared UPDATE statement.
      _stmt.bindString(_argIndex, x)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfSetEmail.release(_stmt)
      }
    }
  })

  public override fun getFirst(): DbAuthUser? {
    // With no ORDER BY, SQLite decides which row LIMIT 1 returns.
    val _sql: String = "SELECT * FROM auth_user LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Room throws here if the caller is inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are looked up by name, so a schema missing any of them throws before any row is
      // read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
      val _cursorIndexOfMethod: Int = getColumnIndexOrThrow(_cursor, "method")
      val _result: DbAuthUser?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpEmail: String
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
        val _tmpMethod: String
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod)
        _result = DbAuthUser(_tmpId,_tmpEmail,_tmpMethod)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closing the cursor and releasing the query run even when mapping throws, which returns the
      // RoomSQLiteQuery to its pool.
      _cursor.close()
      _statement.release()
    }
  }

  public override fun observeFirst(): Flow<DbAuthUser?> {
    val _sql: String = "SELECT * FROM auth_user LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The query is acquired once and reused by every rerun of call. The table list makes Room
    // rerun it after each write to auth_user, and false means the reads are not wrapped in a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("auth_user"), object : Callable<DbAuthUser?>
        {
      public override fun call(): DbAuthUser? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
          val _cursorIndexOfMethod: Int = getColumnIndexOrThrow(_cursor, "method")
          val _result: DbAuthUser?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
            val _tmpMethod: String
            _tmpMethod = _cursor.getString(_cursorIndexOfMethod)
            _result = DbAuthUser(_tmpId,_tmpEmail,_tmpMethod)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The shared query is released only when this Callable is garbage-collected, since call can
      // run many times.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * The returned Long is the rowid SQLite reports for the inserted row; under INSERT OR REPLACE a
   * clashing id replaces the old row rather than failing.
   */
  public override suspend fun insertAndReturnId(x: DbAuthUser): Long = CoroutinesRoom.execute(__db,
      true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertAdapterOfDbAuthUser.insertAndReturnId(x)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }
}
