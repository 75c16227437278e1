/*
 * Keeps weather forecasts for itinerary locations. It downloads them from the network store,
 * stores them as Gson JSON and rebuilds WeatherInfo objects tagged with each location's name, id
 * and time zone. refresh re-downloads every city listed by the weather DAO in parallel and writes
 * each result back. The inherited cache map holds one in-flight job per location id.
 * loadItineraryWeather stops polling while it fetches and restarts polling in finally, even when a
 * fetch throws.
 */
package app.sync

import app.db.DbLocation as Location
import app.db.Weather
import com.google.gson.Gson
import forecast.WeatherDto
import forecast.WeatherInfo
import itinerary.state.ItineraryV5
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import logging.Logger
import repository.WeatherRepository as WeatherNetworkStore
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class WeatherRepository(
        ioDispatcher: CoroutineDispatcher,
        private val weatherNetworkDataStore: WeatherNetworkStore,
        private val gsonWithNulls: Gson,
        private val logger: Logger,
        galsatiaDatabase: GalsatiaDatabase
): DownloadTracker<Weather>(ioDispatcher) {

    private val cacheDao = galsatiaDatabase.weatherDao()

    override val database: DownloadTracker.Store
        get() = cacheDao

    override suspend fun refresh() {
        coroutineScope {
            // Each row gets its own job. awaitAll starts the lazy jobs and waits for them, and
            // coroutineScope keeps refresh suspended until they finish.
            cacheDao.listCities(-1).map {
                logger.logMessage("Download asset: ${it.weather}")
                loadWeatherAsync(this, it.weather, it.location)
            }.awaitAll()
        }
    }

    /**
     * The time zone is set on the DTO before wrapping and again on the WeatherInfo. Any exception
     * from parsing or construction returns null, so the location is skipped instead of failing the
     * whole list.
     */
    fun toWeatherInfo(location: Location, weather: Weather): WeatherInfo? {
        return try {
            val weatherInfo = gsonWithNulls.fromJson(weather.json, WeatherDto::class.java).also {
                it.timezoneName = location.timezoneName
            }.let { WeatherInfo(it) }.also {
                it.name = location.name
                it.locationId = location.id
                it.timezoneName = location.timezoneName
            }
            weatherInfo
        } catch (e: Exception) { null }
    }

    fun getItineraryWeather(itinerary: ItineraryV5): List<WeatherInfo> {
        val locations = itinerary.locations
                .filter { it.showInWeather }
        // Results keep the order of itinerary.locations. A location with no stored weather, or
        // with JSON that fails to parse, is dropped.
        val weatherInfoList = locations
                .map { location -> location to itinerary.weatherByLocation[location.id] }
                .map { (location, weather) -> weather?.let { toWeatherInfo(location, it) } }
                .mapNotNull { it }

        return weatherInfoList
    }

    fun fetchWeatherByIds(list: Collection<Weather>) = observeProgress(list.map { it.locationId })

    /**
     * Fetches every location, not only those with showInWeather, and stores nothing. An existing
     * row is copied with the new JSON, so its identity is kept. The first fetch failure is
     * rethrown by awaitAll.
     */
    suspend fun loadItineraryWeather(itinerary: ItineraryV5) = withContext(ioDispatcher) {
        stopPolling()
        try {
            itinerary
                    .locations
                    .map { async {
                            val weatherJson = weatherNetworkDataStore.fetchForecast(it).let { gsonWithNulls.toJson(it) }
                            itinerary.weatherByLocation[it.id]?.copy(json = weatherJson) ?: Weather(it.id, itinerary.id, weatherJson)
                        }
                    }.awaitAll()
        } finally {
            startPolling()
        }
    }

    /** The itinerary's forecasts with the given location's downloaded anew. */
    suspend fun fetchAndStoreWeather(
            location: Location,
            itinerary: ItineraryV5
    ) = withContext(ioDispatcher) {
        val weatherJson = weatherNetworkDataStore.fetchForecast(location).let { gsonWithNulls.toJson(it)}
        val weather = itinerary.weatherByLocation[location.id]?.copy(json = weatherJson)
                ?: Weather(location.id, itinerary.id, weatherJson)
        // Map plus returns a new map, so the itinerary's own map stays unchanged.
        itinerary.weatherByLocation + (location.id to weather)
    }

    // One lazy download per location; the cache entry is dropped once the job completes.
    private fun loadWeatherAsync(scope: CoroutineScope, weather: Weather, location: Location) = cache.getOrElse(weather.locationId) {
        scope.async(start = CoroutineStart.LAZY) {
            // A failed fetch falls back to the old row, so it is re-inserted unchanged and the job
            // still completes normally.
            val latest = try {
                weatherNetworkDataStore.fetchForecast(location).let { weather.copy(json = gsonWithNulls.toJson(it)) }
            } catch (e: Exception) {
                null
            } ?: weather
            cacheDao.insert(latest)
            latest
        }.also {
            it.invokeOnCompletion { cache.remove(weather.locationId) }
            // The job is lazy and cannot finish before this put, so the completion handler's
            // remove always runs after the entry exists.
            cache[weather.locationId] = it
        }
    }
}
