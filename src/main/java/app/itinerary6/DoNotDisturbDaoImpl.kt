/*
 * Stores DbDoNotDisturb rows in the donotdisturbs table, keyed by itinerary. It exposes the row
 * for an itinerary as a Flow that re-queries whenever that table changes. The writes are
 * insert-or-replace, delete by itinerary and an update of validUntil. Each runs in its own
 * transaction on the calling thread and fails fast if called from inside a suspending transaction.
 * The delete and update SQL are compiled once per instance, borrowed with acquire and released
 * after each use, while the Flow's query statement stays bound for the life of the flow.
 */
package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbDoNotDisturb
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class DoNotDisturbDaoImpl(
  __db: RoomDatabase,
) : DoNotDisturbDao {
  private val database: RoomDatabase

  /**
   * INSERT OR REPLACE, so inserting a row that conflicts on a unique key replaces the existing
   * one.
   */
  private val insertOrReplaceAdapter: EntityInsertionAdapter<DbDoNotDisturb>

  /**
   * Deletes all rows for an itinerary.
   */
  private val deleteStatement: SharedSQLiteStatement

  /**
   * Sets validUntil for every row of an itinerary.
   */
  private val updateStatement: SharedSQLiteStatement

  init {
    database = __db
    insertOrReplaceAdapter = DoNotDisturbInsertOrReplaceAdapter(__db)
    deleteStatement = DoNotDisturbDeleteStatement(__db)
    updateStatement = DoNotDisturbUpdateStatement(__db)
  }

  override fun deleteByItineraryId(itineraryId: Long) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteStatement.acquire()
    var _argIndex: Int = 1
    // itineraryId fills the only placeholder, at index 1.
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      database.beginTransaction()
      try {
        // The count of deleted rows is ignored; an itinerary with no row is not an error.
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      // Returned in finally so a failing delete does not keep the shared statement checked out.
      deleteStatement.release(_stmt)
    }
  }

  override fun insertAndReturnId(doNotDisturb: DbDoNotDisturb): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // Returns the row id SQLite assigned to the written row.
      val _result: Long = insertOrReplaceAdapter.insertAndReturnId(doNotDisturb)
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  override fun getByItineraryId(itineraryId: Long): Flow<DbDoNotDisturb> {
    val _sql: String = "SELECT * FROM donotdisturbs WHERE itineraryId = ?"
    // Bound once here; every re-run of the flow's callable reuses this same bound statement, which
    // is why call does not release it.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // Observes only donotdisturbs: any committed write to that table re-runs call and emits the
    // new row, while writes to other tables do not.
    return CoroutinesRoom.createFlow(database, false, arrayOf<String>("donotdisturbs"), object : Callable<DbDoNotDisturb> {
      override fun call(): DbDoNotDisturb {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _cursorIndexOfRequestedAt: Int = getColumnIndexOrThrow(_cursor, "requestedAt")
          val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_cursor, "time")
          val _cursorIndexOfBookingName: Int = getColumnIndexOrThrow(_cursor, "bookingName")
          val _cursorIndexOfRoomNumber: Int = getColumnIndexOrThrow(_cursor, "roomNumber")
          val _cursorIndexOfDeviceToken: Int = getColumnIndexOrThrow(_cursor, "deviceToken")
          val _cursorIndexOfValidUntil: Int = getColumnIndexOrThrow(_cursor, "validUntil")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _result: DbDoNotDisturb
          // Only the first row is read; if several rows share the itinerary id, the rest are
          // ignored.
          if (_cursor.moveToFirst()) {
            val _tmpRequestedAt: Long
            _tmpRequestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
            val _tmpTime: Int
            // time is stored as an integer and read back as Int; the adapter writes it with
            // toLong.
            _tmpTime = _cursor.getInt(_cursorIndexOfTime)
            val _tmpBookingName: String
            _tmpBookingName = _cursor.getString(_cursorIndexOfBookingName)
            val _tmpRoomNumber: String?
            if (_cursor.isNull(_cursorIndexOfRoomNumber)) {
              _tmpRoomNumber = null
            } else {
              _tmpRoomNumber = _cursor.getString(_cursorIndexOfRoomNumber)
            }
            val _tmpDeviceToken: String
            _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken)
            val _tmpValidUntil: Long
            _tmpValidUntil = _cursor.getLong(_cursorIndexOfValidUntil)
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            _result = DbDoNotDisturb(_tmpRequestedAt,_tmpTime,_tmpBookingName,_tmpRoomNumber,_tmpDeviceToken,_tmpValidUntil,_tmpItineraryId)
          } else {
            // An itinerary with no row makes the query throw, which reaches the Flow's collector
            // as an error rather than an emitted null.
            throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.example.app.components.database.model.DbDoNotDisturb>.")
          }
          return _result
        } finally {
          // Only the cursor is closed here.
          _cursor.close()
        }
      }

      // The query is released only when the flow's callable is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  override fun updateValidUntil(itineraryId: Long, validUntil: Long) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = updateStatement.acquire()
    var _argIndex: Int = 1
    // Binding order follows the SQL: validUntil is the first placeholder and itineraryId the
    // second; swapping them would update the wrong rows.
    _stmt.bindLong(_argIndex, validUntil)
    _argIndex = 2
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      database.beginTransaction()
      try {
        // Every row with this itineraryId gets the new validUntil; zero matches changes nothing
        // and raises no error.
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      updateStatement.release(_stmt)
    }
  }

  private class DoNotDisturbInsertOrReplaceAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbDoNotDisturb>(database) {
    /**
     * The column list and placeholders are in the order bind fills them, one slot per field.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `donotdisturbs` (`requestedAt`,`time`,`bookingName`,`roomNumber`,`deviceToken`,`validUntil`,`itineraryId`) VALUES (?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDoNotDisturb) {
      statement.bindLong(1, entity.requestedAt)
      // The Int time is widened to long because the statement binds integers as 64-bit values.
      statement.bindLong(2, entity.time.toLong())
      statement.bindString(3, entity.bookingName)
      val _tmpRoomNumber: String? = entity.roomNumber
      if (_tmpRoomNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpRoomNumber)
      }
      statement.bindString(5, entity.deviceToken)
      statement.bindLong(6, entity.validUntil)
      statement.bindLong(7, entity.itineraryId)
    }
  }

  private class DoNotDisturbDeleteStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM donotdisturbs WHERE itineraryId = ?"
  }

  private class DoNotDisturbUpdateStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE donotdisturbs SET validUntil = ? WHERE itineraryId = ?"
  }

  public companion object {
    /**
     * Empty because every field maps to a plain SQLite type.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
