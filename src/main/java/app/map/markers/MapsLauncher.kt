/*
 * Decides whether the maps screen may open for the current itinerary, returning either OpenMaps or
 * an Error that carries integer message and optional title ids. A stored itinerary is required
 * first, then the network is checked; when offline, the download state is refreshed, maps open
 * only at a full download, and an offline-open analytics event tagged with the itinerary name is
 * logged.
 */
package app.map.markers

import app.auth.NetworkMonitor
import app.offlinemap.ItineraryMapDownloader
import app.resources.StyleIds
import app.sync.ItinerarySyncManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class MapsLauncher(
    private val itineraryRepository: ItinerarySyncManager,
    private val firebaseManager: FirebaseManager,
    private val mapsRepository: ItineraryMapDownloader
) {
    sealed class Outcome {
        data object OpenMaps : Outcome()
        data class Error(
            val message: Int,
            val title: Int? = null
        ) : Outcome()
    }

    suspend fun openMaps(itineraryName: String = ""): Outcome {
        if (!itineraryRepository.hasItinerary()) {
            return Outcome.Error(StyleIds.noItinerary)
        }
        val online = NetworkMonitor.isNetworkValidated()
        // The refresh has to run before the percentage check, so the offline decision reads
        // current download progress rather than a stale value.
        if (!online) mapsRepository.refresh()
        // Offline, the maps can only be opened once they are fully downloaded
        if (!online && mapsRepository.itineraryPercentage != 100L) {
            return Outcome.Error(
                message = StyleIds.mapsNotDownloaded,
                title = StyleIds.mapsNotDownloadedTitle
            )
        }
        if (!online) {
            firebaseManager.logEvent(
                StyleIds.mapsCategory,
                StyleIds.openMapsOffline
            ) { itineraryName }
        }
        return Outcome.OpenMaps
    }
}
