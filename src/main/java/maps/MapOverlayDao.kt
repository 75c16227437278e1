package maps

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.mapdata.GeoPoint
import app.mapdata.DbMapOverlay
import app.mapdata.MapOverlayWithAsset
import app.mapdata.MapType
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import app.overlay.dao.*
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface MapOverlayDao {
    suspend fun insertOverlay(overlay: DbMapOverlay): Long
    fun deleteByItinerary(itineraryId: Long)
    fun getOverlaysForItinerary(itineraryId: Long): List<MapOverlayWithAsset>
}
