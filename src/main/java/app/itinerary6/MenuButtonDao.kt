package app.itinerary6

import app.db.DbMenuButton
import io.reactivex.Single

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface MenuButtonDao {
    fun insertEntity(obj: DbMenuButton): Long
    fun update(obj: DbMenuButton): Int
    fun deleteByDailyId(dailyId: Long)
    fun deleteByItineraryId(itineraryId: Long)
    suspend fun upsertEntitySuspend(entity: DbMenuButton): Long
    fun findByDailyId(dailyId: Long): List<DbMenuButton>
    suspend fun findByItineraryId(itineraryId: Long): List<DbMenuButton>
    fun findByItineraryIdAsSingle(itineraryId: Long): Single<List<DbMenuButton>>
    fun findByItineraryIdAndSegue(itineraryId: Long, segue: String): DbMenuButton?

    /** The first menu button of the itinerary with this label, or null. */
    fun findByLabel(itineraryId: Long, label: String): DbMenuButton? =
        findByItineraryIdAsSingle(itineraryId).blockingGet().firstOrNull { it.label == label }
}
