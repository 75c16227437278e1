/*
 * Receives lists of numeric ids from a flow and marks each one as viewed through the manager's
 * icons repository.
 */
package app.sync

import kotlinx.coroutines.flow.FlowCollector

internal class CollectIdsCollector(
    private val sync: ItinerarySyncManager
) : FlowCollector<List<Number>> {
    override suspend fun emit(value: List<Number>) {
        processIds(value)
    }

    private fun processIds(ids: List<Number>) {
        for (id in ids) {
            sync.iconsRepository.markViewed(id.toLong())
        }
    }
}
