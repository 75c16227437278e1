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
import app.db.HistoryTrip
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface ReferenceHistoryQueries {
    fun update(obj: HistoryTrip): Int
    fun getLatestReference(): HistoryTrip?
    fun findByRefCode(refCode: String): HistoryTrip?
    fun deleteByRefCode(referenceCode: String): Int
    suspend fun updateRefCodeByRefCode(oldRefCode: String, newRefCode: String): Int
}
