/*
 * Persists ScreenLabel rows in the screen_label table, where a row is addressed by the pair of
 * itineraryId and screen, and looks up the label for one such pair. Writes come in three kinds. A
 * suspend upsert tries a plain INSERT and falls back to an UPDATE on a uniqueness clash. A
 * blocking insert replaces conflicting rows, and a blocking delete removes every label of an
 * itinerary. Each write runs in its own transaction, and the blocking ones refuse to run inside a
 * suspending transaction; getLabel is a cancellable suspend query that returns null when nothing
 * matches.
 */
package app.itinerary6

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.ScreenLabel
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class ScreenLabelDaoImpl(
  __db: RoomDatabase,
) : ScreenLabelDao {
  private val database: RoomDatabase

  /**
   * Backs insertAndReturnId; INSERT OR REPLACE overwrites a clashing row.
   */
  private val insertOrReplaceAdapter: EntityInsertionAdapter<ScreenLabel>

  private val deleteAdapter: EntityDeletionOrUpdateAdapter<ScreenLabel>

  private val updateAdapter: EntityDeletionOrUpdateAdapter<ScreenLabel>

  /**
   * Compiled once and borrowed per call through acquire and release.
   */
  private val deleteByItineraryIdStatement: SharedSQLiteStatement

  /**
   * The insert half raises on a uniqueness clash, which the adapter catches to run the UPDATE
   * keyed on itineraryId and screen.
   */
  private val upsertionAdapter: EntityUpsertionAdapter<ScreenLabel>

  init {
    database = __db
    insertOrReplaceAdapter = ScreenLabelInsertOrReplaceAdapter(__db)
    deleteAdapter = ScreenLabelDeleteAdapter(__db)
    updateAdapter = ScreenLabelUpdateAdapter(__db)
    deleteByItineraryIdStatement = ScreenLabelDeleteByItineraryIdStatement(__db)
    upsertionAdapter = EntityUpsertionAdapter<ScreenLabel>(
        ScreenLabelInsertAdapter(__db),
        ScreenLabelUpdateStatement(__db)
    )
  }

  /**
   * Runs the upsert through CoroutinesRoom in transaction mode; returns the new row id after an
   * insert, or -1 when Room took the update path.
   */
  public override suspend fun upsertAndReturnId(obj: ScreenLabel): Long = CoroutinesRoom.execute(database, true,
      object : Callable<Long> {
    override fun call(): Long {
      database.beginTransaction()
      try {
        val _result: Long = upsertionAdapter.upsertAndReturnId(obj)
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
      }
    }
  });

  override fun deleteByItineraryId(itineraryId: Long) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByItineraryIdStatement.acquire()
    var _argIndex: Int = 1
    // Removes every label of the itinerary across all screens.
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      database.beginTransaction()
      try {
        // The deleted-row count is ignored, so an itinerary with no labels passes silently.
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      // Handed back in finally, even if the delete throws.
      deleteByItineraryIdStatement.release(_stmt)
    }
  }

  public override fun insertAndReturnId(obj: ScreenLabel): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // Returns the row id of the written row; a clash on the key replaces the old label.
      val _result: Long = insertOrReplaceAdapter.insertAndReturnId(obj)
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  public override suspend fun getLabel(itineraryId: Long, screen: String): String? {
    val _sql: String = "SELECT label FROM screen_label WHERE itineraryId = ? AND screen = ?"
    // Two bind slots, itineraryId at 1 and screen at 2, in the order of the WHERE clause.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindString(_argIndex, screen)
    // Lets cancelling the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // Runs outside a transaction; the statement is used once and released inside call.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<String?> {
      override fun call(): String? {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _result: String?
          if (_cursor.moveToFirst()) {
            // Column 0 is label, the only selected column; a stored NULL label and a missing row
            // both come back as null, e.g. a query for a screen never labelled returns null.
            if (_cursor.isNull(0)) {
              _result = null
            } else {
              _result = _cursor.getString(0)
            }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // Released here because this statement is not reused after its single run.
          _statement.release()
        }
      }
    })
  }

  private class ScreenLabelInsertOrReplaceAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<ScreenLabel>(database) {
    /**
     * Three columns are bound in the order itineraryId, screen, label; label is bound as non-null.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `screen_label` (`itineraryId`,`screen`,`label`) VALUES (?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindString(2, entity.screen)
      statement.bindString(3, entity.label)
    }
  }

  private class ScreenLabelDeleteAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<ScreenLabel>(database) {
    /**
     * Matches on both key parts, so only the label for one screen of one itinerary is removed.
     */
    override fun createQuery(): String =
        "DELETE FROM `screen_label` WHERE `itineraryId` = ? AND `screen` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindString(2, entity.screen)
    }
  }

  private class ScreenLabelUpdateAdapter(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<ScreenLabel>(database) {
    /**
     * The pair is bound twice: the new values in slots 1 to 3 and the current key in slots 4 and 5
     * for the WHERE clause.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `screen_label` SET `itineraryId` = ?,`screen` = ?,`label` = ? WHERE `itineraryId` = ? AND `screen` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindString(2, entity.screen)
      statement.bindString(3, entity.label)
      statement.bindLong(4, entity.itineraryId)
      statement.bindString(5, entity.screen)
    }
  }

  private class ScreenLabelDeleteByItineraryIdStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    /**
     * Unlike the delete adapter, this matches on itineraryId alone.
     */
    public override fun createQuery(): String = "DELETE FROM screen_label WHERE itineraryId = ?"
  }

  private class ScreenLabelInsertAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<ScreenLabel>(database) {
    /**
     * Plain INSERT, so the upsertion adapter sees the clash instead of a silent replace.
     */
    override fun createQuery(): String =
        "INSERT INTO `screen_label` (`itineraryId`,`screen`,`label`) VALUES (?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindString(2, entity.screen)
      statement.bindString(3, entity.label)
    }
  }

  private class ScreenLabelUpdateStatement(
    database: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<ScreenLabel>(database) {
    /**
     * Upsert fallback: rewrites the label of the row whose itineraryId and screen clashed.
     */
    override fun createQuery(): String =
        "UPDATE `screen_label` SET `itineraryId` = ?,`screen` = ?,`label` = ? WHERE `itineraryId` = ? AND `screen` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindString(2, entity.screen)
      statement.bindString(3, entity.label)
      statement.bindLong(4, entity.itineraryId)
      statement.bindString(5, entity.screen)
    }
  }

  public companion object {
    /**
     * Empty because every column is a long or string.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
