package app.itinerary7

import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RxRoom
import nesting.DbNestedItinerary
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Single
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import java.util.concurrent.Callable
import wr.*
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface NestedItineraryDao {
    suspend fun insertItinerary(value: DbNestedItinerary): Long
    fun delete(obj: DbNestedItinerary): Int
    suspend fun getNestedItinerariesForItinerary(itineraryId: Long): List<DbNestedItinerary>
    fun getNestedItinerariesForItineraryNow(itineraryId: Long): List<DbNestedItinerary>
    fun deleteAll(list: List<DbNestedItinerary>)
    fun hasOtherItineraryLink(nestedItineraryId: Long, itineraryId: Long): Boolean
    suspend fun getNestedItineraryIds(itineraryId: Long): List<Long>
    fun findByNestedItineraryId(nestedItineraryId: Long): Single<List<DbNestedItinerary>>
    suspend fun findByLocationId(locationId: Long): DbNestedItinerary?
}
