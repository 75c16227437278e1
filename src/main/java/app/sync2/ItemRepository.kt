package app.sync2

import itinerary.state.ExpirableData
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItemRepository(
    galsatiaDatabase: GalsatiaDatabase
) {
    private val dao = galsatiaDatabase.queueDao()

    suspend fun deleteById(id: Long) = dao.getAllDataByGroupId(id)

    suspend fun saveItemIds(items: ExpirableData, groupId: Long) {
        // The set merges stored ids with incoming keys, so each id is passed only once.
        val ids = dao.getAllDataByGroupId(groupId).map { it.id }.toSet() + items.keys
        dao.deleteExpiredVeryOld(groupId, *ids.toLongArray())
        dao.upsertAll(items.values)
    }
}
