package app.itinerary6

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbMenuButton
import io.reactivex.Single
import java.util.concurrent.Callable
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface MenuButtonDao {
    fun insertEntity(obj: DbMenuButton): Long
    fun update(obj: DbMenuButton): Int
    fun deleteByDailyId(dailyId: Long)
    fun deleteByItineraryId(itineraryId: Long)
    suspend fun upsertEntitySuspend(entity: DbMenuButton): Long
    fun findByDailyId(dailyId: Long): List<DbMenuButton>
    suspend fun findByItineraryId(itineraryId: Long): List<DbMenuButton>
    fun findByItineraryIdAsSingle(itineraryId: Long): Single<List<DbMenuButton>>
    fun findByItineraryIdAndSegue(itineraryId: Long, segue: String): DbMenuButton?
}
