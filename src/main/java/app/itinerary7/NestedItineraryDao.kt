/*
 * Declares the queries on links from an itinerary to the itineraries nested in it. Blocking,
 * suspending and RxJava Single variants sit side by side.
 */
package app.itinerary7

import nesting.DbNestedItinerary
import io.reactivex.Single

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface NestedItineraryDao {
    suspend fun insertItinerary(value: DbNestedItinerary): Long
    fun delete(obj: DbNestedItinerary): Int
    /**
     * Suspending form; getNestedItinerariesForItineraryNow takes the same id and blocks instead.
     */
    suspend fun getNestedItinerariesForItinerary(itineraryId: Long): List<DbNestedItinerary>
    fun getNestedItinerariesForItineraryNow(itineraryId: Long): List<DbNestedItinerary>
    fun deleteAll(list: List<DbNestedItinerary>)
    fun hasOtherItineraryLink(nestedItineraryId: Long, itineraryId: Long): Boolean
    suspend fun getNestedItineraryIds(itineraryId: Long): List<Long>
    /**
     * Wrapped in an RxJava Single, so the caller subscribes or awaits it.
     */
    fun findByNestedItineraryId(nestedItineraryId: Long): Single<List<DbNestedItinerary>>
    suspend fun findByLocationId(locationId: Long): DbNestedItinerary?
}
