/*
 * Declares a Room DAO whose methods write or read DbLocation rows, keyed by itinerary or location
 * id, in blocking, suspend, Flow and RxJava Single forms.
 */
package app.itinerary6

import androidx.room.Dao
import app.db.DbLocation
import kotlinx.coroutines.flow.Flow
import io.reactivex.Single

@Dao
interface DailyRepository {
    fun insertLocation(obj: DbLocation): Long
    suspend fun insertLocationSuspend(location: DbLocation): Long
    fun deleteDaysByItinerary(itineraryId: Long)
    fun observeAll(): Flow<List<DbLocation>>
    fun getDaysOfItinerary(itineraryId: Long): List<DbLocation>
    fun getDaysForLocation(itineraryId: Long, locationId: Long?): List<DbLocation>
    fun observeDaysByItinerary(itineraryId: Long): Single<List<DbLocation>>
    fun observeDayById(itineraryId: Long): Single<List<DbLocation>>
    suspend fun getDaySuspend(itineraryId: Long): List<DbLocation>
    /**
     * Returns null when nothing matches, while the reads that return lists return an empty list.
     */
    fun getDay(itineraryId: Long): DbLocation?
    fun findDayById(locationId: Long): DbLocation?
}
