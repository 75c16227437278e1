package app.itinerary6

import app.db.JournalEntity
import app.db.JournalEntity.SyncAction
import ip.g_2
import rk.u_2

interface ItineraryDao : BaseDao<JournalEntity> {
    fun observeSyncActions(
        itineraryEventId: Long,
        vararg syncAction: SyncAction,
    ): u_2<List<JournalEntity>> {
        // The query lambda passes the actions on as a list; with no actions given, that list is
        // empty.
        return u_2.p { getByIdsFromActions(itineraryEventId, syncAction) }
    }

    fun parseSyncAction(value: String): SyncAction

    /**
     * Private helper that turns the vararg array into the List getByIds takes.
     */
    private fun getByIdsFromActions(
        itineraryEventId: Long,
        syncAction: Array<out SyncAction>
    ): List<JournalEntity> = getByIds(itineraryEventId, syncAction.toList())

    fun observeByUuid(uuid: String): u_2<JournalEntity?>
    fun observeById(id: Long): g_2<JournalEntity?>

    fun getByUuid(uuid: String): JournalEntity?

    fun getAllForItinerary(
            itineraryId: Long,
            syncAction: SyncAction = SyncAction.DELETE
    ): List<JournalEntity>

    /**
     * Leaving syncAction out passes SyncAction.DELETE.
     */
    fun getJournalsToDelete(
            itineraryId: Long,
            syncAction: SyncAction = SyncAction.DELETE
    ): List<JournalEntity>

    fun getAllForDay(
            itineraryId: Long,
            day: Int,
            syncAction: SyncAction = SyncAction.DELETE
    ): List<JournalEntity>

    fun getByIds(id: Long, syncAction: List<SyncAction>): List<JournalEntity>

    fun deleteById(id: Long)
}
