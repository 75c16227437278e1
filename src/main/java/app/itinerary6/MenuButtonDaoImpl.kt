/*
 * Reads and writes rows of the menu_button table as DbMenuButton objects through Room, mapping
 * twelve columns to fields in a fixed order. The constructor builds each SQL statement and binder
 * once. The write methods then run those inside explicit transactions, and each reader binds its
 * arguments, walks a cursor and rebuilds DbMenuButton values the same way. Blocking methods first
 * assert they are off the main thread, suspend methods hand their work to CoroutinesRoom, and the
 * Single waits for a subscriber before it queries. In every binder, the bind indexes must follow
 * the column order written in its SQL string.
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
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbMenuButton
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Implements MenuButtonDao against one RoomDatabase. Every adapter and shared statement is tied to
 * that database and created in init, so the instance can serve any call as soon as it is
 * constructed.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class MenuButtonDaoImpl(
  __db: RoomDatabase,
) : MenuButtonDao {
  /**
   * Database that every statement and query runs against, and the source of the transaction calls
   * and main-thread checks used below.
   */
  private val __db: RoomDatabase

  /**
   * Binder for the INSERT OR REPLACE used by insertEntity. Despite its name, it is not the adapter
   * behind upsertEntitySuspend.
   */
  private val __upsertAdapterOfMenuButton: EntityInsertionAdapter<DbMenuButton>

  /**
   * Deletes a single row matched by id, binding nothing but the id.
   */
  private val __deleteAdapterOfMenuButton: EntityDeletionOrUpdateAdapter<DbMenuButton>

  /**
   * Backs update(). UPDATE OR ABORT makes a constraint violation undo this statement's changes and
   * surface as an exception.
   */
  private val __updateAdapterOfMenuButton: EntityDeletionOrUpdateAdapter<DbMenuButton>

  /**
   * Reusable compiled DELETE keyed on dailyId. acquire hands out the cached statement and release
   * gives it back, so the two calls must always be paired.
   */
  private val __preparedStmtOfDeleteByDailyId: SharedSQLiteStatement

  /**
   * Same kind of shared DELETE as the dailyId one, but matching itineraryId.
   */
  private val __preparedStmtOfDeleteByItineraryId: SharedSQLiteStatement

  /**
   * Pairs a plain INSERT with a plain UPDATE for upsertEntitySuspend. Room tries the insert first
   * and, when it fails on a uniqueness conflict, runs the update on the same object.
   */
  private val __upsertionAdapterOfMenuButton: EntityUpsertionAdapter<DbMenuButton>

  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL. A DbMenuButton with id 0 is therefore inserted
    // without an explicit key, and for an integer primary key SQLite picks the next rowid. A
    // nonzero id is kept, and with OR REPLACE any row already holding that id is removed and
    // replaced.
    this.__upsertAdapterOfMenuButton = object : EntityInsertionAdapter<DbMenuButton>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `menu_button` (`id`,`itineraryId`,`dailyId`,`label`,`segue`,`segueId`,`iconId`,`startAt`,`endAt`,`startAtRelativeTo`,`endAtRelativeTo`,`requirePersonalDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, `value`: DbMenuButton) {
        // Index 1 is the value nullif inspects, so the id is bound even when it is 0.
        statement.bindLong(1, value.id)
        val _tmpItineraryId: Long? = value.itineraryId
        // Each nullable field needs its own bindNull branch because bindLong cannot take null. The
        // same pattern repeats for every nullable column below.
        if (_tmpItineraryId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpItineraryId)
        }
        val _tmpDailyId: Long? = value.dailyId
        if (_tmpDailyId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpDailyId)
        }
        // label and segue are non-null in DbMenuButton, so they are bound without a null check.
        statement.bindString(4, value.label)
        statement.bindString(5, value.segue)
        val _tmpSegueId: Long? = value.segueId
        if (_tmpSegueId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpSegueId)
        }
        // iconId is a non-null Int widened to Long, since integers are bound to SQLite as 64-bit
        // values.
        statement.bindLong(7, value.iconId.toLong())
        val _tmpStartAt: Int? = value.startAt
        if (_tmpStartAt == null) {
          statement.bindNull(8)
        } else {
          // startAt and endAt are Ints stored as SQLite integers. A null is written as NULL and
          // reads back as null, not 0.
          statement.bindLong(8, _tmpStartAt.toLong())
        }
        val _tmpEndAt: Int? = value.endAt
        if (_tmpEndAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpEndAt.toLong())
        }
        val _tmpStartAtRelativeTo: String? = value.startAtRelativeTo
        if (_tmpStartAtRelativeTo == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpStartAtRelativeTo)
        }
        val _tmpEndAtRelativeTo: String? = value.endAtRelativeTo
        if (_tmpEndAtRelativeTo == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmpEndAtRelativeTo)
        }
        val _tmp: Boolean? = value.requirePersonalDetails
        // Booleans become integers: true binds 1, false binds 0 and null stays NULL. The readers
        // reverse this with a != 0 test.
        val _tmp_1: Int? = _tmp?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_1.toLong())
        }
      }
    }
    this.__deleteAdapterOfMenuButton = object : EntityDeletionOrUpdateAdapter<DbMenuButton>(__db) {
      public override fun createQuery(): String = "DELETE FROM `menu_button` WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, `value`: DbMenuButton) {
        statement.bindLong(1, value.id)
      }
    }
    // Binds all twelve columns and then the id again at index 13 for the WHERE clause. Both
    // positions get the same value, so an update never changes which id a row has.
    this.__updateAdapterOfMenuButton = object : EntityDeletionOrUpdateAdapter<DbMenuButton>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `menu_button` SET `id` = ?,`itineraryId` = ?,`dailyId` = ?,`label` = ?,`segue` = ?,`segueId` = ?,`iconId` = ?,`startAt` = ?,`endAt` = ?,`startAtRelativeTo` = ?,`endAtRelativeTo` = ?,`requirePersonalDetails` = ? WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, `value`: DbMenuButton) {
        statement.bindLong(1, value.id)
        val _tmpItineraryId: Long? = value.itineraryId
        if (_tmpItineraryId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpItineraryId)
        }
        val _tmpDailyId: Long? = value.dailyId
        if (_tmpDailyId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpDailyId)
        }
        statement.bindString(4, value.label)
        statement.bindString(5, value.segue)
        val _tmpSegueId: Long? = value.segueId
        if (_tmpSegueId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpSegueId)
        }
        statement.bindLong(7, value.iconId.toLong())
        val _tmpStartAt: Int? = value.startAt
        if (_tmpStartAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpStartAt.toLong())
        }
        val _tmpEndAt: Int? = value.endAt
        if (_tmpEndAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpEndAt.toLong())
        }
        val _tmpStartAtRelativeTo: String? = value.startAtRelativeTo
        if (_tmpStartAtRelativeTo == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpStartAtRelativeTo)
        }
        val _tmpEndAtRelativeTo: String? = value.endAtRelativeTo
        if (_tmpEndAtRelativeTo == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmpEndAtRelativeTo)
        }
        val _tmp: Boolean? = value.requirePersonalDetails
        val _tmp_1: Int? = _tmp?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_1.toLong())
        }
        // Index 13 fills WHERE id = ?, so only the row whose id equals the object's id is touched.
        // If no row matches, handle returns 0.
        statement.bindLong(13, value.id)
      }
    }
    // Shared statements carry no bind method, so the callers bind dailyId themselves after
    // acquire.
    this.__preparedStmtOfDeleteByDailyId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM menu_button WHERE dailyId = ?"
    }
    this.__preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM menu_button WHERE itineraryId = ?"
    }
    this.__upsertionAdapterOfMenuButton = EntityUpsertionAdapter<DbMenuButton>(
      object : EntityInsertionAdapter<DbMenuButton>(__db) {
        // Plain INSERT without OR REPLACE, so a conflicting key raises a constraint exception that
        // lets the upsertion adapter switch to the update below. nullif still makes id 0 a new
        // row.
        public override fun createQuery(): String =
            "INSERT INTO `menu_button` (`id`,`itineraryId`,`dailyId`,`label`,`segue`,`segueId`,`iconId`,`startAt`,`endAt`,`startAtRelativeTo`,`endAtRelativeTo`,`requirePersonalDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        public override fun bind(statement: SupportSQLiteStatement, `value`: DbMenuButton) {
          // Same twelve bindings in the same order as the other insert. Keep both in step with the
          // column list.
          statement.bindLong(1, value.id)
          val _tmpItineraryId: Long? = value.itineraryId
          if (_tmpItineraryId == null) {
            statement.bindNull(2)
          } else {
            statement.bindLong(2, _tmpItineraryId)
          }
          val _tmpDailyId: Long? = value.dailyId
          if (_tmpDailyId == null) {
            statement.bindNull(3)
          } else {
            statement.bindLong(3, _tmpDailyId)
          }
          statement.bindString(4, value.label)
          statement.bindString(5, value.segue)
          val _tmpSegueId: Long? = value.segueId
          if (_tmpSegueId == null) {
            statement.bindNull(6)
          } else {
            statement.bindLong(6, _tmpSegueId)
          }
          statement.bindLong(7, value.iconId.toLong())
          val _tmpStartAt: Int? = value.startAt
          if (_tmpStartAt == null) {
            statement.bindNull(8)
          } else {
            statement.bindLong(8, _tmpStartAt.toLong())
          }
          val _tmpEndAt: Int? = value.endAt
          if (_tmpEndAt == null) {
            statement.bindNull(9)
          } else {
            statement.bindLong(9, _tmpEndAt.toLong())
          }
          val _tmpStartAtRelativeTo: String? = value.startAtRelativeTo
          if (_tmpStartAtRelativeTo == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, _tmpStartAtRelativeTo)
          }
          val _tmpEndAtRelativeTo: String? = value.endAtRelativeTo
          if (_tmpEndAtRelativeTo == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmpEndAtRelativeTo)
          }
          val _tmp: Boolean? = value.requirePersonalDetails
          val _tmp_1: Int? = _tmp?.let { if (it) 1 else 0 }
          if (_tmp_1 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_1.toLong())
          }
        }
      },
      object : EntityDeletionOrUpdateAdapter<DbMenuButton>(__db) {
        // Fallback update run after an insert conflict. A plain UPDATE, which SQLite handles as
        // ABORT on conflict.
        public override fun createQuery(): String =
            "UPDATE `menu_button` SET `id` = ?,`itineraryId` = ?,`dailyId` = ?,`label` = ?,`segue` = ?,`segueId` = ?,`iconId` = ?,`startAt` = ?,`endAt` = ?,`startAtRelativeTo` = ?,`endAtRelativeTo` = ?,`requirePersonalDetails` = ? WHERE `id` = ?"

        public override fun bind(statement: SupportSQLiteStatement, `value`: DbMenuButton) {
          statement.bindLong(1, value.id)
          val _tmpItineraryId: Long? = value.itineraryId
          if (_tmpItineraryId == null) {
            statement.bindNull(2)
          } else {
            statement.bindLong(2, _tmpItineraryId)
          }
          val _tmpDailyId: Long? = value.dailyId
          if (_tmpDailyId == null) {
            statement.bindNull(3)
          } else {
            statement.bindLong(3, _tmpDailyId)
          }
          statement.bindString(4, value.label)
          statement.bindString(5, value.segue)
          val _tmpSegueId: Long? = value.segueId
          if (_tmpSegueId == null) {
            statement.bindNull(6)
          } else {
            statement.bindLong(6, _tmpSegueId)
          }
          statement.bindLong(7, value.iconId.toLong())
          val _tmpStartAt: Int? = value.startAt
          if (_tmpStartAt == null) {
            statement.bindNull(8)
          } else {
            statement.bindLong(8, _tmpStartAt.toLong())
          }
          val _tmpEndAt: Int? = value.endAt
          if (_tmpEndAt == null) {
            statement.bindNull(9)
          } else {
            statement.bindLong(9, _tmpEndAt.toLong())
          }
          val _tmpStartAtRelativeTo: String? = value.startAtRelativeTo
          if (_tmpStartAtRelativeTo == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, _tmpStartAtRelativeTo)
          }
          val _tmpEndAtRelativeTo: String? = value.endAtRelativeTo
          if (_tmpEndAtRelativeTo == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmpEndAtRelativeTo)
          }
          val _tmp: Boolean? = value.requirePersonalDetails
          val _tmp_1: Int? = _tmp?.let { if (it) 1 else 0 }
          if (_tmp_1 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_1.toLong())
          }
          // Rebinds the id for the WHERE clause, so the update reaches the row the insert collided
          // with when that conflict came from the id.
          statement.bindLong(13, value.id)
        }
      }
    )
  }

  /**
   * Returns the rowid from insertAndReturnId, including when INSERT OR REPLACE swapped out an
   * existing row with the same id. Throws on the main thread unless the database allows
   * main-thread queries.
   */
  public override fun insertEntity(obj: DbMenuButton): Long {
    __db.assertNotMainThread()
    // Unless setTransactionSuccessful runs before endTransaction, the work is rolled back, so an
    // exception from the adapter leaves the table unchanged.
    __db.beginTransaction()
    try {
      val _result: Long = __upsertAdapterOfMenuButton.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the UPDATE changed. With id as the WHERE key, that is 0 when no row has
   * obj's id.
   */
  public override fun update(obj: DbMenuButton): Int {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      val _result: Int = __updateAdapterOfMenuButton.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes every row whose dailyId equals the argument and discards the count of deleted rows.
   * Rows with a NULL dailyId never match, because NULL = ? is not true in SQL.
   */
  public override fun deleteByDailyId(dailyId: Long) {
    __db.assertNotMainThread()
    // acquire happens before the try, so the release in the outer finally always pairs with a
    // statement that was actually acquired. The argument is bound before the transaction begins.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByDailyId.acquire()
    val _argIndex: Int = 1
    _stmt.bindLong(_argIndex, dailyId)
    try {
      // The inner finally ends the transaction even if the delete throws, and the outer finally
      // then returns the statement for reuse.
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByDailyId.release(_stmt)
    }
  }

  /**
   * Same flow as deleteByDailyId but keyed on itineraryId. An itineraryId that matches nothing
   * simply deletes zero rows without error.
   */
  public override fun deleteByItineraryId(itineraryId: Long) {
    __db.assertNotMainThread()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItineraryId.acquire()
    val _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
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
   * Passing true makes CoroutinesRoom.execute run the callable in Room's transaction context, and
   * the callable still opens its own transaction, which nests inside it. Returns the inserted
   * rowid, or -1 when the adapter fell back to the update.
   */
  public override suspend fun upsertEntitySuspend(entity: DbMenuButton): Long =
      CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        // Tries the plain INSERT first. On a uniqueness conflict Room catches the constraint
        // exception and runs the UPDATE instead, so id 0 always inserts while an existing id is
        // updated in place.
        val _result: Long = __upsertionAdapterOfMenuButton.upsertAndReturnId(entity)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Blocking read of all rows for one dailyId, in whatever order SQLite returns them since there
   * is no ORDER BY. Returns an empty list, not null, when nothing matches.
   */
  public override fun findByDailyId(dailyId: Long): List<DbMenuButton> {
    val _sql: String = "SELECT * FROM menu_button WHERE dailyId = ?"
    // Takes a pooled query holder sized for one argument. The release call in the finally below
    // returns it to Room's pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, dailyId)
    __db.assertNotMainThread()
    // false means the cursor is used as returned rather than copied, and the null signal means
    // this query cannot be cancelled.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once per query. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column, for example after a schema change
      // that drops one.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
      val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
      val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
      val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "startAtRelativeTo")
      val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "endAtRelativeTo")
      val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor, "requirePersonalDetails")
      // The list is presized to the cursor's row count, so with 3 matching rows the loop adds
      // exactly 3 items without the list growing.
      val _result: MutableList<DbMenuButton> = ArrayList<DbMenuButton>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: DbMenuButton
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        // Nullable integer columns check isNull first because getLong does not report NULL, and a
        // stored NULL would otherwise be indistinguishable from a stored 0.
        val _tmpItineraryId: Long?
        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
          _tmpItineraryId = null
        } else {
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        }
        val _tmpDailyId: Long?
        if (_cursor.isNull(_cursorIndexOfDailyId)) {
          _tmpDailyId = null
        } else {
          _tmpDailyId = _cursor.getLong(_cursorIndexOfDailyId)
        }
        val _tmpLabel: String
        // label is declared non-null, so a NULL in this column would make this assignment throw a
        // NullPointerException rather than produce a label.
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
        val _tmpSegue: String
        _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
        val _tmpSegueId: Long?
        if (_cursor.isNull(_cursorIndexOfSegueId)) {
          _tmpSegueId = null
        } else {
          _tmpSegueId = _cursor.getLong(_cursorIndexOfSegueId)
        }
        val _tmpIconId: Int
        _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
        val _tmpStartAt: Int?
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmpStartAt = null
        } else {
          _tmpStartAt = _cursor.getInt(_cursorIndexOfStartAt)
        }
        val _tmpEndAt: Int?
        if (_cursor.isNull(_cursorIndexOfEndAt)) {
          _tmpEndAt = null
        } else {
          _tmpEndAt = _cursor.getInt(_cursorIndexOfEndAt)
        }
        val _tmpStartAtRelativeTo: String?
        if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) {
          _tmpStartAtRelativeTo = null
        } else {
          _tmpStartAtRelativeTo = _cursor.getString(_cursorIndexOfStartAtRelativeTo)
        }
        val _tmpEndAtRelativeTo: String?
        if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) {
          _tmpEndAtRelativeTo = null
        } else {
          _tmpEndAtRelativeTo = _cursor.getString(_cursorIndexOfEndAtRelativeTo)
        }
        val _tmpRequirePersonalDetails: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRequirePersonalDetails)
        }
        // Reverses the bind mapping: 0 reads as false, any other integer as true (a stored 2 also
        // gives true), and NULL stays null.
        _tmpRequirePersonalDetails = _tmp?.let { it != 0 }
        // Constructor arguments follow the table's column order. Adding a column means updating
        // every reader and all four binders together.
        _item = DbMenuButton(_tmpId, _tmpItineraryId, _tmpDailyId, _tmpLabel, _tmpSegue, _tmpSegueId,
            _tmpIconId, _tmpStartAt, _tmpEndAt, _tmpStartAtRelativeTo, _tmpEndAtRelativeTo,
            _tmpRequirePersonalDetails)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the query is released, and both happen even when a read throws
      // partway through the rows.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Suspending read of every row for one itineraryId. Passing false runs it through CoroutinesRoom
   * without a transaction, and the cancellation signal lets coroutine cancellation interrupt a
   * query already in progress.
   */
  public override suspend fun findByItineraryId(itineraryId: Long): List<DbMenuButton> {
    val _sql: String = "SELECT * FROM menu_button WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // The same signal goes to both execute and query, which is what links cancelling the coroutine
    // to stopping the cursor work.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        object : Callable<List<DbMenuButton>> {
      public override fun call(): List<DbMenuButton> {
        // No assertNotMainThread here, because CoroutinesRoom.execute decides which thread runs
        // the callable.
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
          val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
          val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
          val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
          val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
          val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
          val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
          val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "startAtRelativeTo")
          val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "endAtRelativeTo")
          val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor, "requirePersonalDetails")
          val _result: MutableList<DbMenuButton> = ArrayList<DbMenuButton>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: DbMenuButton
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpItineraryId: Long?
            if (_cursor.isNull(_cursorIndexOfItineraryId)) {
              _tmpItineraryId = null
            } else {
              _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            }
            val _tmpDailyId: Long?
            if (_cursor.isNull(_cursorIndexOfDailyId)) {
              _tmpDailyId = null
            } else {
              _tmpDailyId = _cursor.getLong(_cursorIndexOfDailyId)
            }
            val _tmpLabel: String
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
            val _tmpSegue: String
            _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
            val _tmpSegueId: Long?
            if (_cursor.isNull(_cursorIndexOfSegueId)) {
              _tmpSegueId = null
            } else {
              _tmpSegueId = _cursor.getLong(_cursorIndexOfSegueId)
            }
            val _tmpIconId: Int
            _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
            val _tmpStartAt: Int?
            if (_cursor.isNull(_cursorIndexOfStartAt)) {
              _tmpStartAt = null
            } else {
              _tmpStartAt = _cursor.getInt(_cursorIndexOfStartAt)
            }
            val _tmpEndAt: Int?
            if (_cursor.isNull(_cursorIndexOfEndAt)) {
              _tmpEndAt = null
            } else {
              _tmpEndAt = _cursor.getInt(_cursorIndexOfEndAt)
            }
            val _tmpStartAtRelativeTo: String?
            if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) {
              _tmpStartAtRelativeTo = null
            } else {
              _tmpStartAtRelativeTo = _cursor.getString(_cursorIndexOfStartAtRelativeTo)
            }
            val _tmpEndAtRelativeTo: String?
            if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) {
              _tmpEndAtRelativeTo = null
            } else {
              _tmpEndAtRelativeTo = _cursor.getString(_cursorIndexOfEndAtRelativeTo)
            }
            val _tmpRequirePersonalDetails: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRequirePersonalDetails)
            }
            _tmpRequirePersonalDetails = _tmp?.let { it != 0 }
            _item = DbMenuButton(_tmpId, _tmpItineraryId, _tmpDailyId, _tmpLabel, _tmpSegue,
                _tmpSegueId, _tmpIconId, _tmpStartAt, _tmpEndAt, _tmpStartAtRelativeTo,
                _tmpEndAtRelativeTo, _tmpRequirePersonalDetails)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Each call to this suspend function acquires a fresh statement, so releasing it after
          // its one run is enough.
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns a Single that queries only when subscribed, on whatever scheduler the subscriber
   * chooses. Unlike the blocking readers, nothing here checks for the main thread. The statement
   * bound here is shared by every subscription, so each one reruns the same query with the same
   * itineraryId.
   */
  public override fun findByItineraryIdAsSingle(itineraryId: Long): Single<List<DbMenuButton>> {
    val _sql: String = "SELECT * FROM menu_button WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // fromCallable emits the list as its single value, and an exception thrown by the query
    // reaches the subscriber as onError.
    return Single.fromCallable(object : Callable<List<DbMenuButton>> {
      public override fun call(): List<DbMenuButton> {
        // Only the cursor is closed in this finally. The statement stays bound so later
        // subscriptions can run it again.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
          val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
          val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
          val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
          val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
          val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
          val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
          val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "startAtRelativeTo")
          val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "endAtRelativeTo")
          val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor, "requirePersonalDetails")
          val _result: MutableList<DbMenuButton> = ArrayList<DbMenuButton>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: DbMenuButton
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpItineraryId: Long?
            if (_cursor.isNull(_cursorIndexOfItineraryId)) {
              _tmpItineraryId = null
            } else {
              _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            }
            val _tmpDailyId: Long?
            if (_cursor.isNull(_cursorIndexOfDailyId)) {
              _tmpDailyId = null
            } else {
              _tmpDailyId = _cursor.getLong(_cursorIndexOfDailyId)
            }
            val _tmpLabel: String
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
            val _tmpSegue: String
            _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
            val _tmpSegueId: Long?
            if (_cursor.isNull(_cursorIndexOfSegueId)) {
              _tmpSegueId = null
            } else {
              _tmpSegueId = _cursor.getLong(_cursorIndexOfSegueId)
            }
            val _tmpIconId: Int
            _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
            val _tmpStartAt: Int?
            if (_cursor.isNull(_cursorIndexOfStartAt)) {
              _tmpStartAt = null
            } else {
              _tmpStartAt = _cursor.getInt(_cursorIndexOfStartAt)
            }
            val _tmpEndAt: Int?
            if (_cursor.isNull(_cursorIndexOfEndAt)) {
              _tmpEndAt = null
            } else {
              _tmpEndAt = _cursor.getInt(_cursorIndexOfEndAt)
            }
            val _tmpStartAtRelativeTo: String?
            if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) {
              _tmpStartAtRelativeTo = null
            } else {
              _tmpStartAtRelativeTo = _cursor.getString(_cursorIndexOfStartAtRelativeTo)
            }
            val _tmpEndAtRelativeTo: String?
            if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) {
              _tmpEndAtRelativeTo = null
            } else {
              _tmpEndAtRelativeTo = _cursor.getString(_cursorIndexOfEndAtRelativeTo)
            }
            val _tmpRequirePersonalDetails: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRequirePersonalDetails)
            }
            _tmpRequirePersonalDetails = _tmp?.let { it != 0 }
            _item = DbMenuButton(_tmpId, _tmpItineraryId, _tmpDailyId, _tmpLabel, _tmpSegue,
                _tmpSegueId, _tmpIconId, _tmpStartAt, _tmpEndAt, _tmpStartAtRelativeTo,
                _tmpEndAtRelativeTo, _tmpRequirePersonalDetails)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query is released only once the callable is garbage-collected,
      // since the Single may be subscribed to more than once.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking lookup of at most one row matching both itineraryId and segue, returning null when
   * none match. With no ORDER BY, which row LIMIT 1 yields when several match is left to SQLite.
   */
  public override fun findByItineraryIdAndSegue(itineraryId: Long, segue: String): DbMenuButton? {
    val _sql: String =
        "SELECT * FROM menu_button WHERE itineraryId = ? AND segue = ? LIMIT 1"
    // Two arguments: index 1 takes itineraryId and index 2 takes the segue string, matching the
    // order of the placeholders in the SQL.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindString(_argIndex, segue)
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
      val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
      val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
      val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "startAtRelativeTo")
      val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor, "endAtRelativeTo")
      val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor, "requirePersonalDetails")
      val _result: DbMenuButton?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpItineraryId: Long?
        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
          _tmpItineraryId = null
        } else {
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        }
        val _tmpDailyId: Long?
        if (_cursor.isNull(_cursorIndexOfDailyId)) {
          _tmpDailyId = null
        } else {
          _tmpDailyId = _cursor.getLong(_cursorIndexOfDailyId)
        }
        val _tmpLabel: String
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
        val _tmpSegue: String
        _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
        val _tmpSegueId: Long?
        if (_cursor.isNull(_cursorIndexOfSegueId)) {
          _tmpSegueId = null
        } else {
          _tmpSegueId = _cursor.getLong(_cursorIndexOfSegueId)
        }
        val _tmpIconId: Int
        _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
        val _tmpStartAt: Int?
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmpStartAt = null
        } else {
          _tmpStartAt = _cursor.getInt(_cursorIndexOfStartAt)
        }
        val _tmpEndAt: Int?
        if (_cursor.isNull(_cursorIndexOfEndAt)) {
          _tmpEndAt = null
        } else {
          _tmpEndAt = _cursor.getInt(_cursorIndexOfEndAt)
        }
        val _tmpStartAtRelativeTo: String?
        if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) {
          _tmpStartAtRelativeTo = null
        } else {
          _tmpStartAtRelativeTo = _cursor.getString(_cursorIndexOfStartAtRelativeTo)
        }
        val _tmpEndAtRelativeTo: String?
        if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) {
          _tmpEndAtRelativeTo = null
        } else {
          _tmpEndAtRelativeTo = _cursor.getString(_cursorIndexOfEndAtRelativeTo)
        }
        val _tmpRequirePersonalDetails: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRequirePersonalDetails)
        }
        _tmpRequirePersonalDetails = _tmp?.let { it != 0 }
        _result = DbMenuButton(_tmpId, _tmpItineraryId, _tmpDailyId, _tmpLabel, _tmpSegue,
            _tmpSegueId, _tmpIconId, _tmpStartAt, _tmpEndAt, _tmpStartAtRelativeTo,
            _tmpEndAtRelativeTo, _tmpRequirePersonalDetails)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column here maps directly to a Long, Int, String or
     * Boolean field, with no type converter involved.
     */
    public fun getRequiredConverters(): List<Class<*>> = kotlin.collections.emptyList()
  }
}
