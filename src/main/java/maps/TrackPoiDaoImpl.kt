/*
 * Links points of interest to tracks in the track_poi table and reads a track's points back.
 * insert writes one trackId and poiId pair inside a transaction. getChildren joins track_poi to
 * point_of_interest and maps each joined row with PointOfInterestDaoImpl.readPointOfInterest, so
 * both DAOs share one row mapping.
 */
package maps

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.mapdata.DbPointOfInterest
import app.mapdata.DbTrackPoi

/**
 * Room implementation of TrackPoiDao over the track_poi table.
 */
public class TrackPoiDaoImpl(
    private val __db: RoomDatabase,
) : TrackPoiDao {
    private val __insertAdapterOfDbTrackPoi = object : EntityInsertionAdapter<DbTrackPoi>(__db) {
        // A pair that conflicts with a stored key replaces that row instead of failing the insert.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `track_poi` (`trackId`,`poiId`) VALUES (?,?)"

        protected override fun bind(statement: SupportSQLiteStatement, entity: DbTrackPoi) {
            statement.bindLong(1, entity.trackId)
            statement.bindLong(2, entity.poiId)
        }
    }

    public override fun insert(trackPoi: DbTrackPoi): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertAdapterOfDbTrackPoi.insertAndReturnId(trackPoi)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getChildren(trackId: Long): List<DbPointOfInterest> {
        // Selecting only point_of_interest.* keeps the column names readPointOfInterest looks up.
        // A track without links gives an empty list.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT point_of_interest.* FROM point_of_interest INNER JOIN track_poi ON track_poi.poiId = point_of_interest.id WHERE track_poi.trackId = ?", 1)
        _statement.bindLong(1, trackId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // getCount only sizes the list up front; rows are added for as long as moveToNext
            // finds another.
            val _result: MutableList<DbPointOfInterest> = ArrayList(_cursor.getCount())
            while (_cursor.moveToNext()) {
                _result.add(PointOfInterestDaoImpl.readPointOfInterest(_cursor))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
