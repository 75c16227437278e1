/*
 * Returns the asset's local path when it is set; otherwise downloads the fallback asset, waits for
 * it, and returns the first result's local path.
 */
package app.itinerary

import app.asset.DbFileAsset
import kotlinx.coroutines.awaitAll

private class LocationNameLoader(
    private val asset: DbFileAsset,
    private val repository: ItineraryRepository,
    private val fallback: DbFileAsset
) {

    suspend fun load() = if (asset.localPath != null) {
        asset.localPath
    } else {
        repository.assetsRepository.downloadAssets(listOf(fallback.id)).awaitAll()
            .first().localPath
    }
}
