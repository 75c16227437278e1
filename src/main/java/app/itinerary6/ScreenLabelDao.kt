package app.itinerary6

import app.db.ScreenLabel

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface ScreenLabelDao {
    suspend fun upsertAndReturnId(obj: ScreenLabel): Long
    fun deleteByItineraryId(itineraryId: Long)
    fun insertAndReturnId(obj: ScreenLabel): Long
    suspend fun getLabel(itineraryId: Long, screen: String): String?
}
