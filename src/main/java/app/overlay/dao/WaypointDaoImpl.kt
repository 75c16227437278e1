/*
 * Room DAO for the waypoint table. The init block builds statement adapters once, each bound to
 * the given database, and the methods use them afterwards. Both the blocking and the suspend
 * insert go through the upsert adapter inside a transaction and return its id. deleteByTrackId
 * reuses one shared compiled statement, and getWaypoints maps the rows of one track, ordered by
 * position, into DbWaypoint objects. The blocking methods first assert that they are not running
 * inside a suspending transaction.
 */
package app.overlay.dao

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
import app.mapdata.DbWaypoint
import java.util.concurrent.Callable
import kotlin.reflect.KClass

@Suppress("ktlint")
public class WaypointDaoImpl(
    __db: RoomDatabase,
) : WaypointDao {
    /**
     * This is the one database that every adapter and query in this class runs against.
     */
    private val __db: RoomDatabase

    private val __insertAdapterOfWaypoint: EntityInsertionAdapter<DbWaypoint>

    private val __deleteAdapterOfWaypoint: EntityDeletionOrUpdateAdapter<DbWaypoint>

    private val __updateAdapterOfWaypoint: EntityDeletionOrUpdateAdapter<DbWaypoint>

    private val __preparedStmtOfDeleteByTrackId: SharedSQLiteStatement

    private val __upsertAdapterOfWaypoint: EntityUpsertionAdapter<DbWaypoint>

    init {
        this.__db = __db
        this.__insertAdapterOfWaypoint = object : EntityInsertionAdapter<DbWaypoint>(__db) {
            // With nullif(?, 0), a waypointId of 0 is stored as NULL, so SQLite assigns a new id.
            // A nonzero id such as 5 replaces any existing row with id 5.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `waypoint` (`id`,`trackId`,`latitude`,`longitude`,`position`) VALUES (nullif(?, 0),?,?,?,?)"

            protected override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) {
                statement.bindLong(1, entity.waypointId)
                statement.bindLong(2, entity.trackId)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                // position is an Int that is widened to Long because SQLite integers are bound
                // through bindLong.
                statement.bindLong(5, entity.position.toLong())
            }
        }
        this.__deleteAdapterOfWaypoint = object : EntityDeletionOrUpdateAdapter<DbWaypoint>(__db) {
            // Only the primary key is bound, so the other fields of the entity do not affect which
            // row is deleted.
            protected override fun createQuery(): String = "DELETE FROM `waypoint` WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) {
                statement.bindLong(1, entity.waypointId)
            }
        }
        this.__updateAdapterOfWaypoint = object : EntityDeletionOrUpdateAdapter<DbWaypoint>(__db) {
            // The id is bound twice, as the new value and as the WHERE key, so the row keeps its
            // id. OR ABORT ends the statement if a constraint fails.
            protected override fun createQuery(): String = "UPDATE OR ABORT `waypoint` SET `id` = ?,`trackId` = ?,`latitude` = ?,`longitude` = ?,`position` = ? WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) {
                statement.bindLong(1, entity.waypointId)
                statement.bindLong(2, entity.trackId)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                statement.bindLong(5, entity.position.toLong())
                statement.bindLong(6, entity.waypointId)
            }
        }
        // The compiled DELETE is shared between calls. Callers must acquire it and release it
        // afterwards, as deleteByTrackId does.
        this.__preparedStmtOfDeleteByTrackId = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM waypoint WHERE trackId = ?"
                return _query
            }
        }
        // Upsert: plain insert first, falling back to the update on a conflict.
        this.__upsertAdapterOfWaypoint = EntityUpsertionAdapter<DbWaypoint>(object : EntityInsertionAdapter<DbWaypoint>(__db) {
            // Unlike the OR REPLACE insert above, this plain INSERT fails on an existing id, which
            // lets the adapter run the update below. An id of 0 always becomes a new row through
            // nullif.
            protected override fun createQuery(): String = "INSERT INTO `waypoint` (`id`,`trackId`,`latitude`,`longitude`,`position`) VALUES (nullif(?, 0),?,?,?,?)"

            protected override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) {
                statement.bindLong(1, entity.waypointId)
                statement.bindLong(2, entity.trackId)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                statement.bindLong(5, entity.position.toLong())
            }
        }, object : EntityDeletionOrUpdateAdapter<DbWaypoint>(__db) {
            // This UPDATE runs only on the fallback path and matches the row whose id caused the
            // conflict.
            protected override fun createQuery(): String = "UPDATE `waypoint` SET `id` = ?,`trackId` = ?,`latitude` = ?,`longitude` = ?,`position` = ? WHERE `id` = ?"

            protected override fun bind(statement: SupportSQLiteStatement, entity: DbWaypoint) {
                statement.bindLong(1, entity.waypointId)
                statement.bindLong(2, entity.trackId)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                statement.bindLong(5, entity.position.toLong())
                statement.bindLong(6, entity.waypointId)
            }
        })
    }

    public override fun insertWaypoint(obj: DbWaypoint): Long {
        // Throws if this blocking call runs on a thread inherited from a suspending Room
        // transaction.
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            val _result: Long = this.__upsertAdapterOfWaypoint.upsertAndReturnId(obj)
            // The transaction is marked successful only after the upsert returns, so an exception
            // skips this line and endTransaction rolls back.
            this.__db.setTransactionSuccessful()
            return _result
        } finally {
            this.__db.endTransaction()
        }
    }

    public override fun deleteByTrackId(trackId: Long) {
        this.__db.assertNotSuspendingTransaction()
        // The arguments are bound right after acquire. The outer finally returns the statement to
        // the shared slot even if the transaction throws.
        val _stmt: SupportSQLiteStatement = this.__preparedStmtOfDeleteByTrackId.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, trackId)
        try {
            this.__db.beginTransaction()
            try {
                // Deletes every waypoint of the track. If no row matches, nothing happens and no
                // error is raised.
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            this.__preparedStmtOfDeleteByTrackId.release(_stmt)
        }
    }

    public override fun getWaypoints(trackId: Long): List<DbWaypoint> {
        val _sql: String = "SELECT * FROM waypoint WHERE trackId =? ORDER BY position ASC"
        // The query object is pooled with room for one argument, and the finally block releases it
        // together with the cursor.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, trackId)
        this.__db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.__db, _statement, false, null)
        try {
            // Each lookup throws if the column is missing from the SELECT * result, so renaming a
            // table column breaks mapping here rather than silently.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
            val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
            // The list is sized to the cursor's row count. A track with no waypoints returns an
            // empty list, not null.
            val _result: MutableList<DbWaypoint> = ArrayList<DbWaypoint>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DbWaypoint
                val _tmpId: Long
                _tmpId = _cursor.getLong(_columnIndexOfId)
                val _tmpTrackId: Long
                _tmpTrackId = _cursor.getLong(_columnIndexOfTrackId)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_columnIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_columnIndexOfLongitude)
                val _tmpPosition: Int
                // Position is written with toLong and read back as Int to match DbWaypoint.position.
                _tmpPosition = _cursor.getInt(_columnIndexOfPosition)
                _item = DbWaypoint(_tmpId,_tmpTrackId,_tmpLatitude,_tmpLongitude,_tmpPosition)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * With inTransaction set to true, Room runs the callable on its transaction executor instead
     * of the calling coroutine's thread. The upsert matches insertWaypoint.
     */
    override suspend fun insertSuspend(waypoint: DbWaypoint): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
        override fun call(): Long {
            __db.beginTransaction()
            try {
                val _result: Long = __upsertAdapterOfWaypoint.upsertAndReturnId(waypoint)
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        }
    })

    public companion object {
        // The DAO needs no type converters.
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
