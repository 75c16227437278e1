package dao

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
import app.db.DbAuthUser
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import app.itinerary6.*
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface AuthUserDao {
    suspend fun deleteAll()
    suspend fun updateEmail(x: String)
    fun getFirst(): DbAuthUser?
    fun observeFirst(): Flow<DbAuthUser?>
    suspend fun insertAndReturnId(x: DbAuthUser): Long
}
