/*
 * Forwards each processor progress snapshot to the service's ensureForeground, which starts a new
 * coroutine per snapshot to publish the notification.
 */
package galsatia.pgs.com.galsatia.repositories.network

import kotlinx.coroutines.flow.FlowCollector
import sync.SyncEvent

/**
 * Updates foreground notification progress from processor snapshots.
 */
class ForegroundCollector(
    private val service: DocumentUpdateService
) :  FlowCollector<Map<SyncEvent, ProgressState>> {
    override suspend fun emit(value: Map<SyncEvent, ProgressState>) {
        service.ensureForeground(value)
    }
}
