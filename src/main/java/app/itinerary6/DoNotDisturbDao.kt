package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbDoNotDisturb
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface DoNotDisturbDao {
    fun deleteByItineraryId(itineraryId: Long)
    fun insertAndReturnId(doNotDisturb: DbDoNotDisturb): Long
    fun getByItineraryId(itineraryId: Long): Flow<DbDoNotDisturb>
    fun updateValidUntil(itineraryId: Long, validUntil: Long)
}
