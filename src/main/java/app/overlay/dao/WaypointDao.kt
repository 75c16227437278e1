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
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface WaypointDao {
    fun insertWaypoint(obj: DbWaypoint): Long
    fun deleteByTrackId(trackId: Long)
    fun getWaypoints(trackId: Long): List<DbWaypoint>
    suspend fun insertSuspend(waypoint: DbWaypoint): Long
}
