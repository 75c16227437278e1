package app.sync2

import app.db.DbDaily
import app.db.DbMenuButton
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItemWriter(
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val dao = galsatiaDatabase.menuButtonDao()

    suspend fun replaceItems(
        items: List<DbMenuButton>,
        itineraryId: Long,
        removedItems: List<DbDaily>,
        removedIds: LongArray,
    ) {
        // The buttons of the days stored before and of the days stored now are removed.
        removedIds.forEach { dao.deleteByDailyId(it) }
        removedItems.forEach { dao.deleteByDailyId(it.id) }
        // Runs before the saves; in the other order, the newly saved items of this itinerary would
        // be deleted again.
        dao.deleteByItineraryId(itineraryId)
        items.forEach { dao.upsertEntitySuspend(it) }
    }
}
