/*
 * Downloads, inspects and removes offline map data: one shared style pack for a fixed style URI,
 * and one tile region per itinerary. Each download or fetch switches to mainDispatcher and
 * suspends on a continuation until the SDK callback resumes it with an Expected result. The most
 * recent download continuations are kept in fields so cancelJobs can cancel them, and their
 * cancellation handlers cancel the matching SDK operation. The removal methods launch on
 * mainDispatcher and chain SDK callbacks that only log errors.
 */
package app.offline

import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.common.NetworkRestriction
import com.mapbox.common.TileRegion
import com.mapbox.common.TileRegionError
import com.mapbox.common.TileRegionLoadOptions
import com.mapbox.common.TileRegionLoadProgress
import com.mapbox.common.TileRegionLoadProgressCallback
import com.mapbox.common.TileStore
import com.mapbox.geojson.Geometry
import com.mapbox.maps.GlyphsRasterizationMode
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.OfflineManager
import com.mapbox.maps.StylePack
import com.mapbox.maps.StylePackError
import com.mapbox.maps.StylePackLoadOptions
import com.mapbox.maps.StylePackLoadProgress
import com.mapbox.maps.TilesetDescriptorOptions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Used as the key for loading, reading and removing the style pack, and as the style for the tile
 * region's descriptor.
 */
private const val STYLE_URL = "mapbox://styles/mapbox/outdoors-v12"

class OfflineMapDownloader(
    private val mainDispatcher: CoroutineDispatcher,
    private val offlineManager: OfflineManager,
    private val tileStore: TileStore,
    private val galsatiaLogger: Logger
) {
    /**
     * Set when loadStylePack starts and nulled when it completes or is cancelled, so the
     * cancellation handler only cancels a load that is still running.
     */
    private var stylePackCancelable: Cancelable? = null
    /**
     * Each new download overwrites its field and nothing clears it, so cancelJobs only reaches the
     * latest tile region and style pack downloads.
     */
    private var tileRegionJob: CancellableContinuation<*>? = null
    private var stylePackJob: CancellableContinuation<*>? = null

    /**
     * Keyed by itinerary id, with an entry added when loadTileRegion starts and removed when it
     * completes or is cancelled; a second download for the same id replaces the earlier entry.
     */
    private val activeRegionJobs = mutableMapOf<Long, Cancelable>()

    /**
     * Cancelling a continuation runs its invokeOnCancellation handler, which cancels the SDK load,
     * and the suspended download then throws CancellationException instead of returning false.
     */
    fun cancelJobs() {
        stylePackJob?.cancel()
        tileRegionJob?.cancel()
    }

    // Resolves to 0 when no style pack is stored.
    suspend fun fetchStylePack() =
        withContext(mainDispatcher) {
            // Any getStylePack error also resolves to 0L, so callers cannot tell a failed lookup
            // from an absent pack.
            suspendCoroutine<Long> { continuation ->
                offlineManager.getStylePack(STYLE_URL) {
                    it.onValue { pack ->
                        continuation.resume(DownloadProgress.stylePackProgress(pack))
                    }.onError {
                        continuation.resume(0L)
                    }
                }
            }
        }

    // Resolves to 0 when no tile region is stored for the itinerary.
    suspend fun fetchTileRegion(itineraryId: Long) =
        withContext(mainDispatcher) {
            // Like fetchStylePack, any lookup error resolves to 0L, and a stored region's value
            // comes from DownloadProgress.tileRegionProgress.
            suspendCoroutine<Long> { continuation ->
                tileStore.getTileRegion(OfflineMapsIds.tileRegionId(itineraryId)) {
                    it.onValue { region ->
                        continuation.resume(DownloadProgress.tileRegionProgress(region))
                    }.onError {
                        continuation.resume(0L)
                    }
                }
            }
        }

    fun removeAllOfflineData() {
        // The four calls start one after another without waiting for each other, so their
        // callbacks may finish in any order. The disk-quota of 0 stays set until downloadStylePack
        // resets it.
        CoroutineScope(mainDispatcher).launch {
            tileStore.getAllTileRegions(::onAllRegionsListed)
            offlineManager.removeStylePack(STYLE_URL, ::onStylePackRemoved)
            tileStore.setOption("disk-quota", Value.valueOf(0L))
            MapboxMap.clearData(::onOfflineDataCleared)
        }
    }

    fun removeTileRegion(itineraryId: Long) {
        CoroutineScope(mainDispatcher).launch {
            // The region is looked up first and removed only if found; a lookup error is logged
            // together with the itinerary id.
            tileStore.getTileRegion(OfflineMapsIds.tileRegionId(itineraryId)) {
                onRegionFetched(it, itineraryId)
            }
        }
    }

    suspend fun downloadStylePack(onProgress: (StylePackLoadProgress) -> Unit = {}): Boolean {
        val result = withContext(mainDispatcher) {
            // Resets the disk-quota option that removeAllOfflineData sets to 0, before anything
            // new is stored.
            tileStore.setOption("disk-quota", Value.nullValue())
            val stylePackLoadOptions = StylePackLoadOptions.Builder()
                .glyphsRasterizationMode(GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY)
                .build()
            suspendCancellableCoroutine<Expected<StylePackError, StylePack>> { cont ->
                stylePackJob = cont
                // Progress goes through ProgressCallbackAdapter, and the final callback resumes
                // the coroutine with either the StylePack or a StylePackError.
                stylePackCancelable = offlineManager.loadStylePack(
                    STYLE_URL,
                    stylePackLoadOptions,
                    ProgressCallbackAdapter(onProgress),
                ) {
                    cont.resume(it)
                    stylePackCancelable = null
                }

                cont.invokeOnCancellation {
                    stylePackCancelable?.cancel()
                    stylePackCancelable = null
                }
            }
        }

        // Logs whichever side the Expected holds; the method returns true only when the load
        // succeeded.
        galsatiaLogger.logInfo(
            "OfflineMaps",
            "mapOffline stylepack result [" + (if (result.isValue) result.value else result.error) + "]"
        )

        return result.isValue
    }

    suspend fun downloadTileRegion(
        geoJSON: Geometry,
        itineraryId: Long,
        onProgress: (Long) -> Unit,
    ): Boolean {
        val tileRegionResult = withContext(mainDispatcher) {
            suspendCancellableCoroutine { continuation: CancellableContinuation<Expected<TileRegionError, TileRegion>> ->
                tileRegionJob = continuation
                activeRegionJobs[itineraryId] = tileStore.loadTileRegion(
                    OfflineMapsIds.tileRegionId(itineraryId),
                    createTileRegionOptions(geoJSON),
                    TileRegionLoadProgressCallback { progress: TileRegionLoadProgress ->
                        val percentage =
                            if (progress.requiredResourceCount == 0L) {
                                100L
                            } else {
                                progress.completedResourceCount * 100 / progress.requiredResourceCount
                            }
                        onProgress.invoke(percentage)
                    }
                ) {
                    // The entry is removed before resuming, so the map only holds loads that are
                    // still running.
                    activeRegionJobs.remove(itineraryId)
                    continuation.resume(it)
                }

                continuation.invokeOnCancellation {
                    // Cancels the SDK load for this itinerary if it is still tracked, then drops
                    // its entry.
                    activeRegionJobs[itineraryId]?.cancel()
                    activeRegionJobs.remove(itineraryId)
                }
            }
        }

        galsatiaLogger.logInfo(
            "OfflineMaps",
            "mapOffline tilestore result [" +
                (if (tileRegionResult.isValue) tileRegionResult.value else tileRegionResult.error) + "]"
        )

        return tileRegionResult.isValue
    }

    /**
     * Logs the error type and message when removing the style pack fails; success is ignored.
     */
    private fun onStylePackRemoved(expected: Expected<StylePackError, *>) {
        val error = expected.error
        if (error != null) {
            galsatiaLogger.logError(Exception("${error.type.name} ${error.message}"))
        }
    }

    private fun onOfflineDataCleared(expected: Expected<String, *>) {
        val error = expected.error
        if (error != null) {
            galsatiaLogger.logError(Exception(error))
        }
    }

    /**
     * Starts removing every listed region, and each removal reports to onRegionRemoved. Listing
     * errors are logged without an itinerary id.
     */
    private fun onAllRegionsListed(expected: Expected<TileRegionError, List<TileRegion>>) {
        expected.value?.forEach { region ->
            tileStore.removeTileRegion(region.id, ::onRegionRemoved)
        }
        val error = expected.error
        if (error != null) {
            logTileRegionError(error, null)
        }
    }

    private fun onRegionRemoved(expected: Expected<TileRegionError, *>) {
        val error = expected.error
        if (error != null) {
            logTileRegionError(error, null)
        }
    }

    private fun onRegionFetched(
        expected: Expected<TileRegionError, TileRegion>,
        itineraryId: Long
    ) {
        expected.value?.let { region ->
            tileStore.removeTileRegion(region.id) { onRegionRemoveFailed(it, itineraryId) }
        }
        expected.error?.let { logTileRegionError(it, itineraryId) }
    }

    /**
     * Runs for every removal result but logs only when the result holds an error.
     */
    private fun onRegionRemoveFailed(
        expected: Expected<TileRegionError, *>,
        itineraryId: Long
    ) {
        expected.error?.let { logTileRegionError(it, itineraryId) }
    }

    /**
     * A null itineraryId is printed as "null" in the logged message.
     */
    private fun logTileRegionError(error: TileRegionError?, itineraryId: Long?) {
        if (error != null) {
            galsatiaLogger.logError(
                Exception("${error.type.name} ${error.message} itineraryId: $itineraryId")
            )
        }
    }

    /**
     * The region covers zoom levels 0 through 19 of the fixed style within the given geometry,
     * accepts expired resources and places no restriction on the network used.
     */
    private fun createTileRegionOptions(geoJSON: Geometry): TileRegionLoadOptions {
        val descriptorOptions = TilesetDescriptorOptions.Builder()
            .styleURI(STYLE_URL)
            .minZoom(0)
            .maxZoom(19)
            .build()

        val descriptor = offlineManager.createTilesetDescriptor(descriptorOptions)

        return TileRegionLoadOptions.Builder()
            .geometry(geoJSON)
            .descriptors(listOf(descriptor))
            .acceptExpired(true)
            .networkRestriction(NetworkRestriction.NONE)
            .build()
    }
}
