/*
 * Wraps the itinerary DAO so sync code can clear an invitation's stored rows by its id and insert
 * single itinerary records.
 */
package app.sync2

import app.db.Itinerary
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class CleanupStore(galsatiaDatabase: GalsatiaDatabase) {

    private val reportDao = galsatiaDatabase.itineraryDao()

    suspend fun clearOlder(invitationId: Long) = reportDao.clearItems(invitationId)

    suspend fun insertRecords(report: Itinerary) {
        reportDao.insertItineraryRecord(report)
    }
}
