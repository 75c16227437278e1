package app.itinerary6

import android.database.SQLException
import app.db.Itinerary
import app.db.Itinerary.ActivityType
import kotlinx.coroutines.flow.Flow
import logging.LoggerImpl
import rk.h_2
import rk.u_2
import galsatia.pgs.com.galsatia.repositories.FirstLoginException

interface ItineraryRepository : BaseDao<Itinerary> {
    fun count(): Int
    fun deleteItinerary(itineraryId: Long)
    suspend fun fetchAll(): List<Itinerary>

    /**
     * Values read "name subtitle". A null subtitle leaves a trailing space, e.g. "Rome ". If the
     * same id appears twice, associate keeps the last one.
     */
    fun fetchByIds(itineraryIds: List<Long>): h_2<Map<Long, String>> = h_2.i {
        findByIds(itineraryIds).associate { itinerary ->
            itinerary.id to "${itinerary.name} ${itinerary.subtitle ?: ""}"
        }
    }

    suspend fun fetchById(itineraryId: Long): Itinerary? = getById(itineraryId)

    fun exists(itineraryId: Long): Boolean
    fun findByIds(itineraryIds: List<Long>): List<Itinerary>
    fun findByReference(referenceNumber: String): Itinerary?
    fun getAll(): List<Itinerary>
    fun getById(itineraryId: Long): Itinerary?
    fun getByReferenceNumber(referenceNumber: String): Itinerary
    fun getItineraryId(id: Long): Long?
    fun getItineraryItems(itineraryId: Long): List<ItineraryItem>

    fun loadById(itineraryId: Long): u_2<Itinerary> = u_2.p {
        // The lookup runs before the -1 check, so -1 still costs one query.
        val itinerary = getById(itineraryId)
        // The -1 id is reported as a first login, whether or not a row was found.
        if (itineraryId == -1L) {
            throw FirstLoginException
        }
        // Any other id without a row fails with an Exception that carries the id.
        itinerary ?: throw Exception("Couldn't find Itinerary [$itineraryId]")
    }

    /**
     * A missing reference is reported as an Exception. A SQLException is logged and passed on
     * wrapped in IllegalStateException. Other exceptions are not caught here.
     */
    fun loadByReference(referenceNumber: String): u_2<Itinerary> = u_2.d { emitter ->
        try {
            val itinerary = findByReference(referenceNumber)
            if (itinerary != null) {
                emitter.b(itinerary)
            } else {
                emitter.e(Exception("Couldn't find Itinerary [$referenceNumber]"))
            }
        } catch (exception: SQLException) {
            LoggerImpl.logException(exception)
            emitter.e(IllegalStateException(exception))
        }
    }

    fun observeById(itineraryId: Long): Flow<Itinerary?>
    fun observeItineraries(): Flow<List<Itinerary>>
    fun observeSummaries(): Flow<List<Itinerary>>
    fun observeSummary(itineraryId: Long): Flow<Itinerary?>
    fun observeUpcoming(): Flow<List<Itinerary>>

    /**
     * NONE clears both the background and the foreground fetch state for this itinerary.
     */
    fun resetFetchState(itineraryId: Long) {
        setFetchState(ActivityType.NONE, itineraryId)
    }

    fun resetFetchStateByReference(referenceNumber: String) {
        setFetchStateByReference(ActivityType.NONE, referenceNumber)
    }

    fun saveItinerary(itineraryJson: String, fetchStateJson: String, referenceNumber: String)

    fun setBackgroundState(itineraryId: Long) {
        setFetchState(ActivityType.BACKGROUND, itineraryId)
    }

    fun setFetchState(state: ActivityType, itineraryId: Long)
    fun setFetchStateByReference(state: ActivityType, referenceNumber: String)

    fun setForegroundState(itineraryId: Long) {
        setFetchState(ActivityType.FOREGROUND, itineraryId)
    }

    fun updateDates(itineraryId: Long, dateStamp: Long)
    suspend fun updateReference(itineraryId: Long, referenceNumber: String)
}
