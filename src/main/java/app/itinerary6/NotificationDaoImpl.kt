/*
 * Stores and reads rows of the notification table through Room on SQLite, turning each row into a
 * DbNotification and back. Writes go through entity adapters and shared single-purpose statements
 * that are built once in the constructor and borrowed by the methods. The entity adapters are
 * insert-or-replace, delete by id and update by id, plus an upsert pair that tries a plain insert
 * and falls back to an update. Reads take a pooled RoomSQLiteQuery, bind its arguments, walk a
 * cursor and find every column by name. The blocking, Rx and suspend methods all repeat the same
 * steps, and the Rx and suspend ones wrap them in a Callable that runs later. The converter in
 * __converters turns NotificationType into an integer and RelativeTarget into a string on every
 * write, and reverses both on every read. Each write runs inside a transaction that is committed
 * only if its statement returns without throwing.
 */
package app.itinerary6

import android.database.Cursor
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
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.TypeConverters
import app.db.DbNotification
import app.db.DbPostNotification
import app.db.NotificationType
import app.db.RelativeTarget
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Constructing this object runs no SQL. It only creates adapter and statement objects. Each of
 * those compiles its SQL the first time it is acquired, so a bad SQL string shows up on the first
 * call that uses it, not here.
 */
class NotificationDaoImpl(
  __db: RoomDatabase,
) : NotificationDao {
  /**
   * The database behind every transaction, query and compiled statement in this class. It is
   * assigned in init from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole entity with INSERT OR REPLACE and returns the rowid. insertAndGetId is the only
   * method shown that uses it.
   */
  private val __insertionAdapterOfDbNotification: EntityInsertionAdapter<DbNotification>

  /**
   * One converter serves every bind and every row read. priorityToInt and intToPriority handle the
   * type column, and statusToString and stringToStatus handle relativeTo. Because reads and writes
   * share it, a value written by one method reads back the same through any other.
   */
  private val __converters: TypeConverters = TypeConverters()

  /**
   * Deletes by primary key only. deleteAll passes each entity of its list through it.
   */
  private val __deletionAdapterOfDbNotification: EntityDeletionOrUpdateAdapter<DbNotification>

  /**
   * Rewrites all twenty columns of the row whose id equals the entity's notificationId, using
   * UPDATE OR ABORT. upsertNotificationCompletable is its caller.
   */
  private val __updateAdapterOfDbNotification: EntityDeletionOrUpdateAdapter<DbNotification>

  /**
   * Sets isRead = 1 on the row with one id. deleteNotificationById borrows it, so that method
   * changes a flag rather than removing the row.
   */
  private val __preparedStmtOfMarkAsReadById: SharedSQLiteStatement

  /**
   * Sets isRead = 1 on the rows of one itinerary whose notifiedAt is anything but -1.
   * deleteNotificationSuspend borrows it.
   */
  private val __preparedStmtOfMarkItineraryAsRead: SharedSQLiteStatement

  /**
   * Returns the rows of one itinerary and type to isRead = 0 and notifiedAt = -1. That is the same
   * value getNotificationsByType, getAllNotificationsOfType and
   * removeTimedNotificationsByItineraryId filter on, so the rows show up in those methods again.
   */
  private val __preparedStmtOfResetNotified: SharedSQLiteStatement

  /**
   * Overwrites notifiedAt on one row by id. setNotificationState borrows it.
   */
  private val __preparedStmtOfSetNotifiedAt: SharedSQLiteStatement

  /**
   * Deletes every row of one itinerary. deleteNotificationsByItineraryId and
   * cancelNotificationsForItinerary both borrow this same statement object.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement

  /**
   * Deletes every row whose inspiration column equals the bound id.
   */
  private val __preparedStmtOfDeleteByInspiration: SharedSQLiteStatement

  /**
   * Insert-then-update pair behind insert(). A plain INSERT is tried first. Only when SQLite
   * reports a uniqueness conflict is the same entity written through the UPDATE half.
   */
  private val __upsertionAdapterOfDbNotification: EntityUpsertionAdapter<DbNotification>

  /**
   * __db is assigned first. __converters already holds its instance because its initializer is
   * declared above this block, and the adapters read both when they later bind.
   */
  init {
    this.__db = __db
    // The column list in the SQL fixes every bind index below. For example, 1 is id, 4 is type, 8
    // is itinerary, 18 is relativeTo and 20 is flightId. Adding or reordering a column means
    // shifting the indexes in this bind and in the three other twenty-column binds.
    this.__insertionAdapterOfDbNotification = object : EntityInsertionAdapter<DbNotification>(__db) {
      override fun createQuery(): String {
          // nullif(?, 0) turns a notificationId of 0 into NULL, so no row is written with key 0.
          // With an integer primary key, SQLite then picks the next rowid. OR REPLACE removes any
          // existing row with the same key before writing. Example: id 0 inserts a fresh row and
          // insertAndReturnId reports its new rowid; id 42 replaces row 42 and returns 42.
          val _sql: String =
              "INSERT OR REPLACE INTO `notification` (`id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
          return _sql
      }

      // Every nullable field is checked and bound with bindNull when absent, so the column holds
      // SQL NULL rather than a default such as 0 or an empty string.
      override fun bind(statement: SupportSQLiteStatement, entity: DbNotification) {
          statement.bindLong(1, entity.notificationId)
          statement.bindString(2, entity.content)
          if (entity.url == null) {
              statement.bindNull(3)
          } else {
              statement.bindString(3, entity.url)
          }
          // type is stored as the converter's integer. If priorityToInt returns null, the column
          // gets NULL. Every entity read later rejects such a row with IllegalStateException, so a
          // type that converts to null can be written here but not read back as a DbNotification.
          val _tmp: Int? = __converters.priorityToInt(entity.type)
          if (_tmp == null) {
              statement.bindNull(4)
          } else {
              statement.bindLong(4, _tmp.toLong())
          }
          statement.bindLong(5, entity.notifiedAt)
          // Booleans are written as 1 or 0. The read paths treat any nonzero integer as true, so a
          // 2 written by other SQL would still read as true.
          val _tmp_1: Int = if (entity.isRead) 1 else 0
          statement.bindLong(6, _tmp_1.toLong())
          val _tmp_2: Int = if (entity.isShowed) 1 else 0
          statement.bindLong(7, _tmp_2.toLong())
          if (entity.itineraryId == null) {
              statement.bindNull(8)
          } else {
              statement.bindLong(8, entity.itineraryId)
          }
          if (entity.inspirationId == null) {
              statement.bindNull(9)
          } else {
              statement.bindLong(9, entity.inspirationId)
          }
          if (entity.locationOfDay == null) {
              statement.bindNull(10)
          } else {
              // locationOfDay is an Int widened to Long, because bindLong is the only integer
              // bind. Reads narrow it back with getInt.
              statement.bindLong(10, entity.locationOfDay.toLong())
          }
          if (entity.latitude == null) {
              statement.bindNull(11)
          } else {
              // Coordinates go in with bindDouble and come back with getDouble. Nothing converts
              // them on the way in or out.
              statement.bindDouble(11, entity.latitude)
          }
          if (entity.longitude == null) {
              statement.bindNull(12)
          } else {
              statement.bindDouble(12, entity.longitude)
          }
          if (entity.fromDay == null) {
              statement.bindNull(13)
          } else {
              statement.bindLong(13, entity.fromDay)
          }
          if (entity.toDay == null) {
              statement.bindNull(14)
          } else {
              statement.bindLong(14, entity.toDay)
          }
          if (entity.locationName == null) {
              statement.bindNull(15)
          } else {
              statement.bindString(15, entity.locationName)
          }
          if (entity.showAt == null) {
              statement.bindNull(16)
          } else {
              statement.bindLong(16, entity.showAt)
          }
          if (entity.deliveryAt == null) {
              statement.bindNull(17)
          } else {
              statement.bindLong(17, entity.deliveryAt)
          }
          // relativeTo is stored as the converter's string, and a null result leaves the column
          // NULL. Reads hand a NULL column straight back to stringToStatus and keep whatever it
          // returns, including null, without the check that type gets.
          val _tmp_3: String? = __converters.statusToString(entity.relativeTo)
          if (_tmp_3 == null) {
              statement.bindNull(18)
          } else {
              statement.bindString(18, _tmp_3)
          }
          if (entity.createdAt == null) {
              statement.bindNull(19)
          } else {
              statement.bindLong(19, entity.createdAt!!)
          }
          if (entity.flightId == null) {
              statement.bindNull(20)
          } else {
              statement.bindLong(20, entity.flightId)
          }
      }
    }
    // Only the id is bound, so the other fields of the entity passed in have no effect on which
    // row is deleted. An id with no row deletes nothing and raises no error.
    this.__deletionAdapterOfDbNotification = object : EntityDeletionOrUpdateAdapter<DbNotification>(__db) {
      override fun createQuery(): String {
          val _sql: String = "DELETE FROM `notification` WHERE `id` = ?"
          return _sql
      }

      override fun bind(statement: SupportSQLiteStatement, entity: DbNotification) {
          statement.bindLong(1, entity.notificationId)
      }
    }
    // Indexes 1 to 20 follow the same column order as the insert, and index 21 is the WHERE id.
    // The row is found by notificationId, and its id column is rewritten to that same value.
    this.__updateAdapterOfDbNotification = object : EntityDeletionOrUpdateAdapter<DbNotification>(__db) {
      override fun createQuery(): String {
          val _sql: String =
              "UPDATE OR ABORT `notification` SET `id` = ?,`content` = ?,`url` = ?,`type` = ?,`notifiedAt` = ?,`isRead` = ?,`isShowed` = ?,`itinerary` = ?,`inspiration` = ?,`locationOfDay` = ?,`latitude` = ?,`longitude` = ?,`fromDay` = ?,`toDay` = ?,`locationName` = ?,`showAt` = ?,`deliveryAt` = ?,`relativeTo` = ?,`createdAt` = ?,`flightId` = ? WHERE `id` = ?"
          return _sql
      }

      override fun bind(statement: SupportSQLiteStatement, entity: DbNotification) {
          statement.bindLong(1, entity.notificationId)
          statement.bindString(2, entity.content)
          if (entity.url == null) {
              statement.bindNull(3)
          } else {
              statement.bindString(3, entity.url)
          }
          val _tmp: Int? = __converters.priorityToInt(entity.type)
          if (_tmp == null) {
              statement.bindNull(4)
          } else {
              statement.bindLong(4, _tmp.toLong())
          }
          statement.bindLong(5, entity.notifiedAt)
          val _tmp_1: Int = if (entity.isRead) 1 else 0
          statement.bindLong(6, _tmp_1.toLong())
          val _tmp_2: Int = if (entity.isShowed) 1 else 0
          statement.bindLong(7, _tmp_2.toLong())
          if (entity.itineraryId == null) {
              statement.bindNull(8)
          } else {
              statement.bindLong(8, entity.itineraryId)
          }
          if (entity.inspirationId == null) {
              statement.bindNull(9)
          } else {
              statement.bindLong(9, entity.inspirationId)
          }
          if (entity.locationOfDay == null) {
              statement.bindNull(10)
          } else {
              statement.bindLong(10, entity.locationOfDay.toLong())
          }
          if (entity.latitude == null) {
              statement.bindNull(11)
          } else {
              statement.bindDouble(11, entity.latitude)
          }
          if (entity.longitude == null) {
              statement.bindNull(12)
          } else {
              statement.bindDouble(12, entity.longitude)
          }
          if (entity.fromDay == null) {
              statement.bindNull(13)
          } else {
              statement.bindLong(13, entity.fromDay)
          }
          if (entity.toDay == null) {
              statement.bindNull(14)
          } else {
              statement.bindLong(14, entity.toDay)
          }
          if (entity.locationName == null) {
              statement.bindNull(15)
          } else {
              statement.bindString(15, entity.locationName)
          }
          if (entity.showAt == null) {
              statement.bindNull(16)
          } else {
              statement.bindLong(16, entity.showAt)
          }
          if (entity.deliveryAt == null) {
              statement.bindNull(17)
          } else {
              statement.bindLong(17, entity.deliveryAt)
          }
          val _tmp_3: String? = __converters.statusToString(entity.relativeTo)
          if (_tmp_3 == null) {
              statement.bindNull(18)
          } else {
              statement.bindString(18, _tmp_3)
          }
          if (entity.createdAt == null) {
              statement.bindNull(19)
          } else {
              statement.bindLong(19, entity.createdAt!!)
          }
          if (entity.flightId == null) {
              statement.bindNull(20)
          } else {
              statement.bindLong(20, entity.flightId)
          }
          // The WHERE id takes the same notificationId as index 1. An entity whose id has no row
          // updates nothing, and handle reports zero rows without throwing.
          statement.bindLong(21, entity.notificationId)
      }
    }
    // SharedSQLiteStatement gives out one compiled statement at a time. acquire reuses it when it
    // is free and compiles a separate one when another caller holds it. Each acquire must be
    // matched by a release in a finally block, or the cached statement is never reused.
    this.__preparedStmtOfMarkAsReadById = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
          val _query: String = "UPDATE notification SET isRead = 1 WHERE id = ?"
          return _query
      }
    }
    this.__preparedStmtOfMarkItineraryAsRead = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
          // IS NOT -1 is also true for rows whose notifiedAt is NULL, unlike != -1, which would
          // skip them. Example: rows with notifiedAt -1, 500 and NULL leave only the first unread.
          val _query: String =
              "UPDATE notification SET isRead = 1 WHERE itinerary =? AND notifiedAt IS NOT -1"
          return _query
      }
    }
    this.__preparedStmtOfResetNotified = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
          // Both columns change in one statement, so no reader can see a row that is unread but
          // still has an old notifiedAt, or the reverse.
          val _query: String =
              "UPDATE notification SET isRead = 0, notifiedAt = -1 WHERE itinerary =? AND type = ?"
          return _query
      }
    }
    this.__preparedStmtOfSetNotifiedAt = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
          // The bound value is setNotificationState's Int state widened to Long, so any state
          // value is written to notifiedAt exactly as passed.
          val _query: String = "UPDATE notification SET notifiedAt = ? WHERE id =?"
          return _query
      }
    }
    this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
          // There is no type or notifiedAt filter, so rows in every state of the itinerary go, not
          // just those at -1.
          val _query: String = "DELETE FROM notification WHERE itinerary = ?"
          return _query
      }
    }
    this.__preparedStmtOfDeleteByInspiration = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
          val _query: String = "DELETE FROM notification WHERE inspiration = ?"
          return _query
      }
    }
    // Room's upsert adapter runs the insertion half below. If that throws
    // SQLiteConstraintException whose message marks a unique conflict, it calls the update half
    // with the same entity. Any other constraint error is rethrown unchanged.
    this.__upsertionAdapterOfDbNotification = EntityUpsertionAdapter<DbNotification>(
        object : EntityInsertionAdapter<DbNotification>(__db) {
          override fun createQuery(): String {
              // This is a plain INSERT with no OR clause, so an existing id makes it fail, and
              // that failure is what triggers the update path. nullif(?, 0) still turns id 0 into
              // NULL, and since NULL cannot clash with an existing key, an entity with id 0 always
              // takes the insert path and never the update.
              val _sql: String =
                  "INSERT INTO `notification` (`id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
              return _sql
          }

          // These are the same twenty bindings as the insert-or-replace adapter; only the SQL verb
          // differs. A column change must be made alike here, in the replace adapter, in the
          // update adapter and in the update half below.
          override fun bind(statement: SupportSQLiteStatement, entity: DbNotification) {
              statement.bindLong(1, entity.notificationId)
              statement.bindString(2, entity.content)
              if (entity.url == null) {
                  statement.bindNull(3)
              } else {
                  statement.bindString(3, entity.url)
              }
              val _tmp: Int? = __converters.priorityToInt(entity.type)
              if (_tmp == null) {
                  statement.bindNull(4)
              } else {
                  statement.bindLong(4, _tmp.toLong())
              }
              statement.bindLong(5, entity.notifiedAt)
              val _tmp_1: Int = if (entity.isRead) 1 else 0
              statement.bindLong(6, _tmp_1.toLong())
              val _tmp_2: Int = if (entity.isShowed) 1 else 0
              statement.bindLong(7, _tmp_2.toLong())
              if (entity.itineraryId == null) {
                  statement.bindNull(8)
              } else {
                  statement.bindLong(8, entity.itineraryId)
              }
              if (entity.inspirationId == null) {
                  statement.bindNull(9)
              } else {
                  statement.bindLong(9, entity.inspirationId)
              }
              if (entity.locationOfDay == null) {
                  statement.bindNull(10)
              } else {
                  statement.bindLong(10, entity.locationOfDay.toLong())
              }
              if (entity.latitude == null) {
                  statement.bindNull(11)
              } else {
                  statement.bindDouble(11, entity.latitude)
              }
              if (entity.longitude == null) {
                  statement.bindNull(12)
              } else {
                  statement.bindDouble(12, entity.longitude)
              }
              if (entity.fromDay == null) {
                  statement.bindNull(13)
              } else {
                  statement.bindLong(13, entity.fromDay)
              }
              if (entity.toDay == null) {
                  statement.bindNull(14)
              } else {
                  statement.bindLong(14, entity.toDay)
              }
              if (entity.locationName == null) {
                  statement.bindNull(15)
              } else {
                  statement.bindString(15, entity.locationName)
              }
              if (entity.showAt == null) {
                  statement.bindNull(16)
              } else {
                  statement.bindLong(16, entity.showAt)
              }
              if (entity.deliveryAt == null) {
                  statement.bindNull(17)
              } else {
                  statement.bindLong(17, entity.deliveryAt)
              }
              val _tmp_3: String? = __converters.statusToString(entity.relativeTo)
              if (_tmp_3 == null) {
                  statement.bindNull(18)
              } else {
                  statement.bindString(18, _tmp_3)
              }
              if (entity.createdAt == null) {
                  statement.bindNull(19)
              } else {
                  statement.bindLong(19, entity.createdAt!!)
              }
              if (entity.flightId == null) {
                  statement.bindNull(20)
              } else {
                  statement.bindLong(20, entity.flightId)
              }
          }
        },
        object : EntityDeletionOrUpdateAdapter<DbNotification>(__db) {
          override fun createQuery(): String {
              val _sql: String =
                  "UPDATE `notification` SET `id` = ?,`content` = ?,`url` = ?,`type` = ?,`notifiedAt` = ?,`isRead` = ?,`isShowed` = ?,`itinerary` = ?,`inspiration` = ?,`locationOfDay` = ?,`latitude` = ?,`longitude` = ?,`fromDay` = ?,`toDay` = ?,`locationName` = ?,`showAt` = ?,`deliveryAt` = ?,`relativeTo` = ?,`createdAt` = ?,`flightId` = ? WHERE `id` = ?"
              return _sql
          }

          // These are the same twenty bindings as the update adapter, with the WHERE id at index
          // 21. The row matched is the one whose id equals the entity's notificationId.
          override fun bind(statement: SupportSQLiteStatement, entity: DbNotification) {
              statement.bindLong(1, entity.notificationId)
              statement.bindString(2, entity.content)
              if (entity.url == null) {
                  statement.bindNull(3)
              } else {
                  statement.bindString(3, entity.url)
              }
              val _tmp: Int? = __converters.priorityToInt(entity.type)
              if (_tmp == null) {
                  statement.bindNull(4)
              } else {
                  statement.bindLong(4, _tmp.toLong())
              }
              statement.bindLong(5, entity.notifiedAt)
              val _tmp_1: Int = if (entity.isRead) 1 else 0
              statement.bindLong(6, _tmp_1.toLong())
              val _tmp_2: Int = if (entity.isShowed) 1 else 0
              statement.bindLong(7, _tmp_2.toLong())
              if (entity.itineraryId == null) {
                  statement.bindNull(8)
              } else {
                  statement.bindLong(8, entity.itineraryId)
              }
              if (entity.inspirationId == null) {
                  statement.bindNull(9)
              } else {
                  statement.bindLong(9, entity.inspirationId)
              }
              if (entity.locationOfDay == null) {
                  statement.bindNull(10)
              } else {
                  statement.bindLong(10, entity.locationOfDay.toLong())
              }
              if (entity.latitude == null) {
                  statement.bindNull(11)
              } else {
                  statement.bindDouble(11, entity.latitude)
              }
              if (entity.longitude == null) {
                  statement.bindNull(12)
              } else {
                  statement.bindDouble(12, entity.longitude)
              }
              if (entity.fromDay == null) {
                  statement.bindNull(13)
              } else {
                  statement.bindLong(13, entity.fromDay)
              }
              if (entity.toDay == null) {
                  statement.bindNull(14)
              } else {
                  statement.bindLong(14, entity.toDay)
              }
              if (entity.locationName == null) {
                  statement.bindNull(15)
              } else {
                  statement.bindString(15, entity.locationName)
              }
              if (entity.showAt == null) {
                  statement.bindNull(16)
              } else {
                  statement.bindLong(16, entity.showAt)
              }
              if (entity.deliveryAt == null) {
                  statement.bindNull(17)
              } else {
                  statement.bindLong(17, entity.deliveryAt)
              }
              val _tmp_3: String? = __converters.statusToString(entity.relativeTo)
              if (_tmp_3 == null) {
                  statement.bindNull(18)
              } else {
                  statement.bindString(18, _tmp_3)
              }
              if (entity.createdAt == null) {
                  statement.bindNull(19)
              } else {
                  statement.bindLong(19, entity.createdAt!!)
              }
              if (entity.flightId == null) {
                  statement.bindNull(20)
              } else {
                  statement.bindLong(20, entity.flightId)
              }
              statement.bindLong(21, entity.notificationId)
          }
        }
    )
  }

  /**
   * Suspends while Room runs the callable on its transaction dispatcher, because the second
   * argument is true. Inside, an explicit transaction wraps the upsert. The result is the new
   * rowid when the insert half succeeds, and Room's upsertAndReturnId returns -1 after the update
   * half runs. Example: id 0 gives a fresh rowid; an existing id 7 rewrites row 7 and gives -1.
   */
  override suspend fun insert(notification: DbNotification): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    override fun call(): Long {
          // beginTransaction comes before the try and endTransaction sits in finally. Any
          // exception skips setTransactionSuccessful, so endTransaction rolls the work back
          // instead of committing it.
          __db.beginTransaction()
          try {
              // This is the only call to the upsert adapter shown, so insert() is the one path
              // where a clashing id leads to an UPDATE rather than a replace.
              val _result: Long = __upsertionAdapterOfDbNotification.upsertAndReturnId(notification)
              __db.setTransactionSuccessful()
              return _result
          } finally {
              __db.endTransaction()
          }
      }
  })

  /**
   * Blocking write that runs INSERT OR REPLACE in its own transaction and returns the rowid SQLite
   * used. Unlike insert(), a clash on id deletes the old row and writes the new one, rather than
   * updating it in place.
   */
  override fun insertAndGetId(obj: DbNotification): Long {
    // Room's guard for blocking calls: it throws when a suspending Room transaction is active
    // instead of running this call alongside it.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
        // insertAndReturnId gives the rowid of the written row. With OR REPLACE and a given id,
        // that is the same id passed in.
        val _result: Long = __insertionAdapterOfDbNotification.insertAndReturnId(obj)
        __db.setTransactionSuccessful()
        return _result
    } finally {
        __db.endTransaction()
    }
  }

  /**
   * Writes state into the notifiedAt column of row id; no other column changes. Example: state -1
   * on id 5 makes row 5 match the notifiedAt = -1 filters again. An id with no row changes
   * nothing.
   */
  override fun setNotificationState(state: Int, id: Long) {
    __db.assertNotSuspendingTransaction()
    // Arguments are bound before the transaction begins. The outer finally releases the statement
    // whether or not the update throws, so the next caller can reuse the compiled statement.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfSetNotifiedAt.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, state.toLong())
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    // Two try blocks are nested. The inner one makes sure endTransaction runs; the outer one makes
    // sure release runs even if beginTransaction throws.
    try {
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    } finally {
        // release clears the statement's bindings and frees it for the next acquire.
        __preparedStmtOfSetNotifiedAt.release(_stmt)
    }
  }

  /**
   * handleMultiple runs the id-keyed DELETE once for each entity, all inside one transaction.
   * Either every deletion commits, or, if one throws, none does. An empty list opens and commits a
   * transaction with nothing in it, and entities whose id has no row are passed over silently.
   */
  override fun deleteAll(list: List<DbNotification>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
        // Each entity is bound and executed in turn on one compiled statement, not as a single
        // statement for the whole list.
        __deletionAdapterOfDbNotification.handleMultiple(list)
        __db.setTransactionSuccessful()
    } finally {
        __db.endTransaction()
    }
  }

  /**
   * Blocking read of one row by primary key. It returns null when no row matches and throws if the
   * row's type cannot be converted.
   */
  override fun getNotificationById(id: Long): DbNotification? {
    val _sql: String = "SELECT * FROM notification WHERE id =?"
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. The release in
    // finally returns it to the pool, so it must not be touched after that.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    // Passing false means the cursor is not copied into memory first, and null means no
    // cancellation signal. The cursor is closed in finally even when mapping a row throws.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
        // Columns are found by name rather than position, so SELECT * keeps working if the table's
        // column order changes. getColumnIndexOrThrow throws IllegalArgumentException if a column
        // is missing.
        val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
        val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
        val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itinerary")
        val _cursorIndexOfInspirationId: Int =
            getColumnIndexOrThrow(_cursor, "inspiration")
        val _cursorIndexOfLocationOfDay: Int =
            getColumnIndexOrThrow(_cursor, "locationOfDay")
        val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
        val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
        val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
        val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
        val _cursorIndexOfLocationName: Int =
            getColumnIndexOrThrow(_cursor, "locationName")
        val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
        val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
        val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
        val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
        val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
        // Only the first row is read. Because id is the key the delete and update adapters use, at
        // most one row can match.
        val _result: DbNotification?
        if (_cursor.moveToFirst()) {
            val _tmpNotificationId: Long
            _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
            val _tmpContent: String
            // content has no NULL branch, to match the non-null String it fills.
            _tmpContent = _cursor.getString(_cursorIndexOfContent)
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            val _tmpType: Int?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType)
            }
            // type goes back through intToPriority. A NULL column, or an integer the converter
            // maps to null, ends the read with IllegalStateException instead of returning a row.
            val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
            if (_tmpType_1 == null) {
              throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
            }
            val _tmpNotifiedAt: Long
            _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
            val _tmpIsRead: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsRead)
            // Any nonzero stored value counts as true, so 1 and any other nonzero integer both
            // give isRead = true.
            _tmpIsRead = _tmp != 0
            val _tmpIsShowed: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowed)
            _tmpIsShowed = _tmp_1 != 0
            val _tmpItineraryId: Long?
            if (_cursor.isNull(_cursorIndexOfItineraryId)) {
              _tmpItineraryId = null
            } else {
              _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            }
            val _tmpInspirationId: Long?
            if (_cursor.isNull(_cursorIndexOfInspirationId)) {
              _tmpInspirationId = null
            } else {
              _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
            }
            val _tmpLocationOfDay: Int?
            if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
              _tmpLocationOfDay = null
            } else {
              _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
            }
            val _tmpLatitude: Double?
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            }
            val _tmpLongitude: Double?
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            }
            val _tmpFromDay: Long?
            if (_cursor.isNull(_cursorIndexOfFromDay)) {
              _tmpFromDay = null
            } else {
              _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
            }
            val _tmpToDay: Long?
            if (_cursor.isNull(_cursorIndexOfToDay)) {
              _tmpToDay = null
            } else {
              _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
            }
            val _tmpLocationName: String?
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
            }
            val _tmpShowAt: Long?
            if (_cursor.isNull(_cursorIndexOfShowAt)) {
              _tmpShowAt = null
            } else {
              _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
            }
            val _tmpDeliveryAt: Long?
            if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
              _tmpDeliveryAt = null
            } else {
              _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
            }
            val _tmpRelativeTo: String?
            if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
              _tmpRelativeTo = null
            } else {
              _tmpRelativeTo = _cursor.getString(_cursorIndexOfRelativeTo)
            }
            // relativeTo is turned back into RelativeTarget without a null check, so a NULL column
            // or an unmapped string can leave it null in the entity.
            val _tmpRelativeTo_1: RelativeTarget? = __converters.stringToStatus(_tmpRelativeTo)
            val _tmpCreatedAt: Long?
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
            }
            val _tmpFlightId: Long?
            if (_cursor.isNull(_cursorIndexOfFlightId)) {
              _tmpFlightId = null
            } else {
              _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
            }
            // The constructor arguments are positional and follow DbNotification's parameter
            // order. A change to that order must be mirrored in every one of these mapping blocks.
            _result =
                DbNotification(_tmpNotificationId,_tmpContent,_tmpUrl,_tmpType_1,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItineraryId,_tmpInspirationId,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo_1,_tmpCreatedAt,_tmpFlightId)
        } else {
          _result = null
        }
        return _result
    } finally {
        // Closing the cursor and releasing the query happen after _result is computed, so the
        // returned entity does not depend on either.
        _cursor.close()
        _statement.release()
    }
  }

  /**
   * Runs the shared mark-as-read statement: the row with this id gets isRead = 1 and stays in the
   * table. Completable.fromCallable does nothing until subscribed. The work runs on whichever
   * thread subscribes, with no assertNotSuspendingTransaction check, and every new subscription
   * repeats the update.
   */
  override fun deleteNotificationById(id: Long): Completable {
    return Completable.fromCallable(object : Callable<Unit> {
      override fun call() {
          // acquire happens inside call, so the shared statement is held only while one
          // subscription's update runs, not for the life of the Completable.
          val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkAsReadById.acquire()
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, id)
          try {
              __db.beginTransaction()
              try {
                  _stmt.executeUpdateDelete()
                  __db.setTransactionSuccessful()
              } finally {
                  __db.endTransaction()
              }
          } finally {
              __preparedStmtOfMarkAsReadById.release(_stmt)
          }
      }
    })
  }

  /**
   * Binds id as an itinerary id, not as a notification id, and runs the mark-itinerary-as-read
   * statement; no row is deleted. CoroutinesRoom.execute with true runs it on Room's transaction
   * dispatcher and suspends the caller until the commit. Example: itinerary 3 with rows at
   * notifiedAt -1 and 1000 marks only the second as read.
   */
  override suspend fun deleteNotificationSuspend(id: Long) = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    override fun call() {
          // The statement is acquired on the dispatcher thread inside call, and it is released
          // there before execute resumes the caller.
          val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkItineraryAsRead.acquire()
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, id)
          try {
              __db.beginTransaction()
              try {
                  _stmt.executeUpdateDelete()
                  __db.setTransactionSuccessful()
              } finally {
                  __db.endTransaction()
              }
          } finally {
              __preparedStmtOfMarkItineraryAsRead.release(_stmt)
          }
      }
  })

  /**
   * Lists an itinerary's rows of one type whose notifiedAt is still -1. Row order is whatever
   * SQLite yields, since there is no ORDER BY. No match gives an empty list, never null.
   */
  override fun getNotificationsByType(itineraryId: Long, type: NotificationType):
      List<DbNotification> {
    val _sql: String =
        "SELECT * FROM notification WHERE itinerary =? AND type =? AND notifiedAt = -1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // The type is converted exactly as on writes, so the comparison is integer to integer. A type
    // that converts to null binds NULL, and type = NULL matches no row, so the list comes back
    // empty.
    val _tmp: Int? = __converters.priorityToInt(type)
    if (_tmp == null) {
        _statement.bindNull(_argIndex)
    } else {
        _statement.bindLong(_argIndex, _tmp.toLong())
    }
    // The check comes after binding but before the query opens, so a misplaced call fails before
    // any cursor is created.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
        val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
        val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
        val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itinerary")
        val _cursorIndexOfInspirationId: Int =
            getColumnIndexOrThrow(_cursor, "inspiration")
        val _cursorIndexOfLocationOfDay: Int =
            getColumnIndexOrThrow(_cursor, "locationOfDay")
        val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
        val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
        val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
        val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
        val _cursorIndexOfLocationName: Int =
            getColumnIndexOrThrow(_cursor, "locationName")
        val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
        val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
        val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
        val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
        val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
        // getCount sizes the list to the row count up front, so adding the items causes no
        // regrowth.
        val _result: MutableList<DbNotification> = ArrayList<DbNotification>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: DbNotification
          val _tmpNotificationId: Long
          _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
          val _tmpContent: String
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
          val _tmpUrl: String?
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          }
          val _tmpType: Int?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType)
          }
          // A stored type that converts to null aborts the whole list with IllegalStateException;
          // rows already mapped are discarded.
          val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
          if (_tmpType_1 == null) {
            throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
          }
          val _tmpNotifiedAt: Long
          _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
          val _tmpIsRead: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead)
          _tmpIsRead = _tmp_1 != 0
          val _tmpIsShowed: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowed)
          _tmpIsShowed = _tmp_2 != 0
          val _tmpItineraryId: Long?
          if (_cursor.isNull(_cursorIndexOfItineraryId)) {
            _tmpItineraryId = null
          } else {
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          }
          val _tmpInspirationId: Long?
          if (_cursor.isNull(_cursorIndexOfInspirationId)) {
            _tmpInspirationId = null
          } else {
            _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
          }
          val _tmpLocationOfDay: Int?
          if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
            _tmpLocationOfDay = null
          } else {
            _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
          }
          val _tmpLatitude: Double?
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
          }
          val _tmpFromDay: Long?
          if (_cursor.isNull(_cursorIndexOfFromDay)) {
            _tmpFromDay = null
          } else {
            _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
          }
          val _tmpToDay: Long?
          if (_cursor.isNull(_cursorIndexOfToDay)) {
            _tmpToDay = null
          } else {
            _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
          }
          val _tmpLocationName: String?
          if (_cursor.isNull(_cursorIndexOfLocationName)) {
            _tmpLocationName = null
          } else {
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
          }
          val _tmpShowAt: Long?
          if (_cursor.isNull(_cursorIndexOfShowAt)) {
            _tmpShowAt = null
          } else {
            _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
          }
          val _tmpDeliveryAt: Long?
          if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
            _tmpDeliveryAt = null
          } else {
            _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
          }
          val _tmpRelativeTo: String?
          if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
            _tmpRelativeTo = null
          } else {
            _tmpRelativeTo = _cursor.getString(_cursorIndexOfRelativeTo)
          }
          val _tmpRelativeTo_1: RelativeTarget? = __converters.stringToStatus(_tmpRelativeTo)
          val _tmpCreatedAt: Long?
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
          }
          val _tmpFlightId: Long?
          if (_cursor.isNull(_cursorIndexOfFlightId)) {
            _tmpFlightId = null
          } else {
            _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
          }
          _item =
              DbNotification(_tmpNotificationId,_tmpContent,_tmpUrl,_tmpType_1,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItineraryId,_tmpInspirationId,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo_1,_tmpCreatedAt,_tmpFlightId)
          _result.add(_item)
        }
        return _result
    } finally {
        _cursor.close()
        _statement.release()
    }
  }

  /**
   * Reads from the message table joined to notification. It returns one DbPostNotification per
   * message of the itinerary that has no backendId and points at a notification with a type. The
   * LEFT JOIN acts like an inner join here, because notification.type IS NOT NULL removes messages
   * with no matching notification.
   */
  override fun findNotificationsSingle(itineraryId: Long): Single<List<DbPostNotification>> {
    val _sql: String =
        "SELECT message.id, message.timestamp, notification.type, notification.content, notification.url FROM message \n            LEFT JOIN notification ON message.notificationId = notification.id WHERE message.itineraryId = ? \n            AND message.backendId IS NULL \n            AND message.notificationId IS NOT NULL \n            AND notification.type IS NOT NULL"
    // The query object is acquired and bound now, when the method is called. The cursor opens only
    // when the Single is subscribed, and every subscription reuses this same bound query.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    return Single.fromCallable(object : Callable<List<DbPostNotification>> {
      override fun call(): List<DbPostNotification> {
        // The cursor opens on the subscribing thread, with no transaction and no
        // suspending-transaction check.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<DbPostNotification> =
              ArrayList<DbPostNotification>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DbPostNotification
            val _tmpId: Long
            // Columns are read by position in SELECT order: 0 id, 1 timestamp, 2 type, 3 content,
            // 4 url. Changing the SELECT list means changing these indexes.
            _tmpId = _cursor.getLong(0)
            val _tmpTimestamp: Long
            _tmpTimestamp = _cursor.getLong(1)
            val _tmpType: Int?
            if (_cursor.isNull(2)) {
              _tmpType = null
            } else {
              _tmpType = _cursor.getInt(2)
            }
            // Unlike the entity reads, a type that converts to null is passed on as null instead
            // of throwing.
            val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
            val _tmpContent: String
            // content is read without a NULL branch, so the notification's content must be
            // non-null for each row returned.
            _tmpContent = _cursor.getString(3)
            val _tmpUrl: String?
            if (_cursor.isNull(4)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(4)
            }
            _item = DbPostNotification(_tmpId,_tmpTimestamp,_tmpType_1,_tmpContent,_tmpUrl)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The pooled query goes back to the pool only when this callable is garbage collected,
      // because it must outlive any number of subscriptions. Until then it is not returned to the
      // pool.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking lookup by itinerary, flight and exact content that returns the first match or null. A
   * null itineraryId or flightId is bound as NULL, and = NULL is never true in SQL, so such a key
   * matches no row even where the stored column is NULL. Example: (3, null, "Gate change") returns
   * null; (3, 9, "Gate change") returns the first row holding those three values.
   */
  override fun findNotificationByKey(
    itineraryId: Long?,
    flightId: Long?,
    content: String,
  ): DbNotification? {
    val _sql: String =
        "SELECT * FROM notification WHERE itinerary = ? AND flightId = ? AND content = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    // Bound parameters in order: 1 itinerary, 2 flightId, 3 content, matching the placeholders
    // left to right.
    if (itineraryId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, itineraryId)
    }
    _argIndex = 2
    if (flightId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, flightId)
    }
    _argIndex = 3
    // content is compared with =, so case and whitespace must match exactly unless the column
    // declares another collation.
    _statement.bindString(_argIndex, content)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
        val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
        val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
        val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itinerary")
        val _cursorIndexOfInspirationId: Int =
            getColumnIndexOrThrow(_cursor, "inspiration")
        val _cursorIndexOfLocationOfDay: Int =
            getColumnIndexOrThrow(_cursor, "locationOfDay")
        val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
        val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
        val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
        val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
        val _cursorIndexOfLocationName: Int =
            getColumnIndexOrThrow(_cursor, "locationName")
        val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
        val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
        val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
        val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
        val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
        // There is no ORDER BY or LIMIT, so the first row the cursor yields is taken and any
        // further matches are ignored.
        val _result: DbNotification?
        if (_cursor.moveToFirst()) {
            val _tmpNotificationId: Long
            _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
            val _tmpContent: String
            _tmpContent = _cursor.getString(_cursorIndexOfContent)
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            val _tmpType: Int?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType)
            }
            val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
            if (_tmpType_1 == null) {
              throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
            }
            val _tmpNotifiedAt: Long
            _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
            val _tmpIsRead: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsRead)
            _tmpIsRead = _tmp != 0
            val _tmpIsShowed: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowed)
            _tmpIsShowed = _tmp_1 != 0
            val _tmpItineraryId: Long?
            if (_cursor.isNull(_cursorIndexOfItineraryId)) {
              _tmpItineraryId = null
            } else {
              _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            }
            val _tmpInspirationId: Long?
            if (_cursor.isNull(_cursorIndexOfInspirationId)) {
              _tmpInspirationId = null
            } else {
              _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
            }
            val _tmpLocationOfDay: Int?
            if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
              _tmpLocationOfDay = null
            } else {
              _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
            }
            val _tmpLatitude: Double?
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            }
            val _tmpLongitude: Double?
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            }
            val _tmpFromDay: Long?
            if (_cursor.isNull(_cursorIndexOfFromDay)) {
              _tmpFromDay = null
            } else {
              _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
            }
            val _tmpToDay: Long?
            if (_cursor.isNull(_cursorIndexOfToDay)) {
              _tmpToDay = null
            } else {
              _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
            }
            val _tmpLocationName: String?
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
            }
            val _tmpShowAt: Long?
            if (_cursor.isNull(_cursorIndexOfShowAt)) {
              _tmpShowAt = null
            } else {
              _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
            }
            val _tmpDeliveryAt: Long?
            if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
              _tmpDeliveryAt = null
            } else {
              _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
            }
            val _tmpRelativeTo: String?
            if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
              _tmpRelativeTo = null
            } else {
              _tmpRelativeTo = _cursor.getString(_cursorIndexOfRelativeTo)
            }
            val _tmpRelativeTo_1: RelativeTarget? = __converters.stringToStatus(_tmpRelativeTo)
            val _tmpCreatedAt: Long?
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
            }
            val _tmpFlightId: Long?
            if (_cursor.isNull(_cursorIndexOfFlightId)) {
              _tmpFlightId = null
            } else {
              _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
            }
            _result =
                DbNotification(_tmpNotificationId,_tmpContent,_tmpUrl,_tmpType_1,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItineraryId,_tmpInspirationId,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo_1,_tmpCreatedAt,_tmpFlightId)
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
   * The IN list's length depends on types, so the SQL is built at call time and compiled fresh
   * with compileStatement rather than taken from a shared statement. Only rows still at notifiedAt
   * = -1 are deleted. Example: itinerary 8 with two types gives DELETE FROM notification WHERE
   * itinerary = ? AND type IN (?,?) AND notifiedAt = -1, binding 8 at index 1 and the converted
   * types at 2 and 3.
   */
  override fun removeTimedNotificationsByItineraryId(itineraryId: Long, types: List<NotificationType>) {
    __db.assertNotSuspendingTransaction()
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM notification WHERE itinerary = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = types.size
    // appendPlaceholders writes one ? per element, separated by commas. For an empty list it
    // writes none, SQLite reads IN () as false, and nothing is deleted.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND notifiedAt = -1")
    val _sql: String = _stringBuilder.toString()
    // Compiling happens before the transaction begins, so a bad SQL string throws without opening
    // a transaction.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // Indexes continue from 2 in list order. A type that converts to null binds NULL, which
    // matches no row, while the other types in the list still apply.
    for (type: NotificationType? in types) {
      val _tmp: Int? = __converters.priorityToInt(type)
      if (_tmp == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, _tmp.toLong())
      }
      _argIndex++
    }
    __db.beginTransaction()
    try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
    } finally {
        __db.endTransaction()
    }
  }

  // True when any of the given itineraries has a notification of the given type.
  override fun hasNotificationOfType(itineraryIds: List<Long>, type: NotificationType): Boolean {
    // The IN list is sized to itineraryIds, so the SQL text and the argument count are rebuilt on
    // every call. Example: ids [4, 6] give SELECT EXISTS(SELECT * FROM notification WHERE
    // itinerary IN (?,?) AND type =?), with 4 and 6 at indexes 1 and 2 and the type at 3.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT EXISTS(SELECT * FROM notification WHERE itinerary IN (")
    val _inputSize: Int = itineraryIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND type =")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The argument count is one slot per itinerary id plus one for the type. The pooled query must
    // be acquired with exactly this count.
    val _argCount: Int = 1 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_itineraryId: Long in itineraryIds) {
      _statement.bindLong(_argIndex, _itineraryId)
      _argIndex++
    }
    // The type placeholder comes after the list, so its index is 1 + size, not a fixed 2. With
    // three ids it is bound at index 4.
    _argIndex = 1 + _inputSize
    val _tmp: Int? = __converters.priorityToInt(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      // EXISTS yields one row holding 0 or 1, and the else branch returns false if no row comes
      // back. With an empty id list, IN () is false and the result is false.
      if (_cursor.moveToFirst()) {
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(0)
        _result = _tmp_1 != 0
      } else {
        _result = false
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Blocking delete of every row of the itinerary, whatever its type, notifiedAt or read state,
   * through the shared delete-by-itinerary statement. Unlike
   * removeTimedNotificationsByItineraryId, rows whose notifiedAt is not -1 go as well.
   */
  override fun deleteNotificationsByItineraryId(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
    var _argIndex: Int = 1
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
        __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Removes nothing. It binds the itinerary and the converted type to the reset statement, which
   * sets isRead = 0 and notifiedAt = -1 on each matching row. Those rows then reappear in
   * getNotificationsByType and can be deleted by removeTimedNotificationsByItineraryId.
   */
  override fun deleteNotificationsByItineraryIdAndType(itineraryId: Long, type: NotificationType) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfResetNotified.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // A type that converts to null binds NULL, and type = NULL matches nothing, so no row is
    // reset.
    val _tmp: Int? = __converters.priorityToInt(type)
    if (_tmp == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, _tmp.toLong())
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfResetNotified.release(_stmt)
    }
  }

  /**
   * Runs only the update adapter, so a notification whose id has no row is not inserted, and the
   * affected-row count from handle is discarded. Like the other Completable, nothing happens until
   * subscription, and then the write runs in a transaction on the subscribing thread.
   */
  override fun upsertNotificationCompletable(notification: DbNotification): Completable {
    return Completable.fromCallable(object : Callable<Unit> {
      override fun call() {
        __db.beginTransaction()
        try {
          // handle binds the entity's twenty columns plus its id and runs UPDATE OR ABORT once. A
          // constraint failure throws, so the Completable signals an error.
          __updateAdapterOfDbNotification.handle(notification)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * LIMIT 1 stops SQLite at the first match. When an itinerary has several rows of a type, only
   * one comes back, with no defined order; no match gives null.
   */
  override fun findNotificationByItineraryAndType(itineraryId: Long, type: NotificationType):
      DbNotification? {
    // Unlike getNotificationsByType, notifiedAt is not filtered, so a row already given a
    // notifiedAt can be returned.
    val _sql: String = "SELECT * FROM notification WHERE itinerary =? AND type =? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    val _tmp: Int? = __converters.priorityToInt(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspirationId: Int =
          getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int =
          getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int =
          getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      val _result: DbNotification?
      if (_cursor.moveToFirst()) {
        val _tmpNotificationId: Long
        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
        val _tmpContent: String
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType)
        }
        // A type that converts to null throws here rather than being skipped for a later row,
        // because LIMIT 1 leaves no later row.
        val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
        if (_tmpType_1 == null) {
          throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        }
        val _tmpNotifiedAt: Long
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead)
        _tmpIsRead = _tmp_1 != 0
        val _tmpIsShowed: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_2 != 0
        val _tmpItineraryId: Long?
        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
          _tmpItineraryId = null
        } else {
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        }
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        val _tmpRelativeTo: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmpRelativeTo = null
        } else {
          _tmpRelativeTo = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        val _tmpRelativeTo_1: RelativeTarget? = __converters.stringToStatus(_tmpRelativeTo)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        _result =
            DbNotification(_tmpNotificationId,_tmpContent,_tmpUrl,_tmpType_1,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItineraryId,_tmpInspirationId,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo_1,_tmpCreatedAt,_tmpFlightId)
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
   * Same filter as findNotificationByItineraryAndType, but it returns every matching row without
   * LIMIT. Like that method, it ignores notifiedAt.
   */
  override fun getNotificationsByItineraryAndType(itineraryId: Long, type: NotificationType):
      List<DbNotification> {
    val _sql: String = "SELECT * FROM notification WHERE itinerary =? AND type =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    val _tmp: Int? = __converters.priorityToInt(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspirationId: Int =
          getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int =
          getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int =
          getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      val _result: MutableList<DbNotification> = ArrayList<DbNotification>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbNotification
        val _tmpNotificationId: Long
        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
        val _tmpContent: String
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType)
        }
        // One bad type value fails the entire call; no partial list is returned.
        val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
        if (_tmpType_1 == null) {
          throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        }
        val _tmpNotifiedAt: Long
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead)
        _tmpIsRead = _tmp_1 != 0
        val _tmpIsShowed: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_2 != 0
        val _tmpItineraryId: Long?
        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
          _tmpItineraryId = null
        } else {
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        }
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        val _tmpRelativeTo: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmpRelativeTo = null
        } else {
          _tmpRelativeTo = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        val _tmpRelativeTo_1: RelativeTarget? = __converters.stringToStatus(_tmpRelativeTo)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        _item =
            DbNotification(_tmpNotificationId,_tmpContent,_tmpUrl,_tmpType_1,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItineraryId,_tmpInspirationId,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo_1,_tmpCreatedAt,_tmpFlightId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Spans the whole table, not one itinerary. It returns every row of the type whose notifiedAt is
   * -1, including rows whose itinerary is NULL.
   */
  override fun getAllNotificationsOfType(type: NotificationType): List<DbNotification> {
    // Only the type is bound, so the argument count is 1 and the type sits at index 1.
    val _sql: String = "SELECT * FROM notification WHERE type =? AND notifiedAt = -1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    val _tmp: Int? = __converters.priorityToInt(type)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp.toLong())
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor, "notifiedAt")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itinerary")
      val _cursorIndexOfInspirationId: Int =
          getColumnIndexOrThrow(_cursor, "inspiration")
      val _cursorIndexOfLocationOfDay: Int =
          getColumnIndexOrThrow(_cursor, "locationOfDay")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
      val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
      val _cursorIndexOfLocationName: Int =
          getColumnIndexOrThrow(_cursor, "locationName")
      val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
      val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor, "deliveryAt")
      val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor, "relativeTo")
      val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
      val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
      val _result: MutableList<DbNotification> = ArrayList<DbNotification>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbNotification
        val _tmpNotificationId: Long
        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
        val _tmpContent: String
        _tmpContent = _cursor.getString(_cursorIndexOfContent)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpType: Int?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType)
        }
        // Rows are mapped and type-checked in cursor order, so an unconvertible type stops the
        // call at the first such row.
        val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
        if (_tmpType_1 == null) {
          throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
        }
        val _tmpNotifiedAt: Long
        _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
        val _tmpIsRead: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead)
        _tmpIsRead = _tmp_1 != 0
        val _tmpIsShowed: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowed)
        _tmpIsShowed = _tmp_2 != 0
        val _tmpItineraryId: Long?
        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
          _tmpItineraryId = null
        } else {
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        }
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpLocationOfDay: Int?
        if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
          _tmpLocationOfDay = null
        } else {
          _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpFromDay: Long?
        if (_cursor.isNull(_cursorIndexOfFromDay)) {
          _tmpFromDay = null
        } else {
          _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
        }
        val _tmpToDay: Long?
        if (_cursor.isNull(_cursorIndexOfToDay)) {
          _tmpToDay = null
        } else {
          _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
        }
        val _tmpLocationName: String?
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
        }
        val _tmpShowAt: Long?
        if (_cursor.isNull(_cursorIndexOfShowAt)) {
          _tmpShowAt = null
        } else {
          _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
        }
        val _tmpDeliveryAt: Long?
        if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
          _tmpDeliveryAt = null
        } else {
          _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
        }
        val _tmpRelativeTo: String?
        if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
          _tmpRelativeTo = null
        } else {
          _tmpRelativeTo = _cursor.getString(_cursorIndexOfRelativeTo)
        }
        val _tmpRelativeTo_1: RelativeTarget? = __converters.stringToStatus(_tmpRelativeTo)
        val _tmpCreatedAt: Long?
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
        }
        val _tmpFlightId: Long?
        if (_cursor.isNull(_cursorIndexOfFlightId)) {
          _tmpFlightId = null
        } else {
          _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
        }
        _item =
            DbNotification(_tmpNotificationId,_tmpContent,_tmpUrl,_tmpType_1,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItineraryId,_tmpInspirationId,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo_1,_tmpCreatedAt,_tmpFlightId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Emits the row with this id, not a count. When no row matches, the Single fails with
   * EmptyResultSetException instead of emitting null, which a Single cannot carry.
   */
  override fun countNotificationsSingle(id: Long): Single<DbNotification> {
    val _sql: String = "SELECT * FROM notification WHERE id =?"
    // As in findNotificationsSingle, the query is bound at call time and returned to the pool only
    // in finalize, so repeated subscriptions re-run the same bound query.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    return Single.fromCallable(object : Callable<DbNotification> {
      override fun call(): DbNotification {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfNotifiedAt: Int = getColumnIndexOrThrow(_cursor,
                "notifiedAt")
            val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
            val _cursorIndexOfIsShowed: Int = getColumnIndexOrThrow(_cursor, "isShowed")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor,
                "itinerary")
            val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
                "inspiration")
            val _cursorIndexOfLocationOfDay: Int = getColumnIndexOrThrow(_cursor,
                "locationOfDay")
            val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfFromDay: Int = getColumnIndexOrThrow(_cursor, "fromDay")
            val _cursorIndexOfToDay: Int = getColumnIndexOrThrow(_cursor, "toDay")
            val _cursorIndexOfLocationName: Int = getColumnIndexOrThrow(_cursor,
                "locationName")
            val _cursorIndexOfShowAt: Int = getColumnIndexOrThrow(_cursor, "showAt")
            val _cursorIndexOfDeliveryAt: Int = getColumnIndexOrThrow(_cursor,
                "deliveryAt")
            val _cursorIndexOfRelativeTo: Int = getColumnIndexOrThrow(_cursor,
                "relativeTo")
            val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
            val _cursorIndexOfFlightId: Int = getColumnIndexOrThrow(_cursor, "flightId")
            val _result: DbNotification?
            if (_cursor.moveToFirst()) {
                val _tmpNotificationId: Long
                _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
                val _tmpContent: String
                _tmpContent = _cursor.getString(_cursorIndexOfContent)
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                val _tmpType: Int?
                if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmpType = null
                } else {
                  _tmpType = _cursor.getInt(_cursorIndexOfType)
                }
                // A stored type that converts to null makes the Single fail with
                // IllegalStateException rather than EmptyResultSetException.
                val _tmpType_1: NotificationType? = __converters.intToPriority(_tmpType)
                if (_tmpType_1 == null) {
                  throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.NotificationType', but it was NULL.")
                }
                val _tmpNotifiedAt: Long
                _tmpNotifiedAt = _cursor.getLong(_cursorIndexOfNotifiedAt)
                val _tmpIsRead: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfIsRead)
                _tmpIsRead = _tmp != 0
                val _tmpIsShowed: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowed)
                _tmpIsShowed = _tmp_1 != 0
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                  _tmpItineraryId = null
                } else {
                  _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                }
                val _tmpInspirationId: Long?
                if (_cursor.isNull(_cursorIndexOfInspirationId)) {
                  _tmpInspirationId = null
                } else {
                  _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
                }
                val _tmpLocationOfDay: Int?
                if (_cursor.isNull(_cursorIndexOfLocationOfDay)) {
                  _tmpLocationOfDay = null
                } else {
                  _tmpLocationOfDay = _cursor.getInt(_cursorIndexOfLocationOfDay)
                }
                val _tmpLatitude: Double?
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                  _tmpLatitude = null
                } else {
                  _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                }
                val _tmpLongitude: Double?
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                  _tmpLongitude = null
                } else {
                  _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                }
                val _tmpFromDay: Long?
                if (_cursor.isNull(_cursorIndexOfFromDay)) {
                  _tmpFromDay = null
                } else {
                  _tmpFromDay = _cursor.getLong(_cursorIndexOfFromDay)
                }
                val _tmpToDay: Long?
                if (_cursor.isNull(_cursorIndexOfToDay)) {
                  _tmpToDay = null
                } else {
                  _tmpToDay = _cursor.getLong(_cursorIndexOfToDay)
                }
                val _tmpLocationName: String?
                if (_cursor.isNull(_cursorIndexOfLocationName)) {
                  _tmpLocationName = null
                } else {
                  _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName)
                }
                val _tmpShowAt: Long?
                if (_cursor.isNull(_cursorIndexOfShowAt)) {
                  _tmpShowAt = null
                } else {
                  _tmpShowAt = _cursor.getLong(_cursorIndexOfShowAt)
                }
                val _tmpDeliveryAt: Long?
                if (_cursor.isNull(_cursorIndexOfDeliveryAt)) {
                  _tmpDeliveryAt = null
                } else {
                  _tmpDeliveryAt = _cursor.getLong(_cursorIndexOfDeliveryAt)
                }
                val _tmpRelativeTo: String?
                if (_cursor.isNull(_cursorIndexOfRelativeTo)) {
                  _tmpRelativeTo = null
                } else {
                  _tmpRelativeTo = _cursor.getString(_cursorIndexOfRelativeTo)
                }
                val _tmpRelativeTo_1: RelativeTarget? = __converters.stringToStatus(_tmpRelativeTo)
                val _tmpCreatedAt: Long?
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmpCreatedAt = null
                } else {
                  _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
                }
                val _tmpFlightId: Long?
                if (_cursor.isNull(_cursorIndexOfFlightId)) {
                  _tmpFlightId = null
                } else {
                  _tmpFlightId = _cursor.getLong(_cursorIndexOfFlightId)
                }
                _result =
                    DbNotification(_tmpNotificationId,_tmpContent,_tmpUrl,_tmpType_1,_tmpNotifiedAt,_tmpIsRead,_tmpIsShowed,_tmpItineraryId,_tmpInspirationId,_tmpLocationOfDay,_tmpLatitude,_tmpLongitude,_tmpFromDay,_tmpToDay,_tmpLocationName,_tmpShowAt,_tmpDeliveryAt,_tmpRelativeTo_1,_tmpCreatedAt,_tmpFlightId)
            } else {
              _result = null
            }
            // The exception message appends the query's SQL text, not the bound id.
            if (_result == null) {
                throw EmptyResultSetException("Query returned empty result set: " +
                    _statement.sql)
            }
            return _result
        } finally {
            _cursor.close()
        }
      }

      // Runs only when the callable is collected, so the pooled query stays out of the pool for as
      // long as the Single is referenced.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Deletes every notification of the itinerary, the set a sync replaces.
   */
  override fun cancelNotificationsForItinerary(itineraryId: Long) {
    // Shares the delete-by-itinerary statement with deleteNotificationsByItineraryId and runs the
    // same SQL. If both run at once on different threads, the second acquire compiles its own copy
    // rather than waiting.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
    var _argIndex: Int = 1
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
        __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  companion object {
    /**
     * Returns an empty list. The only converter object used here is the one constructed into
     * __converters, so none has to be passed in.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
