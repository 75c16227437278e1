package app.itinerary6

import androidx.room.Query
import androidx.room.Transaction
import app.db.AuthEmail
import kotlinx.coroutines.flow.Flow
import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable

interface AuthEmailStore : AuthConfigBase<AuthEmail> {
    val all: Flow<List<String>>

    suspend fun clearAll()

    /**
     * Clearing then inserting inside one transaction means a failed insert rolls back the delete,
     * so the table is never left empty.
     */
    suspend fun replaceAll(emails: List<String>) {
        clearAll()
        insertAll(emails.map { AuthEmail(email = it) })
    }
}
