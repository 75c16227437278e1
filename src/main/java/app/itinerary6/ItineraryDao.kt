/*
 * Declares data access for journal entities: a suspending upsert, blocking single-row writes and
 * lookups, and lookups by itinerary, day or uuid that take SyncAction values. Observers return
 * either an RxJava Single or a Flow of rows joined with their asset. The default
 * observeSyncActions routes its vararg through a private helper into getByIds, so that
 * implementations need only provide the list-taking query.
 */
package app.itinerary6

import app.db.JournalEntity
import app.db.JournalEntity.SyncAction
import androidx.room.util.query
import app.db.DbJournalWithAsset
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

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

    /**
     * Single.fromCallable calls getByIds only on subscription, so each subscriber runs a fresh
     * query on whatever thread it subscribes from.
     */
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
