/*
 * Removes the stored nested-itinerary entry found for each removed id, then inserts every given
 * entry, with all deletions run first.
 */
package app.sync2

import nesting.DbNestedItinerary
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class EntryDeleter(
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val dao = galsatiaDatabase.nestedItineraryDao()

    suspend fun deleteEntries(
        entries: List<DbNestedItinerary>,
        itineraryId: Long,
        removedIds: LongArray,
    ) {
        // An id with no stored entry is skipped.
        removedIds.forEach {
            val entry = dao.findByLocationId(it)
            entry?.let(dao::delete)
        }
        entries.forEach { dao.insertItinerary(it) }
    }
}
