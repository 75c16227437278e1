package app.itinerary6

import app.db.DbAuthItinerary
import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DbAuthItineraryWithAsset
import app.db.Itinerary.ActivityKind
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable

interface AuthConfigRepository {
    suspend fun clear()

    // Clears all stored rows, then stores the given ones.
    suspend fun replaceAll(items: List<DbAuthItinerary>) {
        // clear() runs first, so if upsertAll throws, the old rows stay gone. An empty list leaves
        // nothing stored.
        clear()
        upsertAll(items)
    }
    fun getById(id: Long): DbAuthItinerary?
    suspend fun upsertAll(list: List<DbAuthItinerary>)
    fun observeAll(): Flow<List<DbAuthItineraryWithAsset>>
    suspend fun countAll(): List<DbAuthItinerary>
}
