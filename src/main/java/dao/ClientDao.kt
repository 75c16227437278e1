package dao

import app.db.DbClient

/**
 * The clients (travellers) of an itinerary.
 */
interface ClientDao {
    fun insert(client: DbClient): Long
    fun getForItinerary(itineraryId: Long): List<DbClient>
    fun deleteByItineraryId(itineraryId: Long)
}
