package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import model.Inspiration
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface InspirationDao {
    fun insertAndReturnId(obj: Inspiration): Long
    suspend fun insertAndReturnIdSuspend(inspiration: Inspiration): Long
    fun upsertAndReturnId(obj: Inspiration): Long
    fun findById(inspirationId: Long): Inspiration?
    fun findByReferenceCode(refNumber: String): Inspiration?
    fun updateToken(refNumber: String, token: String, loginId: String)
    fun delete(obj: Inspiration): Int
}
