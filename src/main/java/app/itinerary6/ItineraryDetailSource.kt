/*
 * Declares lookup, removal and suspending insert of DbOperatorInfo keyed by itinerary id.
 */
package app.itinerary6

import app.db.DbOperatorInfo

interface ItineraryDetailSource {
    fun getByItineraryId(itineraryId: Long): DbOperatorInfo?
    fun removeById(itineraryId: Long)
    suspend fun insertOperator(operatorInfo: DbOperatorInfo): Long
}
