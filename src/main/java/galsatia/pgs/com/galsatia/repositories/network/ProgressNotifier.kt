/*
 * Picks one event to report, the first running one or else the first finished or failed one, and
 * either leaves the foreground or publishes a notification built from that event's document and
 * state description.
 */
package galsatia.pgs.com.galsatia.repositories.network

import androidx.core.app.ServiceCompat
import foreground.ServiceNotifications
import sync.SyncEvent

/**
 * Builds and publishes the foreground-service progress notification based
 * on the latest progress snapshot.
 */
class ProgressNotifier(
    private val progress: Map<SyncEvent, ProgressState>?,
    private val service: DocumentUpdateService
) {
    suspend fun publish() {
        val running = progress?.entries?.firstOrNull { it.value is ProgressState.Running }
        val finished = progress?.entries?.firstOrNull {
            it.value is ProgressState.Finished || it.value is ProgressState.Failed
        }
        val pair = running ?: finished
        // A null snapshot, as from onCreate, still publishes, with no document and an empty
        // description; an empty or all-pending map removes the notification.
        if (progress != null && pair == null) {
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } else {
            val state = pair?.value
            val doc = pair?.let { service.documents.load(it.key.documentId, it.key.ownerId) }
            val description = state?.describe(service).orEmpty()
            val notification = service.notifications.build(doc, description)
            ServiceNotifications.show(service, notification.first, notification.second, service.logger)
        }
    }
}
