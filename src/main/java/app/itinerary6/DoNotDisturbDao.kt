package app.itinerary6

import app.db.DbDoNotDisturb
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface DoNotDisturbDao {
    fun deleteByItineraryId(itineraryId: Long)
    fun insertAndReturnId(doNotDisturb: DbDoNotDisturb): Long
    fun getByItineraryId(itineraryId: Long): Flow<DbDoNotDisturb>
    fun updateValidUntil(itineraryId: Long, validUntil: Long)
}
