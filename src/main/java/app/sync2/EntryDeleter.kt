package app.sync2

import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class EntryDeleter(
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val dao = galsatiaDatabase.assetDao

    suspend fun deleteEntries(
        entries: List<Any?>,
        itineraryId: Long,
        removedIds: LongArray,
    ) {
        removedIds.forEach {
            // Ids with no stored entry return null and are skipped.
            val entry = dao.getById(it)
            entry?.let(dao::delete)
        }
        dao.saveAll(entries)
    }
}
