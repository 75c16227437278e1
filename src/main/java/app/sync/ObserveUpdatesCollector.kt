/*
 * Forwards each DbFileAsset emitted by an update flow to the assets repository's onUpdate, one at
 * a time in emission order.
 */
package app.sync

import app.asset.DbFileAsset
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveUpdatesCollector(
    private val sync: ItinerarySyncManager
) : FlowCollector<DbFileAsset> {
    override suspend fun emit(value: DbFileAsset) {
        handleUpdate(value)
    }

    private fun handleUpdate(update: DbFileAsset) {
        sync.assetsRepository.onUpdate(update)
    }
}
