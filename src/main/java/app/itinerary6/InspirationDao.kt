package app.itinerary6

import model.Inspiration

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface InspirationDao {
    fun insertAndReturnId(obj: Inspiration): Long
    suspend fun insertAndReturnIdSuspend(inspiration: Inspiration): Long
    fun upsertAndReturnId(obj: Inspiration): Long
    fun findById(inspirationId: Long): Inspiration?
    fun findByReferenceCode(refNumber: String): Inspiration?
    fun updateToken(refNumber: String, token: String, loginId: String)
    fun delete(obj: Inspiration): Int
}
