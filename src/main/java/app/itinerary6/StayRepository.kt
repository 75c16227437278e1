/*
 * Declares stay storage with blocking, suspend and RxJava access; the default methods adapt
 * fetchStay and upsertStay to Single and Completable.
 */
package app.itinerary6

import java.util.Optional
import kotlinx.coroutines.runBlocking
import app.trip.StayData
import io.reactivex.Single
import io.reactivex.Completable

interface StayRepository {
    fun upsertStay(obj: StayData): Long
    fun deleteStay(itineraryId: Long)
    suspend fun insertStay(obj: StayData): Long
    suspend fun fetchStay(itineraryId: Long): StayData?
    fun findStayById(itineraryId: Long): StayData?

    fun loadStayAsync(id: Long): Single<Optional<StayData>> {
        // runBlocking blocks the subscribing thread until fetchStay finishes; Optional carries a
        // missing stay because an RxJava 2 Single cannot emit null.
        return Single.fromCallable {
            runBlocking {
                Optional.ofNullable(fetchStay(id))
            }
        }
    }

    fun saveStayAsync(dbStayData: StayData): Completable {
        // The id returned by upsertStay is discarded.
        return Completable.fromAction {
            upsertStay(dbStayData)

        }
    }
}
