package app.itinerary6

import app.db.Weather
import app.db.DbWeatherWithLocation
import kotlinx.coroutines.flow.Flow

interface CityRepository {
    fun listCities(limit: Int): List<DbWeatherWithLocation>
    fun insertWeather(obj: Weather): Long
    fun deleteCity(locationId: Long)
    fun observeByIds(ids: List<Number>): Flow<Int>
    suspend fun insert(o: Weather): Long
    fun observeAll(): Flow<Int>
    fun countDaysByIds(ids: List<Long>): Int {
        return 0
    }
    suspend fun saveCity(itineraryId: Long): List<Weather>
    fun observeCity(locationId: Long): Weather?
    fun countCities(itineraryId: Long, vararg locationIds: Long): Int
}
