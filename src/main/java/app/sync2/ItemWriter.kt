package app.sync2

import app.db.DbStay
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItemWriter(
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val dao = galsatiaDatabase.stayDao

    suspend fun replaceItems(
        items: List<Any?>,
        itineraryId: Long,
        removedItems: List<DbStay>,
        removedIds: LongArray,
    ) {
        removedIds.forEach { dao.deleteById(it) }
        removedItems.forEach { dao.deleteById(it.id) }
        // Runs before saveAll; in the other order, the newly saved items of this itinerary would
        // be deleted again.
        dao.deleteByItinerary(itineraryId)
        dao.saveAll(items)
    }
}
