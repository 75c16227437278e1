/*
 * Declares storage operations for Itinerary records: inserts, updates, counts, and lookups by id
 * or by reference string. It also declares Flow observers for a single itinerary, id lists,
 * upcoming data and summaries. Only the four default methods have bodies. Each forwards to
 * setFetchState or setFetchStateByReference with a fixed ActivityType, so an implementer supplies
 * only those two general setters.
 */
package app.itinerary6

import app.db.Itinerary
import app.db.Itinerary.ActivityType
import kotlinx.coroutines.flow.Flow

interface ItineraryRepository {
    fun insertItineraryRecord(obj: Itinerary): Long
    fun update(obj: Itinerary): Int
    fun count(): Int
    fun getAll(): List<Itinerary>
    suspend fun getLoggedSeparately(): List<Itinerary>
    fun findByIds(ids: List<Long>): List<Itinerary>
    fun findByReference(refNum: String): Itinerary?
    fun getByReferenceNumber(loginId: String): Itinerary?
    fun observeById(id: Long): Flow<CurrentItineraryData?>
    fun observeItineraries(): Flow<List<Long>>
    fun observeUpcoming(): Flow<List<CurrentItineraryData>>
    fun observeSummaries(): Flow<List<ItinerarySummary>>
    fun observeSummary(id: Long): Flow<ItinerarySummary?>
    fun getItineraryId(id: Long): Long?
    fun getItineraryItems(id: Long): List<Itinerary>
    fun exists(id: Long): Boolean
    fun updateDates(id: Long, timestamp: Long)
    fun setFetchState(refreshState: ActivityType, id: Long)
    fun setFetchStateByReference(refreshState: ActivityType, refNumber: String)
    fun saveItinerary(refNumber: String, token: String, loginId: String)
    suspend fun updateReference(refNum: Long, id: String): Int
    fun clearItems(refNum: Long)
    suspend fun insertItineraryWithId(itinerary: Itinerary): Long

    /**
     * Resetting passes ActivityType.NONE through setFetchState. The ByReference variant below does
     * the same but is keyed by the reference string.
     */
    fun resetFetchState(itineraryId: Long) {
        setFetchState(ActivityType.NONE, itineraryId)
    }

    fun resetFetchStateByReference(referenceNumber: String) {
        setFetchStateByReference(ActivityType.NONE, referenceNumber)
    }

    /**
     * The background and foreground variants differ only in the ActivityType they pass to
     * setFetchState.
     */
    fun setBackgroundState(itineraryId: Long) {
        setFetchState(ActivityType.BACKGROUND, itineraryId)
    }

    fun setForegroundState(itineraryId: Long) {
        setFetchState(ActivityType.FOREGROUND, itineraryId)
    }
}
