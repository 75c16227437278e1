package app.itinerary6

import app.flight.FlightDetails
import app.flight.FlightEntity
import io.reactivex.rxjava3.core.Single

interface ForecastSource : BaseDao {

    fun listForecastsSingle(today: Long, n: Int): Single<List<FlightEntity>>

    fun addForecast(weather: FlightEntity)

    suspend fun refreshForecast(today: Long)

    suspend fun clearForecasts()

    suspend fun updateForecast(today: Long)

    fun getForecast(today: Long): FlightDetails

    suspend fun insertForecast(weather: FlightEntity)

    suspend fun removeForecast(today: Long)

    suspend fun deleteForecast(today: Long)

    fun observeForecastSingle(today: Long): Single<FlightEntity>

    fun updateForecastRange(from: Long, to: Long)

    fun findForecastsSingle(today: Long): Single<List<FlightEntity>>

    fun listForecasts(today: Long): List<FlightEntity>

    /**
     * Runs in order: if refreshForecast throws, clearForecasts is never reached, so nothing is
     * cleared.
     */
    suspend fun refreshAndClear(today: Long) {
        refreshForecast(today)
        clearForecasts()
    }

    /**
     * The blocking listForecasts call is deferred until subscription and runs on the subscriber's
     * scheduler; a thrown exception reaches onError.
     */
    fun listForecastsAsync(today: Long): Single<List<FlightEntity>> =
        Single.fromCallable { listForecasts(today) }
}
