/*
 * Collects update assets from ioDispatcher's observeUpdates flow and passes each one to the assets
 * repository.
 */
package app.sync

internal suspend fun ItinerarySyncManager.observeUpdates() {
    ioDispatcher.observeUpdates().collect(ObserveUpdatesCollector(this))
}
