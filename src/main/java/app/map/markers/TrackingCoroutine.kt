/*
 * Requests an itinerary for the given id and location with useLocationId set to true, then returns
 * the result of calling c() on the returned value.
 */
package app.map.markers

import app.map.MapItem
import coroutines.c

class TrackingCoroutine(
    private val viewModel: MapViewModel,
    private val id: Long,
    private val location: MapItem.LocationItem
) {
    suspend operator fun invoke(): Any? {
        val deferred = viewModel.galsatiaRepository.fetchOptionalItinerary(
            itineraryId = id,
            locationId = location.id,
            useLocationId = true
        )
        return deferred.c()
    }
}
