/*
 * Implements Room data access for the overlay_row table, turning OverlayRow objects into the id,
 * title, position and inspirationId columns and back. The constructor builds one statement adapter
 * per kind of write, and each adapter binds entity fields to positional SQL parameters. The public
 * write methods wrap an adapter call in a database transaction that commits only after
 * setTransactionSuccessful, so a thrown error rolls the write back. The blocking methods run on
 * the caller's thread outside any coroutine transaction, while upsert suspends and runs through
 * Room's coroutine executor. The read method acquires a pooled query, maps each cursor row into an
 * OverlayRow, and closes the cursor and releases the query in a finally block.
 */
package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import overlay.OverlayRow

/**
 * Every adapter below is bound to the database passed in here, and each is created once in init
 * and reused on every call.
 */
class OverlayRowDao(
	__db: RoomDatabase,
) : BaseDao<OverlayRow>, OverlayRowQueries {
	private val __db: RoomDatabase

	private val __insertAdapterOfOverlayRow: EntityInsertionAdapter<OverlayRow>

	private val __deleteAdapterOfOverlayRow: EntityDeletionOrUpdateAdapter<OverlayRow>

	private val __updateAdapterOfOverlayRow: EntityDeletionOrUpdateAdapter<OverlayRow>

	private val __upsertAdapterOfOverlayRow: EntityUpsertionAdapter<OverlayRow>
	init {
		this.__db = __db
		// INSERT OR REPLACE removes any row that conflicts on a key or unique constraint and
		// writes the new one in its place. nullif(?, 0) turns an id of 0 into NULL so the database
		// assigns the key; for example, id 0 adds a new row, while id 12 writes row 12.
		this.__insertAdapterOfOverlayRow = object : EntityInsertionAdapter<OverlayRow>(__db) {
			protected override fun createQuery(): String =
					"INSERT OR REPLACE INTO `overlay_row` (`id`,`title`,`position`,`inspirationId`) VALUES (nullif(?, 0),?,?,?)"

			// Binds in column order: 1 id, 2 title (SQL NULL when the title is null), 3 position
			// widened to Long, 4 inspirationId. These indexes must match the placeholder order in
			// the SQL above.
			protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayRow) {
				statement.bindLong(1, entity.id)
				val _tmpTitle: String? = entity.title
				if (_tmpTitle == null) {
					statement.bindNull(2)
				} else {
					statement.bindString(2, _tmpTitle)
				}
				statement.bindLong(3, entity.position.toLong())
				statement.bindLong(4, entity.inspirationId)
			}
		}
		// Matches rows by id only, so the other fields of the entity passed in have no effect on
		// the delete.
		this.__deleteAdapterOfOverlayRow = object : EntityDeletionOrUpdateAdapter<OverlayRow>(__db) {
			protected override fun createQuery(): String = "DELETE FROM `overlay_row` WHERE `id` = ?"

			protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayRow) {
				statement.bindLong(1, entity.id)
			}
		}
		this.__updateAdapterOfOverlayRow = object : EntityDeletionOrUpdateAdapter<OverlayRow>(__db) {
			protected override fun createQuery(): String =
					"UPDATE OR ABORT `overlay_row` SET `id` = ?,`title` = ?,`position` = ?,`inspirationId` = ? WHERE `id` = ?"

			// The id is bound twice: parameter 1 rewrites the id column and parameter 5 fills
			// WHERE id = ?, so the row is found by its current id and keeps that id.
			protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayRow) {
				statement.bindLong(1, entity.id)
				val _tmpTitle: String? = entity.title
				if (_tmpTitle == null) {
					statement.bindNull(2)
				} else {
					statement.bindString(2, _tmpTitle)
				}
				statement.bindLong(3, entity.position.toLong())
				statement.bindLong(4, entity.inspirationId)
				statement.bindLong(5, entity.id)
			}
		}
		// Room's upsertion adapter first runs the plain INSERT, which has no OR REPLACE, so a key
		// clash raises a constraint error. When that happens it runs the UPDATE below, which
		// matches the row by id.
		this.__upsertAdapterOfOverlayRow = EntityUpsertionAdapter<OverlayRow>(
			object : EntityInsertionAdapter<OverlayRow>(__db) {
				protected override fun createQuery(): String =
						"INSERT INTO `overlay_row` (`id`,`title`,`position`,`inspirationId`) VALUES (nullif(?, 0),?,?,?)"

				protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayRow) {
					statement.bindLong(1, entity.id)
					val _tmpTitle: String? = entity.title
					if (_tmpTitle == null) {
						statement.bindNull(2)
					} else {
						statement.bindString(2, _tmpTitle)
					}
					statement.bindLong(3, entity.position.toLong())
					statement.bindLong(4, entity.inspirationId)
				}
			},
			object : EntityDeletionOrUpdateAdapter<OverlayRow>(__db) {
				protected override fun createQuery(): String =
						"UPDATE `overlay_row` SET `id` = ?,`title` = ?,`position` = ?,`inspirationId` = ? WHERE `id` = ?"

				protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayRow) {
					statement.bindLong(1, entity.id)
					val _tmpTitle: String? = entity.title
					if (_tmpTitle == null) {
						statement.bindNull(2)
					} else {
						statement.bindString(2, _tmpTitle)
					}
					statement.bindLong(3, entity.position.toLong())
					statement.bindLong(4, entity.inspirationId)
					statement.bindLong(5, entity.id)
				}
			},
		)
	}

	/**
	 * Returns the row id that the insert reports. If the insert throws, setTransactionSuccessful
	 * is skipped and endTransaction rolls the change back.
	 */
	public override fun insert(obj: OverlayRow): Long {
		__db.assertNotSuspendingTransaction()
		__db.beginTransaction()
		try {
			val _result: Long = __insertAdapterOfOverlayRow.insertAndReturnId(obj)
			__db.setTransactionSuccessful()
			return _result
		} finally {
			__db.endTransaction()
		}
	}

	/**
	 * The true flag makes CoroutinesRoom.execute run the callable as a transaction and suspend the
	 * caller until it finishes. On the update path, Room's upsertAndReturnId returns -1 instead of
	 * a new row id.
	 */
	public override suspend fun upsert(obj: OverlayRow): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
		public override fun call(): Long {
			__db.beginTransaction()
			try {
				val _result: Long = __upsertAdapterOfOverlayRow.upsertAndReturnId(obj)
				__db.setTransactionSuccessful()
				return _result
			} finally {
				__db.endTransaction()
			}
		}
	})

	/**
	 * Returns the rows with the given inspirationId in ascending position order, or an empty list
	 * when none match. Rows that share a position have no defined order.
	 */
	public override fun getOverlayRowsByInspirationId(inspirationId: Long): List<OverlayRow> {
		val _sql: String = "SELECT * FROM overlay_row WHERE inspirationId = ? ORDER BY position ASC"
		val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
		var _argIndex: Int = 1
		_statement.bindLong(_argIndex, inspirationId)
		__db.assertNotSuspendingTransaction()
		val _cursor: Cursor = query(__db, _statement, false, null)
		try {
			// Column indexes are looked up by name once before the loop, and getColumnIndexOrThrow
			// throws if the result lacks a column.
			val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
			val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
			val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
			val _columnIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor, "inspirationId")
			val _result: MutableList<OverlayRow> = ArrayList<OverlayRow>(_cursor.getCount())
			while (_cursor.moveToNext()) {
				val _item: OverlayRow
				val _tmpId: Long
				_tmpId = _cursor.getLong(_columnIndexOfId)
				val _tmpTitle: String?
				if (_cursor.isNull(_columnIndexOfTitle)) {
					_tmpTitle = null
				} else {
					_tmpTitle = _cursor.getString(_columnIndexOfTitle)
				}
				val _tmpPosition: Int
				_tmpPosition = _cursor.getInt(_columnIndexOfPosition)
				val _tmpInspirationId: Long
				_tmpInspirationId = _cursor.getLong(_columnIndexOfInspirationId)
				_item = OverlayRow(_tmpId,_tmpTitle,_tmpPosition,_tmpInspirationId)
				_result.add(_item)
			}
			return _result
		} finally {
			// The cursor is closed and the pooled statement released even if mapping a row throws.
			_cursor.close()
			_statement.release()
		}
	}

	/**
	 * Returns how many rows had the entity's id, which is 0 when none did. The += adds onto a
	 * starting value of 0.
	 */
	public override fun delete(obj: OverlayRow): Int {
		__db.assertNotSuspendingTransaction()
		var _result: Int = 0
		__db.beginTransaction()
		try {
			_result += __deleteAdapterOfOverlayRow.handle(obj)
			__db.setTransactionSuccessful()
			return _result
		} finally {
			__db.endTransaction()
		}
	}

	public companion object {
		/**
		 * Every column maps to a built-in type, so no type converters are required.
		 */
		public fun getRequiredConverters(): List<Class<*>> = emptyList<Class<*>>()
	}
}
