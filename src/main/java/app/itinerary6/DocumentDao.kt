package app.itinerary6

import android.database.Cursor
import android.os.CancellationSignal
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
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DbDocument
import app.db.DocumentType
import app.db.DbDocumentWithAsset
import app.db.DisplayMode
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface DocumentDao {
    fun insertOrReplaceDocument(obj: DbDocument): Long
    suspend fun upsertDocument(document: DbDocument): Long
    fun delete(obj: DbDocument): Int
    suspend fun getDocumentsByFileId(fileId: Long): List<DbDocument>
    suspend fun loadDocumentWithFile(documentId: Long): DbDocumentWithAsset?
    fun findDocumentWithFile(documentId: Long): DbDocumentWithAsset?
    suspend fun getDocumentsWithFilesByItineraryId(itineraryId: Long): List<DbDocumentWithAsset>
    fun observeBundlesByItineraryId(itineraryId: Long): Flow<List<DbDocument>>
    fun getNextLocalId(): Long
    fun deleteByItineraryId(itineraryId: Long)
    fun getBundlesForItinerary(itineraryId: Long): List<DbDocument>
    fun observeUnreferencedDocument(): Flow<DbDocument?>
}
