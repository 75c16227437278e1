package galsatia.pgs.com.galsatia.repositories.network

import alerts.NotificationHelper
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import receivers.ProgressReceiver
import storage.DocumentRepository
import storage.EventRepository
import sync.SyncEvent
import types.FormatType
import galsatia.pgs.com.galsatia.R

@AndroidEntryPoint
class DocumentUpdateService : Service() {
    @Inject lateinit var processor: DocumentProcessor
    @Inject lateinit var notifications: NotificationHelper
    @Inject lateinit var documents: DocumentRepository
    @Inject lateinit var eventRepository: EventRepository
    @Inject @IoDispatcher lateinit var ioDispatcher: CoroutineDispatcher
    @Inject @MainDispatcher lateinit var mainDispatcher: CoroutineDispatcher
    @Inject lateinit var logger: Logger

    private var progressDialog: AlertDialog? = null
    private val progressReceiver = ProgressReceiver()
    val processorState get() = processor.state
    private val binder = LocalBinder(this)
    /**
     * Null means no UI is attached, and the summary falls back to a notification.
     */
    private val contextState = MutableStateFlow<Context?>(null)
    private var serviceScope: CoroutineScope? = null

    companion object {
        /**
         * Creates a new service intent.
         *
         * @param context the context for the intent.
         */
        private fun createIntent(context: Context): Intent {
            return Intent(context, DocumentUpdateService::class.java)
        }

        /**
         * Binds the context to the service.
         *
         * @param context the context to bind.
         * @param serviceConnection the service connection.
         */
        fun bindTo(context: Context, serviceConnection: ServiceConnection): Boolean =
            context.bindService(createIntent(context), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    inner class LocalBinder(private val _service: DocumentUpdateService): Binder() {
        /**
         * Retrieves the flow of document processing states.
         *
         * @return A [Flow] emitting the processor state keyed by each event's key.
         */
        fun getProcessorFlow() = ObserveProcessorFlow(_service.processorState)

        /**
         * Sets the context for the service, which can influence UI behaviors such as showing dialogs.
         *
         * @param context The [Context] to be used.
         */
        fun setContext(context: Context?){
            // MutableStateFlow ignores a value equal to the current one, so setting the same
            // context again triggers nothing.
            contextState.value = context
        }
    }

    /**
     * Shows a summary of the synchronized events, either as a dialog in the given context
     * or as a notification for the first document that can be loaded.
     *
     * @param synced The collection of synchronized events to process.
     */
    internal suspend fun refreshDocuments(context: Context?, synced: Collection<SyncEvent>) {
        // AlertDialog must be shown on the main thread. Without a context, only the first event
        // whose document loads is notified, and an empty collection shows nothing.
        if (context != null) {
            withContext(mainDispatcher) {
                showSummaryDialog(context, synced)
            }
        } else {
            for (event in synced) {
                val doc = documents.load(event.documentId, event.ownerId)
                if (doc != null) {
                    notifications.show(doc)
                    break
                }
            }
        }
    }

    /**
     * Shows a summary dialog of the processed events.
     *
     * Categorizes documents into added, updated, and deleted, and displays them in an alert dialog.
     *
     * @param synced The collection of synchronized events to display.
     */
    private suspend fun showSummaryDialog(context: Context, synced: Collection<SyncEvent>) {
        val message = StringBuilder()
        // mutableMapOf keeps insertion order, so sections always appear as added, updated,
        // deleted.
        val categories = mutableMapOf(
            FormatType.Add to StringBuilder(),
            FormatType.Update to StringBuilder(),
            FormatType.Delete to StringBuilder()
        )

        // --- Separate events by their type
        for (event in synced) {
            // targetId takes precedence over sourceId. Events whose document or name is missing
            // are skipped.
            val id = event.targetId ?: event.sourceId
            val doc = documents.load(id, event.ownerId)
            val name = doc?.name ?: continue
            // Two added documents A and B give "<added title>\n\tA\n\tB\n".
            categories[event.type]?.append("\t${name}\n")
        }

        // --- Append titles followed by documents
        for ((type, content) in categories.entries) {
            // Empty categories get no title. If all are empty, the dialog still shows with an
            // empty message.
            if (content.isNotEmpty()) {
                // With no else branch, this must cover every FormatType, so a new type needs a
                // branch here.
                val title = when(type){
                    FormatType.Add -> R.string.added
                    FormatType.Update -> R.string.updated
                    FormatType.Delete -> R.string.deleted
                }
                message.append(context.getString(title)).append("\n").append(content.toString())
            }
        }

        // --- Dismiss any existing dialog before showing a new one
        progressDialog?.cancel()
        // Not cancelable, so the dialog closes only through OK (processor.cancel) or Cancel
        // (processor.retry).
        progressDialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> processor.cancel() }
            .setNegativeButton(R.string.cancel) { _, _ -> processor.retry() }
            .setCancelable(false)
            .show()
    }

    /**
     * Updates the foreground notification from the progress of document processing,
     * or leaves the foreground state when no event is running or done.
     *
     * @param progress A map of events to their progress states.
     */
    internal fun ensureForeground(progress: Map<SyncEvent, ProgressState>? = null) = CoroutineScope(ioDispatcher).launch {
        ProgressNotifier(progress, this@DocumentUpdateService).publish()
    }

    /**
     * Called when the service is bound by an intent.
     *
     * @param intent The intent that was used to bind to this service.
     * @return The binder for interacting with the service.
     */
    override fun onBind(intent: Intent): IBinder {
        // Starting itself keeps the service alive after clients unbind. startService can throw
        // IllegalStateException when the app may not start services, and the binder is returned
        // anyway.
        try {
            startService(createIntent(this))
        } catch (e: IllegalStateException) {
            logger.report(e)
        }
        return binder
    }

    /**
     * Invoked when the service is started.
     *
     * @param intent The Intent supplied to [startService].
     * @param flags Additional data about this start request.
     * @param startId A unique integer representing this specific request to stop.
     * @return The return value indicates what semantics the system should use for the service's current started state.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Called when the service is first created.
     *
     * Shows the initial notification, registers the progress receiver and starts coroutines to observe
     * sync state, progress events, and document events.
     */
    override fun onCreate() {
        // super.onCreate() must run first because Hilt injects the fields there, and
        // ensureForeground reads ioDispatcher.
        super.onCreate()
        // With no argument, this posts a notification without a document before any processor
        // state arrives.
        ensureForeground()
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver. Recent
        // Android versions require an explicit exported flag here.
        ContextCompat.registerReceiver(this, progressReceiver, progressReceiver.filter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        // All three collectors run concurrently in one scope and never complete on their own.
        // launch returns at once, so the call order only sets the start order.
        val scope = CoroutineScope(ioDispatcher)
        serviceScope = scope
        scope.launch {
            launchProgressEvents(this)
            launchSyncState(this)
            launchDocumentEvents(this)
        }
    }

    /**
     * Called when the service is being destroyed.
     *
     * Unregisters the progress receiver and cancels the collectors.
     */
    override fun onDestroy() {
        // This matches the single registration in onCreate. Unregistering an already unregistered
        // receiver throws IllegalArgumentException.
        unregisterReceiver(progressReceiver)
        serviceScope?.cancel()
        serviceScope = null
        super.onDestroy()
    }

    /**
     * Launches a coroutine to observe synchronization state changes.
     *
     * Combines the context state and processor state flows and processes the latest sync state.
     *
     * @param scope The coroutine scope to launch the observation in.
     * @return A [Job] representing the launched coroutine.
     */
    private fun launchSyncState(scope: CoroutineScope) = scope.launch {
        // contextState starts at null, so the first pair is emitted as soon as processorState
        // emits. A later setContext re-runs the routing with the new context.
        combine(contextState, processorState, ::Pair)
            .collect(EmptyProgressCollector(this@DocumentUpdateService))
    }

    /**
     * Launches a coroutine to observe progress events.
     *
     * Updates the notification based on the latest progress state.
     *
     * @param scope The coroutine scope to launch the observation in.
     * @return A [Job] representing the launched coroutine.
     */
    private fun launchProgressEvents(scope: CoroutineScope) = scope.launch {
        // processorState also feeds launchSyncState, so one snapshot can update the notification
        // twice.
        processorState.collect(ForegroundCollector(this@DocumentUpdateService))
    }

    /**
     * Launches a coroutine to observe document event changes from the database.
     *
     * Passes the latest events to the processor.
     *
     * @param scope The coroutine scope to launch the observation in.
     * @return A [Job] representing the launched coroutine.
     */
    private fun launchDocumentEvents(scope: CoroutineScope) = scope.launch {
        eventRepository.changes().collect(EventsCollector(processor))
    }
}
