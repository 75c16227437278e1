package app.itinerary6

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.ScreenLabel
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface ScreenLabelDao {
    suspend fun upsertAndReturnId(obj: ScreenLabel): Long
    fun deleteByItineraryId(itineraryId: Long)
    fun insertAndReturnId(obj: ScreenLabel): Long
    suspend fun getLabel(itineraryId: Long, screen: String): String?
}
