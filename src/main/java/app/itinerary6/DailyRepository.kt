package app.itinerary6

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.db.DbDaily
import app.db.DbLocation
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RxRoom
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import io.reactivex.Single
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import io.reactivex.Completable
import io.reactivex.Flowable


@Dao
interface DailyRepository {
    fun insertLocation(obj: DbLocation): Long
    suspend fun insertLocationSuspend(location: DbLocation): Long
    fun deleteDaysByItinerary(itineraryId: Long)
    fun observeAll(): Flow<List<DbLocation>>
    fun getDaysOfItinerary(itineraryId: Long): List<DbLocation>
    fun getDaysForLocation(itineraryId: Long, locationId: Long?): List<DbLocation>
    fun observeDaysByItinerary(itineraryId: Long): Single<List<DbLocation>>
    fun observeDayById(itineraryId: Long): Single<List<DbLocation>>
    suspend fun getDaySuspend(itineraryId: Long): List<DbLocation>
    fun getDay(itineraryId: Long): DbLocation?
    fun findDayById(locationId: Long): DbLocation?
}
