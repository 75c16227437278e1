package app.assets

import java.util.Optional
import app.asset.DbFileAsset
import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.TypeConverters
import app.db.DbDocument
import app.db.DbDocumentWithAsset
import app.db.DisplayMode
import app.db.DocumentType
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable

interface AssetDao {
    fun delete(fileAsset: DbFileAsset): Int
    suspend fun upsertFileAsset(fileAsset: DbFileAsset): Long
    fun upsertFileAssetId(fileAsset: DbFileAsset): Long
    suspend fun loadAssetSuspend(id: Long): DbFileAsset?
    fun getIconsAsset(id: Long): Flow<DbFileAsset?>
    fun getAssetsBatch(limit: Int): List<DbFileAsset>
    fun getIconsAssetFlow(itineraryId: Long): Flow<ItineraryAssets?>
    fun getIconsAssetS(id: Long): DbFileAsset?
    fun loadAsset(id: Long): DbFileAsset?
    fun getAssetCount(): Flow<Int>
    fun countDaysByIds(ids: List<Long>): Flow<Int>
    fun countDaysByIds2(ids: List<Long>): Int
    fun getMaxAssetId(): Long
    fun getAssetEntity(id: Long): DbDocumentWithAsset?
    fun getDocumentAsset(id: Long): DbDocumentWithAsset?
    fun getAllIconsAssetFlow(): Flow<DbFileAsset?>
}
