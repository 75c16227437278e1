package app.itinerary6

import java.util.Optional
import kotlinx.coroutines.runBlocking
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.trip.StayData
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import itinerary.*
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

interface StayRepository {
    fun upsertStay(obj: StayData): Long
    fun deleteStay(itineraryId: Long)
    suspend fun insertStay(obj: StayData): Long
    suspend fun fetchStay(itineraryId: Long): StayData?
    fun findStayById(itineraryId: Long): StayData?


    fun loadStayAsync(id: Long): Single<Optional<StayData>> {
        return Single.fromCallable {
            // runBlocking blocks the calling thread until the suspend fetch returns, which may be
            // null.
            runBlocking {
                Optional.ofNullable(fetchStay(id))
            }
        }
    }

    fun saveStayAsync(dbStayData: StayData): Completable {
        return Completable.fromAction {
            upsertStay(dbStayData)

        }
    }
}
