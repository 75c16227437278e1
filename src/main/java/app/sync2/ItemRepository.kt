/*
 * Wraps the weather DAO; deleteById forwards one call, while saveItemIds makes three DAO calls in
 * order.
 */
package app.sync2

import app.db.Weather
import itinerary.state.ExpirableData
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItemRepository(
    galsatiaDatabase: GalsatiaDatabase
) {
    private val dao = galsatiaDatabase.weatherDao()

    suspend fun deleteById(id: Long) = dao.saveCity(id)

    suspend fun saveItemIds(items: ExpirableData, groupId: Long) {
        // Set union drops duplicates, so an id that is both returned and incoming is passed only
        // once.
        val ids = dao.saveCity(groupId).map { it.locationId }.toSet() + items.keys
        dao.countCities(groupId, *ids.toLongArray())
        items.values.filterIsInstance<Weather>().forEach { dao.insert(it) }
    }
}
