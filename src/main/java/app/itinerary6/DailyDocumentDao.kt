package app.itinerary6

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbDailyDocument
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface DailyDocumentDao {
    suspend fun upsertAndReturnId(obj: DbDailyDocument): Long
    fun deleteByDailyId(dailyId: Long)
    fun insertAndReturnId(obj: DbDailyDocument): Long
}
