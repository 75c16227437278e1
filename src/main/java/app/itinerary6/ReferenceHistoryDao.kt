/*
 * Implements Room data access for the reference_history table, turning HistoryTrip objects into
 * the id, refCode, insertTime and isInspiration columns and back, with the boolean stored as 1 or
 * 0. Entity adapters and shared prepared statements are built once in init against the given
 * database, and the methods reuse them. Each write runs inside a transaction that commits only
 * once setTransactionSuccessful is reached, so a thrown error rolls it back. The lookups by latest
 * insertTime and by refCode each return at most one row, or null. The writes keyed on refCode
 * return the number of rows they changed. The suspending methods run through Room's coroutine
 * executor, and the others block the calling thread.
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
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.HistoryTrip
import java.util.concurrent.Callable

/**
 * The adapters and shared statements are all bound to this database and created once in init.
 */
class ReferenceHistoryDao(
	__db: RoomDatabase,
) : BaseDao<HistoryTrip>, ReferenceHistoryQueries {
	private val __db: RoomDatabase

	private val __insertAdapterOfHistoryTrip: EntityInsertionAdapter<HistoryTrip>

	private val __deleteAdapterOfHistoryTrip: EntityDeletionOrUpdateAdapter<HistoryTrip>

	private val __updateAdapterOfHistoryTrip: EntityDeletionOrUpdateAdapter<HistoryTrip>

	/**
	 * A SharedSQLiteStatement compiles its SQL once and lends the compiled statement to callers.
	 * Every acquire must be paired with a release so the statement can be reused.
	 */
	private val __preparedStmtOfDeleteByRefCode: SharedSQLiteStatement

	private val __preparedStmtOfMarkInspirationByRefCode: SharedSQLiteStatement

	private val __preparedStmtOfUpdateRefCode: SharedSQLiteStatement

	private val __upsertAdapterOfHistoryTrip: EntityUpsertionAdapter<HistoryTrip>
	init {
		this.__db = __db
		// INSERT OR REPLACE overwrites any conflicting row. nullif(?, 0) makes an id of 0 NULL so
		// the database assigns the key; for example, id 0 adds a new row, while id 5 writes row 5.
		this.__insertAdapterOfHistoryTrip = object : EntityInsertionAdapter<HistoryTrip>(__db) {
			protected override fun createQuery(): String =
					"INSERT OR REPLACE INTO `reference_history` (`id`,`refCode`,`insertTime`,`isInspiration`) VALUES (nullif(?, 0),?,?,?)"

			// refCode is bound with bindString, so it must be non-null. isInspiration is stored as
			// an integer: true becomes 1 and false becomes 0.
			protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryTrip) {
				statement.bindLong(1, entity.id)
				statement.bindString(2, entity.refCode)
				statement.bindLong(3, entity.insertTime)
				val _tmp: Int = if (entity.isInspiration) 1 else 0
				statement.bindLong(4, _tmp.toLong())
			}
		}
		this.__deleteAdapterOfHistoryTrip = object : EntityDeletionOrUpdateAdapter<HistoryTrip>(__db) {
			protected override fun createQuery(): String = "DELETE FROM `reference_history` WHERE `id` = ?"

			protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryTrip) {
				statement.bindLong(1, entity.id)
			}
		}
		this.__updateAdapterOfHistoryTrip = object : EntityDeletionOrUpdateAdapter<HistoryTrip>(__db) {
			protected override fun createQuery(): String =
					"UPDATE OR ABORT `reference_history` SET `id` = ?,`refCode` = ?,`insertTime` = ?,`isInspiration` = ? WHERE `id` = ?"

			// Parameter 5 repeats the id for the WHERE clause, so the row is matched by id and the
			// rest of its columns are overwritten from the entity.
			protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryTrip) {
				statement.bindLong(1, entity.id)
				statement.bindString(2, entity.refCode)
				statement.bindLong(3, entity.insertTime)
				val _tmp: Int = if (entity.isInspiration) 1 else 0
				statement.bindLong(4, _tmp.toLong())
				statement.bindLong(5, entity.id)
			}
		}
		// Deletes every row with the given refCode, not only the first one.
		this.__preparedStmtOfDeleteByRefCode = object : SharedSQLiteStatement(__db) {
			public override fun createQuery(): String = "DELETE FROM reference_history WHERE refCode = ?"
		}
		this.__preparedStmtOfMarkInspirationByRefCode = object : SharedSQLiteStatement(__db) {
			public override fun createQuery(): String =
					"UPDATE reference_history SET refCode = ?, isInspiration = 1 WHERE refCode = ?"
		}
		// Placeholder 1 is the new code in SET and placeholder 2 is the old code in WHERE, and
		// updateRefCodeByRefCode binds them in that order.
		this.__preparedStmtOfUpdateRefCode = object : SharedSQLiteStatement(__db) {
			public override fun createQuery(): String =
					"UPDATE reference_history SET refCode = ? WHERE refCode = ?"
		}
		// The upsert tries the plain INSERT first, and on a key conflict it falls back to the
		// UPDATE that matches by id.
		this.__upsertAdapterOfHistoryTrip = EntityUpsertionAdapter<HistoryTrip>(
			object : EntityInsertionAdapter<HistoryTrip>(__db) {
				protected override fun createQuery(): String =
						"INSERT INTO `reference_history` (`id`,`refCode`,`insertTime`,`isInspiration`) VALUES (nullif(?, 0),?,?,?)"

				protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryTrip) {
					statement.bindLong(1, entity.id)
					statement.bindString(2, entity.refCode)
					statement.bindLong(3, entity.insertTime)
					val _tmp: Int = if (entity.isInspiration) 1 else 0
					statement.bindLong(4, _tmp.toLong())
				}
			},
			object : EntityDeletionOrUpdateAdapter<HistoryTrip>(__db) {
				protected override fun createQuery(): String =
						"UPDATE `reference_history` SET `id` = ?,`refCode` = ?,`insertTime` = ?,`isInspiration` = ? WHERE `id` = ?"

				protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryTrip) {
					statement.bindLong(1, entity.id)
					statement.bindString(2, entity.refCode)
					statement.bindLong(3, entity.insertTime)
					val _tmp: Int = if (entity.isInspiration) 1 else 0
					statement.bindLong(4, _tmp.toLong())
					statement.bindLong(5, entity.id)
				}
			},
		)
	}

	/**
	 * Returns the row id reported by the insert, and rolls the insert back if it throws.
	 */
	public override fun insert(obj: HistoryTrip): Long {
		__db.assertNotSuspendingTransaction()
		__db.beginTransaction()
		try {
			val _result: Long = __insertAdapterOfHistoryTrip.insertAndReturnId(obj)
			__db.setTransactionSuccessful()
			return _result
		} finally {
			__db.endTransaction()
		}
	}

	/**
	 * Returns the number of rows updated, which is 0 when no row has the entity's id.
	 */
	public override fun update(obj: HistoryTrip): Int {
		__db.assertNotSuspendingTransaction()
		var _result: Int = 0
		__db.beginTransaction()
		try {
			_result += __updateAdapterOfHistoryTrip.handle(obj)
			__db.setTransactionSuccessful()
			return _result
		} finally {
			__db.endTransaction()
		}
	}

	/**
	 * The callable runs as a transaction on Room's coroutine executor. The update path of
	 * upsertAndReturnId returns -1 rather than a row id.
	 */
	public override suspend fun upsert(obj: HistoryTrip): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
		public override fun call(): Long {
			__db.beginTransaction()
			try {
				val _result: Long = __upsertAdapterOfHistoryTrip.upsertAndReturnId(obj)
				__db.setTransactionSuccessful()
				return _result
			} finally {
				__db.endTransaction()
			}
		}
	})

	/**
	 * Picks the row with the largest insertTime and returns null when the table is empty. When
	 * several rows share that time, which one is returned is undefined.
	 */
	public override fun getLatestReference(): HistoryTrip? {
		val _sql: String = "SELECT * FROM reference_history ORDER BY insertTime DESC LIMIT 1"
		val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
		__db.assertNotSuspendingTransaction()
		val _cursor: Cursor = query(__db, _statement, false, null)
		try {
			val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
			val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_cursor, "refCode")
			val _columnIndexOfInsertTime: Int = getColumnIndexOrThrow(_cursor, "insertTime")
			val _columnIndexOfIsInspiration: Int = getColumnIndexOrThrow(_cursor, "isInspiration")
			val _result: HistoryTrip?
			if (_cursor.moveToFirst()) {
				val _tmpId: Long
				_tmpId = _cursor.getLong(_columnIndexOfId)
				val _tmpRefCode: String
				_tmpRefCode = _cursor.getString(_columnIndexOfRefCode)
				val _tmpInsertTime: Long
				_tmpInsertTime = _cursor.getLong(_columnIndexOfInsertTime)
				val _tmpIsInspiration: Boolean
				val _tmp: Int
				_tmp = _cursor.getInt(_columnIndexOfIsInspiration)
				// Any non-zero stored value reads back as true, so 1 maps to true and 0 maps to
				// false.
				_tmpIsInspiration = _tmp != 0
				_result = HistoryTrip(_tmpId,_tmpRefCode,_tmpInsertTime,_tmpIsInspiration)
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
	 * Returns one row with an exactly equal refCode, or null. When several rows match, LIMIT 1
	 * without ORDER BY leaves the choice undefined.
	 */
	public override fun findByRefCode(refCode: String): HistoryTrip? {
		val _sql: String = "SELECT * FROM reference_history WHERE refCode = ? LIMIT 1"
		val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
		var _argIndex: Int = 1
		_statement.bindString(_argIndex, refCode)
		__db.assertNotSuspendingTransaction()
		val _cursor: Cursor = query(__db, _statement, false, null)
		try {
			val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
			val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_cursor, "refCode")
			val _columnIndexOfInsertTime: Int = getColumnIndexOrThrow(_cursor, "insertTime")
			val _columnIndexOfIsInspiration: Int = getColumnIndexOrThrow(_cursor, "isInspiration")
			val _result: HistoryTrip?
			if (_cursor.moveToFirst()) {
				val _tmpId: Long
				_tmpId = _cursor.getLong(_columnIndexOfId)
				val _tmpRefCode: String
				_tmpRefCode = _cursor.getString(_columnIndexOfRefCode)
				val _tmpInsertTime: Long
				_tmpInsertTime = _cursor.getLong(_columnIndexOfInsertTime)
				val _tmpIsInspiration: Boolean
				val _tmp: Int
				_tmp = _cursor.getInt(_columnIndexOfIsInspiration)
				_tmpIsInspiration = _tmp != 0
				_result = HistoryTrip(_tmpId,_tmpRefCode,_tmpInsertTime,_tmpIsInspiration)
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
	 * Returns the number of rows deleted, which is 0 when no row has the code.
	 */
	public override fun deleteByRefCode(referenceCode: String): Int {
		__db.assertNotSuspendingTransaction()
		val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRefCode.acquire()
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
			// The outer finally releases the shared statement even if the transaction throws, so
			// later callers can acquire it again.
			__preparedStmtOfDeleteByRefCode.release(_stmt)
		}
	}

	/**
	 * Renames every row's refCode from the old value to the new one and returns the count. For
	 * example, old "A" and new "B" with two rows holding "A" gives 2, and no matching rows gives
	 * 0.
	 */
	public override suspend fun updateRefCodeByRefCode(oldRefCode: String, newRefCode: String): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
		public override fun call(): Int {
			val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateRefCode.acquire()
			var _argIndex: Int = 1
			_stmt.bindString(_argIndex, newRefCode)
			_argIndex = 2
			_stmt.bindString(_argIndex, oldRefCode)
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
				__preparedStmtOfUpdateRefCode.release(_stmt)
			}
		}
	})

	public companion object {
		// Every column maps to a built-in type, so no type converters are required.
		public fun getRequiredConverters(): List<Class<*>> = emptyList<Class<*>>()
	}
}
