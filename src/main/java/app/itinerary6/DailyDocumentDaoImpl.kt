/*
 * Reads and writes rows of the daily_document table for DbDailyDocument values. Each write runs in
 * its own database transaction and is committed only when setTransactionSuccessful has run before
 * endTransaction. The init block builds one set of statement helpers per instance, and the methods
 * reuse them. Upserts go through an insertion adapter paired with an update adapter, inserts
 * replace any conflicting row, and deletion by daily id borrows a shared compiled statement. Reads
 * map each cursor row to a DbDailyDocument by column name, and the blocking methods refuse to run
 * inside a suspending transaction.
 */
package app.itinerary6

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
import app.db.DbDailyDocument
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class DailyDocumentDaoImpl(
  __db: RoomDatabase,
) : DailyDocumentDao {
  /**
   * Database handle shared by every adapter and statement below; all transactions are begun and
   * ended on it.
   */
  private val database: RoomDatabase

  /**
   * Backs insertAndReturnId; its INSERT OR REPLACE removes a row that clashes on a unique key
   * before inserting the new one.
   */
  private val insertOrReplaceAdapter: EntityInsertionAdapter<DbDailyDocument>

  private val deleteAdapter: EntityDeletionOrUpdateAdapter<DbDailyDocument>

  private val updateAdapter: EntityDeletionOrUpdateAdapter<DbDailyDocument>

  /**
   * One compiled DELETE reused across calls; each acquire must be matched by a release.
   */
  private val deleteByDailyIdStatement: SharedSQLiteStatement

  /**
   * Combines a plain INSERT with an UPDATE keyed on id: the upsert tries the insert first and
   * falls back to the update when the insert hits a uniqueness conflict.
   */
  private val upsertionAdapter: EntityUpsertionAdapter<DbDailyDocument>

  init {
    database = __db
    insertOrReplaceAdapter = DailyDocumentInsertOrReplaceAdapter(__db)
    deleteAdapter = DailyDocumentDeleteAdapter(__db)
    updateAdapter = DailyDocumentUpdateAdapter(__db)
    deleteByDailyIdStatement = DailyDocumentDeleteByDailyIdStatement(__db)
    // The insert half uses plain INSERT rather than INSERT OR REPLACE, so a clash raises a
    // constraint error that the upsertion adapter can catch and turn into an UPDATE.
    upsertionAdapter = EntityUpsertionAdapter<DbDailyDocument>(
        DailyDocumentInsertAdapter(__db),
        DailyDocumentUpsertUpdateAdapter(__db)
    )
  }

  /**
   * The value comes from the upsertion adapter and is returned only after database.setTransactionSuccessful() has run;
   * database.endTransaction() runs in the finally block whether or not the upsert throws.
   */
  public override suspend fun upsertAndReturnId(obj: DbDailyDocument): Long = CoroutinesRoom.execute(database, true,
      object : Callable<Long> {
    override fun call(): Long {
      database.beginTransaction()
      try {
        // Room returns the new row id when the insert succeeds; when it falls back to the update
        // it returns -1 rather than the existing row's id.
        val _result: Long = upsertionAdapter.upsertAndReturnId(obj)
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
      }
    }
  });

  override fun deleteByDailyId(dailyId: Long) {
    // Fails fast when this blocking call is made from inside a suspending transaction, where such
    // direct access is not allowed.
    database.assertNotSuspendingTransaction()
    // Acquire hands out the shared compiled statement, or a fresh one if it is already in use; the
    // outer finally gives it back.
    val _stmt: SupportSQLiteStatement = deleteByDailyIdStatement.acquire()
    var _argIndex: Int = 1
    // Parameter indexes start at 1; dailyId fills the single placeholder.
    _stmt.bindLong(_argIndex, dailyId)
    try {
      database.beginTransaction()
      try {
        // The affected-row count is discarded, so a dailyId with no documents succeeds silently;
        // every matching row is removed, e.g. three documents under dailyId 5 all go.
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      // Released even when the delete throws, so the shared statement is not left checked out.
      deleteByDailyIdStatement.release(_stmt)
    }
  }

  public override fun insertAndReturnId(obj: DbDailyDocument): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // Returns the row id of the written row; for an entity with id 0, the nullif in the SQL
      // passes NULL for id.
      val _result: Long = insertOrReplaceAdapter.insertAndReturnId(obj)
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  override fun getDocumentsForDaily(dailyId: Long): List<DbDailyDocument> {
    // Pooled query with one bind slot; the finally block returns it to the pool.
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_document WHERE dailyId = ?", 1)
    _statement.bindLong(1, dailyId)
    database.assertNotSuspendingTransaction()
    // Runs on the calling thread without copying the cursor and without a cancellation signal.
    val _cursor = query(database, _statement, false, null)
    try {
      // Columns are looked up by name, so SELECT * works regardless of column order; a missing
      // column throws.
      val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfLabel = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfDailyId = getColumnIndexOrThrow(_cursor, "dailyId")
      val _cursorIndexOfPdfDocumentId = getColumnIndexOrThrow(_cursor, "pdfDocumentId")
      val _cursorIndexOfWebpageUrl = getColumnIndexOrThrow(_cursor, "webpageUrl")
      // Presized from the row count; no matching rows yields an empty list, never null.
      val _result = ArrayList<DbDailyDocument>(_cursor.count)
      while (_cursor.moveToNext()) {
        // pdfDocumentId and webpageUrl are optional, so each is checked with isNull first; label
        // is read as non-null.
        _result.add(DbDailyDocument(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfLabel),
            _cursor.getLong(_cursorIndexOfDailyId),
            if (_cursor.isNull(_cursorIndexOfPdfDocumentId)) null else _cursor.getLong(_cursorIndexOfPdfDocumentId),
            if (_cursor.isNull(_cursorIndexOfWebpageUrl)) null else _cursor.getString(_cursorIndexOfWebpageUrl),
        ))
      }
      return _result
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if mapping a row
      // throws.
      _cursor.close()
      _statement.release()
    }
  }

  private class DailyDocumentInsertOrReplaceAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbDailyDocument>(database) {
    /**
     * nullif(?, 0) turns a bound id of 0 into NULL, so e.g. id 0 is written as NULL while id 12 is
     * written as 12.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `daily_document` (`id`,`label`,`dailyId`,`pdfDocumentId`,`webpageUrl`) VALUES (nullif(?, 0),?,?,?,?)"

    /**
     * Bind order must follow the column list in createQuery: id, label, dailyId, pdfDocumentId,
     * webpageUrl; null optionals become SQL NULL.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.label)
      statement.bindLong(3, entity.dailyId)
      val _tmpPdfDocumentId: Long? = entity.pdfDocumentId
      if (_tmpPdfDocumentId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPdfDocumentId)
      }
      val _tmpWebpageUrl: String? = entity.webpageUrl
      if (_tmpWebpageUrl == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, _tmpWebpageUrl)
      }
    }
  }

  private class DailyDocumentDeleteAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbDailyDocument>(database) {
    /**
     * Rows are matched only by id.
     */
    override fun createQuery(): String = "DELETE FROM `daily_document` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
      statement.bindLong(1, entity.id)
    }
  }

  private class DailyDocumentUpdateAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbDailyDocument>(database) {
    /**
     * UPDATE OR ABORT aborts this statement on a constraint violation; the new id is bound first
     * and the id again in slot 6 for the WHERE clause.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `daily_document` SET `id` = ?,`label` = ?,`dailyId` = ?,`pdfDocumentId` = ?,`webpageUrl` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.label)
      statement.bindLong(3, entity.dailyId)
      val _tmpPdfDocumentId: Long? = entity.pdfDocumentId
      if (_tmpPdfDocumentId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPdfDocumentId)
      }
      val _tmpWebpageUrl: String? = entity.webpageUrl
      if (_tmpWebpageUrl == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, _tmpWebpageUrl)
      }
      statement.bindLong(6, entity.id)
    }
  }

  private class DailyDocumentDeleteByDailyIdStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    /**
     * Removes all documents of one daily in a single statement.
     */
    public override fun createQuery(): String = "DELETE FROM daily_document WHERE dailyId = ?"
  }

  private class DailyDocumentInsertAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbDailyDocument>(database) {
    /**
     * Plain INSERT, so a uniqueness clash surfaces as an exception to the upsertion adapter
     * instead of silently replacing the row.
     */
    override fun createQuery(): String =
        "INSERT INTO `daily_document` (`id`,`label`,`dailyId`,`pdfDocumentId`,`webpageUrl`) VALUES (nullif(?, 0),?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.label)
      statement.bindLong(3, entity.dailyId)
      val _tmpPdfDocumentId: Long? = entity.pdfDocumentId
      if (_tmpPdfDocumentId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPdfDocumentId)
      }
      val _tmpWebpageUrl: String? = entity.webpageUrl
      if (_tmpWebpageUrl == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, _tmpWebpageUrl)
      }
    }
  }

  private class DailyDocumentUpsertUpdateAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbDailyDocument>(database) {
    /**
     * Fallback half of the upsert; it matches on the entity's id, so it rewrites the row whose id
     * clashed.
     */
    override fun createQuery(): String =
        "UPDATE `daily_document` SET `id` = ?,`label` = ?,`dailyId` = ?,`pdfDocumentId` = ?,`webpageUrl` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDailyDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.label)
      statement.bindLong(3, entity.dailyId)
      val _tmpPdfDocumentId: Long? = entity.pdfDocumentId
      if (_tmpPdfDocumentId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpPdfDocumentId)
      }
      val _tmpWebpageUrl: String? = entity.webpageUrl
      if (_tmpWebpageUrl == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, _tmpWebpageUrl)
      }
      // Slot 6 repeats the id for the WHERE clause.
      statement.bindLong(6, entity.id)
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column is bound and read as a plain long or
     * string.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
