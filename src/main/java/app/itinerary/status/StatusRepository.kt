/*
 * Runs the itinerary share network call on the injected dispatcher and turns any exception it
 * throws into a failed Result.
 */
package app.itinerary.status

import app.auth.ItineraryShareRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.network.model.itinerary.StatusResponse

class StatusRepository(
  private val network: ItineraryShareRepository,
  private val ioDispatcher: CoroutineDispatcher

) {

  suspend fun fetchStatus(bookingCode: String, email: String): Result<StatusResponse> =
    withContext(ioDispatcher) {
      runCatching { network.shareItinerary(bookingCode, email) }
    }
}
