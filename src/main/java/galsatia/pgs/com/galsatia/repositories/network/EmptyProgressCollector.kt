package galsatia.pgs.com.galsatia.repositories.network

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import sync.SyncEvent

/**
 * Routes progress snapshots to the summary refresh when every event is pending,
 * otherwise to the foreground notification.
 */
class EmptyProgressCollector(
    private val service: DocumentUpdateService
) : FlowCollector<Pair<Context?, Map<SyncEvent, ProgressState>>> {
    override suspend fun emit(value: Pair<Context?, Map<SyncEvent, ProgressState>>) {
        val (context, progress) = value
        // Any non-pending entry keeps the notification. A non-empty all-pending map triggers the
        // summary, and an empty map stops the foreground state.
        if (progress.isNotEmpty() && progress.any { it.value !is ProgressState.Pending } ) {
            service.ensureForeground(progress)
        } else if (progress.isNotEmpty()){
            service.refreshDocuments(context, progress.keys)
        } else {
            service.ensureForeground(progress)
        }
    }
}
