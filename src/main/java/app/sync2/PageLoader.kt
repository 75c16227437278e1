/*
 * Swaps one itinerary's daily rows for new records and returns the ids of the rows it removed.
 */
package app.sync2

import app.db.DbDaily
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class PageLoader(galsatiaDatabase: GalsatiaDatabase) {

    private val pageDao = galsatiaDatabase.dailyDao()

    suspend fun loadPages(records: List<DbDaily>, itineraryId: Long): LongArray {
        // This query must run before the delete below, which removes the rows whose ids are
        // returned.
        val pages = pageDao.queryOverlayRowsSuspend(itineraryId)
        val ids = pages.map { it.id }
        val deleted = ids.toLongArray()

        pageDao.deleteOverlayRow(itineraryId)
        records.forEach { pageDao.insertAsync(it) }

        return deleted
    }
}
