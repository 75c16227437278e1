/*
 * Implements the email store on Room: each write goes through CoroutinesRoom.execute inside a
 * database transaction, and reads come through a flow that re-queries whenever the auth_email
 * table changes. replaceAll wraps the interface's clear-then-insert sequence in withTransaction,
 * so both steps commit or roll back together. Each instance builds its prepared SQL once, in
 * adapters and a shared delete statement, and reuses it across calls.
 */
package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.AuthEmail
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

class AuthEmailStoreImpl(val db: RoomDatabase) : AuthEmailStore {
  /**
   * Reuses one compiled DELETE through acquire and release; the release sits in the outer finally,
   * so the statement returns to the pool even if the delete or the commit throws.
   */
  override suspend fun clearAll(): Unit = CoroutinesRoom.execute(db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = deleteAllQuery.acquire()
      try {
        db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          db.setTransactionSuccessful()
        } finally {
          db.endTransaction()
        }
      } finally {
        deleteAllQuery.release(_stmt)
      }
    }
  })

  /**
   * Without this wrapper, the clear and the insert would be separate transactions, and a failed
   * insert would leave the table empty; here a failure also rolls back the delete.
   */
  override suspend fun replaceAll(emails: List<String>): Unit = db.withTransaction {
    super.replaceAll(emails)
  }

  override suspend fun insertAll(items: List<AuthEmail>): Unit = CoroutinesRoom.execute(db, true,
      object : Callable<Unit> {
    public override fun call() {
      db.beginTransaction()
      try {
        // nullif turns an id of 0 into NULL, so such rows get a fresh key from SQLite; a row whose
        // id already exists is replaced rather than failing.
        insertOrReplaceAdapter.insert(items)
        db.setTransactionSuccessful()
      } finally {
        db.endTransaction()
      }
    }
  })

  public override val all: Flow<List<String>>
    get() {
      // Ordering by id keeps rows with auto-assigned keys in insertion order.
      val _sql: String = "SELECT email FROM auth_email ORDER BY id ASC"
      val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
      // false means the read runs without a transaction; the flow re-runs call() each time Room
      // reports a change to auth_email.
      return CoroutinesRoom.createFlow(db, false, arrayOf("auth_email"), object : Callable<List<String>> {
        public override fun call(): List<String> {
          val _cursor: Cursor = query(db, _statement, false, null)
          try {
            val _result: MutableList<String> = ArrayList<String>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _item: String
              _item = _cursor.getString(0)
              _result.add(_item)
            }
            return _result
          } finally {
            _cursor.close()
          }
        }

        // The query object is freed only when this callable is garbage collected, because every
        // re-run of call() needs it.
        protected fun finalize() {
          _statement.release()
        }
      })
    }

  private val insertOrReplaceAdapter: EntityInsertionAdapter<AuthEmail> = object :
      EntityInsertionAdapter<AuthEmail>(db) {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `auth_email` (`id`,`email`) VALUES (nullif(?, 0),?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: AuthEmail) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.email)
    }
  }

  /**
   * Updates by primary key; OR ABORT makes a constraint conflict fail the statement.
   */
  private val __updateAdapterOfAuthEmail: EntityDeletionOrUpdateAdapter<AuthEmail> = object : EntityDeletionOrUpdateAdapter<AuthEmail>(db)
  {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `auth_email` SET `id` = ?,`email` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: AuthEmail) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.email)
      statement.bindLong(3, entity.id)
    }
  }

  /**
   * Room's upsert tries the plain INSERT first and, on a unique-key conflict, falls back to the
   * UPDATE below for the same entity.
   */
  private val upsertionAdapterOfAuthEmail: EntityUpsertionAdapter<AuthEmail> = EntityUpsertionAdapter<AuthEmail>(object : EntityInsertionAdapter<AuthEmail>(db)
  {
    protected override fun createQuery(): String =
        "INSERT INTO `auth_email` (`id`,`email`) VALUES (nullif(?, 0),?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: AuthEmail) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.email)
    }
  }, object : EntityDeletionOrUpdateAdapter<AuthEmail>(db) {
    protected override fun createQuery(): String = "UPDATE `auth_email` SET `id` = ?,`email` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: AuthEmail) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.email)
      statement.bindLong(3, entity.id)
    }
  })

  private val deleteAdapter: EntityDeletionOrUpdateAdapter<AuthEmail> = object :
      EntityDeletionOrUpdateAdapter<AuthEmail>(db) {
    protected override fun createQuery(): String = "DELETE FROM `auth_email` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: AuthEmail) {
      statement.bindLong(1, entity.id)
    }
  }

  private val deleteAllQuery: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = "DELETE FROM auth_email"
  }

  public companion object {
    /**
     * No type converters are needed, because both columns bind as plain long and string values.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
