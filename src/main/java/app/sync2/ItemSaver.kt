/*
 * Replaces one itinerary's daily rows by deleting its existing overlay rows by id, then inserting
 * each given item in list order.
 */
package app.sync2

import app.db.DbDaily
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItemSaver(galsatiaDatabase: GalsatiaDatabase) {

    private val store = galsatiaDatabase.dailyDao()

    suspend fun saveItems(items: List<DbDaily>, itineraryUuid: Long) {
        store.deleteOverlayRow(itineraryUuid)
        items.forEach { store.insertAsync(it) }
    }
}
