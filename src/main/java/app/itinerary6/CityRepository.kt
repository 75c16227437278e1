/*
 * Repository contract for city weather records that also serves as a download tracker's store,
 * with counts observed as flows.
 */
package app.itinerary6

import app.db.Weather
import app.db.DbWeatherWithLocation
import app.sync.DownloadTracker
import kotlinx.coroutines.flow.Flow

interface CityRepository : DownloadTracker.Store {
    fun listCities(limit: Int): List<DbWeatherWithLocation>
    fun insertWeather(obj: Weather): Long
    fun deleteCity(locationId: Long)
    override fun observeByIds(ids: List<Long>): Flow<Int>
    suspend fun insert(o: Weather): Long
    override fun observeAll(): Flow<Int>
    /**
     * This default reports zero for any ids, whatever is stored, unless an implementation
     * overrides it.
     */
    override fun countDaysByIds(ids: List<Long>): Int {
        return 0
    }
    suspend fun saveCity(itineraryId: Long): List<Weather>
    fun observeCity(locationId: Long): Weather?
    fun countCities(itineraryId: Long, vararg locationIds: Long): Int
}
