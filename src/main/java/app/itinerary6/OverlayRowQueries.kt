package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import overlay.OverlayRow
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface OverlayRowQueries {
    fun getOverlayRowsByInspirationId(inspirationId: Long): List<OverlayRow>
    fun delete(obj: OverlayRow): Int
}
