package app.itinerary6

import app.db.HistoryTrip

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface ReferenceHistoryQueries {
    fun update(obj: HistoryTrip): Int
    fun getLatestReference(): HistoryTrip?
    fun findByRefCode(refCode: String): HistoryTrip?
    fun deleteByRefCode(referenceCode: String): Int
    suspend fun updateRefCodeByRefCode(oldRefCode: String, newRefCode: String): Int
}
