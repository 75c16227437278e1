package app.itinerary3

import app.sync.ItinerarySyncManager

/** Logs the traveller into a stored itinerary again. */
class ItineraryLoginManager(
    private val itineraryRepository: ItinerarySyncManager,
    private val itineraryDownloader: ItineraryDownloader
) {
    /**
     * Downloads the stored itinerary again by its reference number and keeps it; refresh asks the
     * server for a full copy. Failures come back in the Result.
     */
    suspend fun updateStayFlag(refresh: Boolean, itineraryId: Long): Result<TopLevelItinerary> = runCatching {
        val itinerary = itineraryRepository.getItinerary(itineraryId)
        itineraryDownloader.refreshItinerary(itinerary.dbItinerary.refNumber, true, refresh)
    }

    /** Drops the cached copy of the current itinerary and syncs it again in the background. */
    fun startBackgroundSync() = itineraryRepository.refreshItinerary()
}
