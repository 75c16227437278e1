package app.offlinemap

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import app.offline.OfflineMapDownloader
import app.sync.ItinerarySyncManager

/**
 * How far the current itinerary's offline map is stored: its style pack and its tile region, each
 * 0..100, as the offline store reports them on [refresh].
 */
class ItineraryMapDownloader(
    private val offlineMapDownloader: OfflineMapDownloader,
    private val itineraryRepository: ItinerarySyncManager
) {
    var stylePackProgress by mutableLongStateOf(0L)
        private set
    var areaProgress by mutableLongStateOf(0L)
        private set

    /** The map is usable offline only once both parts are complete, so the lower one counts. */
    val itineraryPercentage: Long
        get() = minOf(stylePackProgress, areaProgress)

    suspend fun refresh() {
        stylePackProgress = offlineMapDownloader.fetchStylePack()
        areaProgress = offlineMapDownloader.fetchTileRegion(itineraryRepository.currentItineraryId)
    }
}
