/*
 * Stores and reads itinerary chat messages in the message table through Room, offering each
 * operation as a Completable, Single, Flowable, Flow, suspend call or blocking call. Writes use
 * one pooled insert adapter or one of five shared UPDATE/DELETE statements. Each statement is
 * acquired, bound, run inside a transaction and released in a finally block. Reads bind a pooled
 * RoomSQLiteQuery and map cursor rows into DbMessage, Message2, MessagingThread or a count,
 * turning the stored type string into MessageType through the shared converters. Flow, Flowable
 * and Single queries keep their pooled query for repeated runs and release it on finalize, while
 * suspend reads release it right after their single run.
 */
package app.itinerary6

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EmptyResultSetException
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.TypeConverters
import app.db.DbMessage
import app.db.MessageType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import app.stays.Message2
import app.stays.MessagingThread

@Suppress("UNCHECKED_CAST")
internal class MessageDaoImpl(
  private val database: RoomDatabase,
) : MessageRepository {
  /**
   * Writes DbMessage rows with INSERT OR REPLACE; insertMessage, saveNewMessages and addMessageId
   * share it, and each wraps it in its own transaction.
   */
  private val insertAdapter: EntityInsertionAdapter<DbMessage> = InsertAdapter(database)

  /**
   * Maps MessageType to and from its stored string: categoryToString when binding inserts,
   * stringToCategory whenever a read rebuilds a row.
   */
  private val converters: TypeConverters = TypeConverters()

  /**
   * Each SharedSQLiteStatement here compiles its SQL once and hands the same statement out on
   * acquire; callers rebind every placeholder, run it, then release it so the next call can reuse
   * it.
   */
  private val setBackendIdStatement: SharedSQLiteStatement = SetBackendIdStatement(database)

  private val markReadByIdStatement: SharedSQLiteStatement = MarkReadByIdStatement(database)

  private val markReadByNotificationStatement: SharedSQLiteStatement =
      MarkReadByNotificationStatement(database)

  private val markReadByItineraryStatement: SharedSQLiteStatement =
      MarkReadByItineraryStatement(database)

  private val deleteByItineraryStatement: SharedSQLiteStatement =
      DeleteByItineraryStatement(database)

  /**
   * Inserts one message lazily when subscribed; Completable ignores the callable's null result,
   * and an SQLite error reaches the subscriber through onError.
   */
  override fun insertMessage(message: DbMessage): Completable = Completable.fromCallable {
          database.beginTransaction()
          try {
            insertAdapter.insert(message)
            // Without this call endTransaction rolls back, so an exception from insert leaves the
            // table unchanged.
            database.setTransactionSuccessful()
          } finally {
            // Closing the transaction lets Room's invalidation tracker see the write, which
            // re-runs the flows and flowables watching the message table.
            database.endTransaction()
          }
          null
        }

  /**
   * Runs the mark-read-by-id statement: the row with this id stays in the table and only gets
   * isRead = 1; an id matching no row is not an error.
   */
  override fun deleteMessage(id: Long): Completable = Completable.fromCallable {
      val _stmt: SupportSQLiteStatement = markReadByIdStatement.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      try {
        database.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      } finally {
        // Released even when the update throws, so the shared statement is never left held.
        markReadByIdStatement.release(_stmt)
      }
      null
    }

  /**
   * Reads every message of one itinerary on Room's query executor; an itinerary with no messages
   * yields an empty list.
   */
  override suspend fun fetchMessage(itineraryId: Long): List<DbMessage> {
    val _sql: String = "SELECT * FROM message WHERE itineraryId =?"
    // Pooled query with one argument slot; this one-shot read returns it to the pool in the
    // finally block after its single run.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // Lets cancellation of the calling coroutine cancel the running SQLite query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal,
        Callable<List<DbMessage>> {
      val _cursor: Cursor = query(database, _statement, false, null)
      try {
        // Columns are looked up by name so the mapping holds whatever order SELECT * returns; a
        // missing column throws IllegalArgumentException.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _columnIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
        val _columnIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _columnIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "notificationId")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
        // Sized to the row count so the list never has to grow while filling.
        val _result: MutableList<DbMessage> = ArrayList(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: DbMessage
          val _tmpId: Long
          _tmpId = _cursor.getLong(_columnIndexOfId)
          val _tmpBackendId: String?
          if (_cursor.isNull(_columnIndexOfBackendId)) {
            _tmpBackendId = null
          } else {
            _tmpBackendId = _cursor.getString(_columnIndexOfBackendId)
          }
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_columnIndexOfItineraryId)
          val _tmpNotificationId: Long?
          if (_cursor.isNull(_columnIndexOfNotificationId)) {
            _tmpNotificationId = null
          } else {
            _tmpNotificationId = _cursor.getLong(_columnIndexOfNotificationId)
          }
          val _tmpText: String?
          if (_cursor.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _cursor.getString(_columnIndexOfText)
          }
          val _tmpType: String?
          if (_cursor.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_columnIndexOfType)
          }
          val _tmp: MessageType?
          _tmp = converters.stringToCategory(_tmpType)
          val _tmpTimestamp: Long
          _tmpTimestamp = _cursor.getLong(_columnIndexOfTimestamp)
          val _tmpIsRead: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_columnIndexOfIsRead)
          // Any non-zero integer counts as read: 1 gives true, 0 gives false.
          _tmpIsRead = _tmp_1 != 0
          // Argument order must match the DbMessage constructor: id, backendId, itineraryId,
          // notificationId, text, type, timestamp, isRead.
          _item = DbMessage(_tmpId,_tmpBackendId,_tmpItineraryId,_tmpNotificationId,_tmpText,_tmp,_tmpTimestamp,_tmpIsRead)
          _result.add(element = _item)
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Blocking: deletes every message of the itinerary in one transaction on the caller's thread,
   * and Room's beginTransaction rejects main-thread calls unless main-thread queries are allowed.
   */
  override fun markDeleted(itineraryId: Long) {
    // Fails fast when called inside a suspending withTransaction block, where this blocking
    // transaction could deadlock.
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByItineraryStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      database.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      deleteByItineraryStatement.release(_stmt)
    }
  }

  /**
   * Emits the number of messages in one itinerary, then counts again each time the message table
   * is invalidated; the query runs on Room's executor, not on the collector's thread.
   */
  override fun observeMessage(itineraryId: Long): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message WHERE itineraryId =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // false means no transaction is opened around each count.
    return CoroutinesRoom.createFlow(database, false, arrayOf("message"), object : Callable<Int> {
      override fun call(): Int {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _result: Int
          // COUNT(*) returns one row; the 0 branch only covers a cursor with no rows.
          if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query is released once the flow's callable is collected.
      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Sets or clears the backendId of one message by id, binding a null backendId as SQL NULL; it
   * blocks like markDeleted.
   */
  override fun updateStatus(id: Long, backendId: String?) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = setBackendIdStatement.acquire()
    var _argIndex: Int = 1
    if (backendId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, backendId)
    }
    // Placeholder 2 is the WHERE id, matching the order in SetBackendIdStatement's SQL.
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    try {
      database.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      setBackendIdStatement.release(_stmt)
    }
  }

  /**
   * Streams one itinerary's messages oldest first, each joined to its notification's url and
   * flightId.
   */
  override fun observeMessageText(itineraryId: Long): Flow<List<Message2>> {
    // LEFT JOIN keeps messages whose notificationId is NULL or matches no notification row; for
    // them url and flightId come back NULL and map to null.
    val _sql: String =
        "SELECT message.text, message.type, message.timestamp, notification.url, notification.flightId FROM message \n        LEFT JOIN notification ON message.notificationId = notification.id WHERE message.itineraryId =? \n        ORDER BY message.timestamp ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // Both tables are watched, so a change to either message or notification re-runs the query.
    return CoroutinesRoom.createFlow(database, false, arrayOf("message", "notification"),
        object : Callable<List<Message2>> {
      override fun call(): List<Message2> {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          // Indexes follow the explicit SELECT list: text 0, type 1, timestamp 2, url 3, flightId
          // 4; reordering the SELECT means changing these too.
          val _columnIndexOfText: Int = 0
          val _columnIndexOfType: Int = 1
          val _columnIndexOfTimestamp: Int = 2
          val _columnIndexOfUrl: Int = 3
          val _columnIndexOfFlightId: Int = 4
          val _result: MutableList<Message2> = ArrayList(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Message2
            val _tmpText: String?
            if (_cursor.isNull(_columnIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_columnIndexOfText)
            }
            val _tmpType: String?
            if (_cursor.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _cursor.getString(_columnIndexOfType)
            }
            val _tmp: MessageType?
            _tmp = converters.stringToCategory(_tmpType)
            val _tmpTimestamp: Long
            _tmpTimestamp = _cursor.getLong(_columnIndexOfTimestamp)
            val _tmpUrl: String?
            if (_cursor.isNull(_columnIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_columnIndexOfUrl)
            }
            val _tmpFlightId: Long?
            if (_cursor.isNull(_columnIndexOfFlightId)) {
              _tmpFlightId = null
            } else {
              _tmpFlightId = _cursor.getLong(_columnIndexOfFlightId)
            }
            _item = Message2(_tmpText,_tmp,_tmpTimestamp,_tmpUrl,_tmpFlightId)
            _result.add(element = _item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the pooled query only when this callable is garbage-collected, since every re-run
      // of call() reuses the same bound statement.
      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Only reads: returns the itinerary's messages whose text equals the given string exactly, or an
   * empty list; nothing is inserted.
   */
  override suspend fun fetchOrStoreText(itineraryId: Long, text: String): List<DbMessage> {
    val _sql: String = "SELECT * FROM message WHERE itineraryId =? AND text = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // bindString needs a non-null value, which the non-null String parameter guarantees.
    _statement.bindString(_argIndex, text)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal,
        Callable<List<DbMessage>> {
      val _cursor: Cursor = query(database, _statement, false, null)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _columnIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
        val _columnIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _columnIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "notificationId")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
        val _result: MutableList<DbMessage> = ArrayList(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: DbMessage
          val _tmpId: Long
          _tmpId = _cursor.getLong(_columnIndexOfId)
          val _tmpBackendId: String?
          if (_cursor.isNull(_columnIndexOfBackendId)) {
            _tmpBackendId = null
          } else {
            _tmpBackendId = _cursor.getString(_columnIndexOfBackendId)
          }
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_columnIndexOfItineraryId)
          val _tmpNotificationId: Long?
          if (_cursor.isNull(_columnIndexOfNotificationId)) {
            _tmpNotificationId = null
          } else {
            _tmpNotificationId = _cursor.getLong(_columnIndexOfNotificationId)
          }
          val _tmpText: String?
          if (_cursor.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _cursor.getString(_columnIndexOfText)
          }
          val _tmpType: String?
          if (_cursor.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_columnIndexOfType)
          }
          val _tmp: MessageType?
          _tmp = converters.stringToCategory(_tmpType)
          val _tmpTimestamp: Long
          _tmpTimestamp = _cursor.getLong(_columnIndexOfTimestamp)
          val _tmpIsRead: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_columnIndexOfIsRead)
          _tmpIsRead = _tmp_1 != 0
          _item = DbMessage(_tmpId,_tmpBackendId,_tmpItineraryId,_tmpNotificationId,_tmpText,_tmp,_tmpTimestamp,_tmpIsRead)
          _result.add(element = _item)
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Marks every message of the itinerary as read; inTransaction = true runs the callable on Room's
   * transaction executor, where it opens its own transaction.
   */
  override suspend fun fetchMessages(itineraryId: Long) {
    CoroutinesRoom.execute(database, true, Callable<Unit> {
      val _stmt: SupportSQLiteStatement = markReadByItineraryStatement.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, itineraryId)
      try {
        database.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      } finally {
        markReadByItineraryStatement.release(_stmt)
      }
    })
  }

  /**
   * Inserts the whole list in one transaction, so if one insert throws none of the rows are kept;
   * an empty list commits nothing.
   */
  override suspend fun saveNewMessages(list: List<DbMessage>) {
    CoroutinesRoom.execute(database, true, Callable<Unit> {
      database.beginTransaction()
      try {
        insertAdapter.insert(list)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    })
  }

  /**
   * Emits once per subscription: the message with this id, or an EmptyResultSetException error
   * when no row matches.
   */
  override fun observeMessages(id: Long): Single<DbMessage> {
    val _sql: String = "SELECT * FROM message WHERE id =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // Single.fromCallable runs the query on subscription, on whatever scheduler the subscriber
    // chose.
    return Single.fromCallable(object : Callable<DbMessage?> {
      override fun call(): DbMessage? {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _columnIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
          val _columnIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _columnIndexOfNotificationId: Int = getColumnIndexOrThrow(_cursor, "notificationId")
          val _columnIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
          val _result: DbMessage?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_columnIndexOfId)
            val _tmpBackendId: String?
            if (_cursor.isNull(_columnIndexOfBackendId)) {
              _tmpBackendId = null
            } else {
              _tmpBackendId = _cursor.getString(_columnIndexOfBackendId)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_columnIndexOfItineraryId)
            val _tmpNotificationId: Long?
            if (_cursor.isNull(_columnIndexOfNotificationId)) {
              _tmpNotificationId = null
            } else {
              _tmpNotificationId = _cursor.getLong(_columnIndexOfNotificationId)
            }
            val _tmpText: String?
            if (_cursor.isNull(_columnIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_columnIndexOfText)
            }
            val _tmpType: String?
            if (_cursor.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _cursor.getString(_columnIndexOfType)
            }
            val _tmp: MessageType?
            _tmp = converters.stringToCategory(_tmpType)
            val _tmpTimestamp: Long
            _tmpTimestamp = _cursor.getLong(_columnIndexOfTimestamp)
            val _tmpIsRead: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_columnIndexOfIsRead)
            _tmpIsRead = _tmp_1 != 0
            _result =
                DbMessage(_tmpId,_tmpBackendId,_tmpItineraryId,_tmpNotificationId,_tmpText,_tmp,_tmpTimestamp,_tmpIsRead)
          } else {
            _result = null
          }
          // Turned into an error because a Single cannot emit null; the exception message carries
          // the SQL text.
          if (_result == null) {
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Counts all messages once per subscription.
   */
  override fun countMessages(): Single<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return Single.fromCallable(object : Callable<Int?> {
      override fun call(): Int? {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _result: Int?
          if (_cursor.moveToFirst()) {
            val _tmp: Int?
            if (_cursor.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          if (_result == null) {
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits one summary row per itinerary and queries again whenever the message table changes.
   */
  override fun observeAllMessages(): Flowable<List<MessagingThread>> {
    // SUM(CASE WHEN isRead=0 ...) counts unread rows per group: an itinerary whose messages have
    // isRead 0, 1, 0 gets unreadCount 2. text and type are not aggregated, so SQLite takes them
    // from one row of each group.
    val _sql: String = "SELECT SUM(CASE WHEN isRead=0 THEN 1 ELSE 0 END) AS unreadCount, itineraryId, text, type, \"\" AS title FROM message \n        GROUP BY itineraryId HAVING MAX(timestamp) ORDER BY timestamp DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // RxRoom.createFlowable emits a first result on subscription and a fresh list after each
    // invalidation of the message table.
    return RxRoom.createFlowable(database, arrayOf("message"),
        object : Callable<List<MessagingThread>> {
      override fun call(): List<MessagingThread> {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          // Columns are read by position: 0 unreadCount, 1 itineraryId, 2 text, 3 type, 4 title.
          val _result: MutableList<MessagingThread> = ArrayList(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: MessagingThread
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(1)
            val _tmpText: String?
            if (_cursor.isNull(2)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(2)
            }
            val _tmpType: String?
            if (_cursor.isNull(3)) {
              _tmpType = null
            } else {
              _tmpType = _cursor.getString(3)
            }
            val _tmp_1: MessageType?
            _tmp_1 = converters.stringToCategory(_tmpType)
            val _tmpTitle: String
            // title is read without an isNull check because the SELECT supplies it as a literal
            // rather than a table column.
            _tmpTitle = _cursor.getString(4)
            // The constructor takes a different order from the columns: title, text, itineraryId,
            // type, unreadCount.
            _item = MessagingThread(_tmpTitle,_tmpText,_tmpItineraryId,_tmp_1,_tmp)
            _result.add(element = _item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits the number of unread messages across all itineraries and emits again after each change
   * to the message table; it counts rows, not ids.
   */
  override fun observeMessageIds(): Flowable<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message WHERE isRead = 0"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return RxRoom.createFlowable(database, arrayOf("message"), object : Callable<Int> {
      override fun call(): Int {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Marks as read every message linked to this notification id; rows stay in the table, and the
   * update runs lazily on subscription.
   */
  override fun removeMessage(notificationId: Long): Completable = Completable.fromCallable {
      val _stmt: SupportSQLiteStatement = markReadByNotificationStatement.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, notificationId)
      try {
        database.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      } finally {
        markReadByNotificationStatement.release(_stmt)
      }
      null
    }

  /**
   * Blocking insert that returns the SQLite row id of the written row, which tells a caller the id
   * chosen for a message inserted with id 0.
   */
  override fun addMessageId(message: DbMessage): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val _result: Long = insertAdapter.insertAndReturnId(message)
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Inner class so bind can reach the outer converters.
   */
  private inner class InsertAdapter(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<DbMessage>(database) {
    /**
     * nullif(?, 0) sends an id of 0 as NULL, so the database picks the key instead of storing 0;
     * OR REPLACE overwrites a conflicting row instead of failing.
     */
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `message` (`id`,`backendId`,`itineraryId`,`notificationId`,`text`,`type`,`timestamp`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    /**
     * Placeholders 1 to 8 follow the column list in createQuery; nullable fields are checked first
     * because bindString and bindLong take non-null values.
     */
    public override fun bind(statement: SupportSQLiteStatement, entity: DbMessage) {
      statement.bindLong(1, entity.id)
      val _tmpBackendId: String? = entity.backendId
      if (_tmpBackendId == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, _tmpBackendId)
      }
      statement.bindLong(3, entity.itineraryId)
      val _tmpNotificationId: Long? = entity.notificationId
      if (_tmpNotificationId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpNotificationId)
      }
      val _tmpText: String? = entity.text
      if (_tmpText == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, _tmpText)
      }
      val _tmpType: MessageType? = entity.type
      // A null type, or one the converter maps to null, is stored as SQL NULL.
      val _tmp: String? = converters.categoryToString(_tmpType)
      if (_tmp == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, _tmp)
      }
      statement.bindLong(7, entity.timestamp)
      // Booleans are stored as 0/1.
      val _tmp_1: Int = if (entity.isRead) 1 else 0
      statement.bindLong(8, _tmp_1.toLong())
    }
  }

  /**
   * Used by updateStatus; placeholder 1 is backendId and placeholder 2 is id.
   */
  private class SetBackendIdStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE message SET backendId = ? WHERE id = ?"
  }

  /**
   * Used by deleteMessage; sets isRead on the one row with the given id.
   */
  private class MarkReadByIdStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE message SET isRead = 1 WHERE id =?"
  }

  /**
   * Used by removeMessage; may mark several rows that share a notificationId.
   */
  private class MarkReadByNotificationStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String =
        "UPDATE message SET isRead = 1 WHERE notificationId =?"
  }

  /**
   * Used by fetchMessages; marks every message of one itinerary.
   */
  private class MarkReadByItineraryStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE message SET isRead = 1 WHERE itineraryId =?"
  }

  /**
   * Used by markDeleted; the only statement here that removes rows.
   */
  private class DeleteByItineraryStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM message WHERE itineraryId =?"
  }

  public companion object {
    // This DAO needs no extra type converter classes.
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
