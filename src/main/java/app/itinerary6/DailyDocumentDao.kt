package app.itinerary6

import app.db.DbDailyDocument

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface DailyDocumentDao {
    suspend fun upsertAndReturnId(obj: DbDailyDocument): Long
    fun deleteByDailyId(dailyId: Long)
    fun insertAndReturnId(obj: DbDailyDocument): Long
    fun getDocumentsForDaily(dailyId: Long): List<DbDailyDocument>
}
