/*
 * For an incomplete itinerary, sends a trip invite, waits for it, syncs the itinerary store and
 * returns null; otherwise returns the itinerary unchanged. If the invite fails, the sync does not
 * run.
 */
package app.itinerary

import itinerary.state.ItineraryV5
import kotlinx.coroutines.rx2.await

private class RefreshCoroutine(
    private val itinerary: ItineraryV5,
    private val repository: ItineraryRepository
) {

    suspend operator fun invoke(): Any? {

        if (itinerary.isIncomplete) {

            repository.sendTripInvite(itinerary.timezone, itinerary.title, itinerary.startDate).await()

            repository.itineraryRepository.sync()

            return null
        } else {

            return itinerary
        }
    }
}
