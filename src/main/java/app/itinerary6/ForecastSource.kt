/*
 * Contract for storing flight entities used as forecasts, with blocking, suspend and RxJava Single
 * access.
 */
package app.itinerary6

import app.flight.FlightEntity
import app.flight.FlightLink
import io.reactivex.Single

interface ForecastSource {
    fun delete(flight: FlightEntity): Int
    fun insertFlight(flight: FlightEntity): Long
    suspend fun upsertFlightSuspend(flight: FlightEntity): Long
    fun upsertFlight(flight: FlightEntity): Long
    fun forecastSingle(ref: Long, day: Int): Single<List<FlightEntity>>
    fun saveForecast(ref: FlightLink)
    suspend fun refreshForecast(ref: Long)
    suspend fun clearForecasts()
    fun observeForecast(flightId: Long): FlightEntity?
    suspend fun insertForecast(ref: FlightLink)
    suspend fun removeForecast(itineraryId: Long): List<FlightEntity>
    suspend fun fetchForecast(flightId: Long): List<Long>
    fun fetchForecastSingle(flightId: Long): Single<FlightEntity>
    fun updateForecastRange(ref: Long, day: Long)
    fun listForecasts(itineraryId: Long): List<FlightEntity>

    /**
     * Clearing runs only after refreshForecast returns; if the refresh throws, clearForecasts is
     * skipped.
     */
    suspend fun refreshAndClear(today: Long) {
        refreshForecast(today)
        clearForecasts()
    }

    /**
     * The list query runs at subscription rather than at call time, and today is passed as the
     * itineraryId argument.
     */
    fun listForecastsAsync(today: Long): Single<List<FlightEntity>> =
        Single.fromCallable { listForecasts(today) }
}
