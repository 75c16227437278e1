/*
 * Fetches an itinerary and its account details as two concurrent network calls and merges them
 * into one response. loadItineraries opens a coroutine scope and starts both requests through the
 * two private helpers. The helpers only launch work in the scope they are given and never await
 * it.
 */
package repository

import app.itinerary3.ItineraryResponseWithSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.auth.ItineraryRemoteDataSource
import app.auth.ItineraryRepository
import app.itinerary5.retryWithBackoff
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase

class TripRepository(
  private val galsatiaNetwork: ItineraryRemoteDataSource,
  private val loginNetwork: ItineraryRepository
) {


  /**
   * We want to create the API calls in parallel
   */
  suspend fun loadItineraries(
    itineraryId: String,
    apiPhase: GetItineraryPhase,
    showFlightsInMaps: Boolean,
    timestamp: Long?,
  ): ItineraryResponseWithSize {

    return retryWithBackoff {
      // If either request throws, this scope cancels the other and rethrows, so the pair is handed
      // to retryWithBackoff as one unit.
      coroutineScope {
        listOf(
          fetchItineraryAsync(
            scope = this@coroutineScope,
            itineraryId = itineraryId,
            apiPhase = apiPhase,
            showFlightsInMaps = showFlightsInMaps,
            timestamp = timestamp,
          ),
          fetchAccountAsync(this@coroutineScope, itineraryId),
        ).awaitAll().let { ItineraryResponseWithSize(it) }
      }
    }
  }

  private fun fetchItineraryAsync(
    scope: CoroutineScope,
    itineraryId: String,
    apiPhase: GetItineraryPhase,
    showFlightsInMaps: Boolean,
    timestamp: Long?,
  ) =
    scope.async {
      galsatiaNetwork.updateItinerary(
        itineraryId,
        apiPhase.value,
        showFlightsInMaps,
        timestamp
      )
    }

  private fun fetchAccountAsync(
    scope: CoroutineScope,
    itineraryId: String,
  ) =
    scope.async { loginNetwork.fetchItineraryDetails(itineraryId) }
}
