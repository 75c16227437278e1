package app.button

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DataEntry
import app.db.DbButton
import app.db.DbButtonWithAsset
import app.db.DisplayMode
import app.db.DbDocument
import app.db.DocumentType
import app.db.Header
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface ButtonDao {
    suspend fun insert(`value`: DbButton): Long
    fun deleteByItineraryId(itineraryId: Long)
    fun getButtonsForOwner(ownerId: Long): List<DbButtonWithAsset>
}
