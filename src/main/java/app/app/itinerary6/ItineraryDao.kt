package app.itinerary6

import app.db.JournalEntity
import app.db.JournalEntity.SyncAction
import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EmptyResultSetException
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DbJournalWithAsset
import io.reactivex.Single
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import io.reactivex.Completable
import io.reactivex.Flowable

interface ItineraryDao {
    suspend fun upsertJournal(obj: JournalEntity): Long
    fun deleteById(id: Long)
    fun observeByUuid(uuid: String): Single<DbJournalWithAsset>
    fun observeById(itineraryId: Long): Flow<List<DbJournalWithAsset>>
    fun getAllForDay(itineraryId: Long, day: Int, syncActionToExclude: SyncAction): List<JournalEntity>
    fun getAllForItinerary(itineraryId: Long, syncActionToExclude: SyncAction): List<JournalEntity>
    fun getByIds(itineraryId: Long, syncAction: List<SyncAction>): List<JournalEntity>
    fun getJournalsToDelete(itineraryId: Long, syncAction: SyncAction): List<JournalEntity>
    fun parseSyncAction(journalUuid: String): SyncAction
    fun getByUuid(uuid: String): JournalEntity?
    fun insertOrUpdateJournal(obj: JournalEntity): Long
    fun insertJournal(obj: JournalEntity): Long
    fun delete(obj: JournalEntity): Int
    fun update(obj: JournalEntity): Int

    fun observeSyncActions(
        itineraryEventId: Long,
        vararg syncAction: SyncAction,
    ): Single<List<JournalEntity>> {
        // The query lambda passes the actions on as a list; with no actions given, that list is
        // empty.
        return Single.fromCallable { getByIdsFromActions(itineraryEventId, syncAction) }
    }

    /**
     * Private helper that turns the vararg array into the List getByIds takes.
     */
    private fun getByIdsFromActions(
        itineraryEventId: Long,
        syncAction: Array<out SyncAction>
    ): List<JournalEntity> = getByIds(itineraryEventId, syncAction.toList())
}
