package app.itinerary6

import app.db.Weather

interface CityRepository : DailyIdListDao {

    /**
     * Callers that omit batch get 3.
     */
    fun forDownloadWeather(batch: Int = 3): List<Weather>

    fun deleteCity(id: Long)

    suspend fun refreshCity(id: Long)

    fun getCity(id: Long): Weather

    /**
     * notes may be left empty.
     */
    fun countCities(id: Long, vararg notes: Long): Int
}
