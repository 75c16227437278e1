/*
 * Pushes app events into a WebView as JavaScript. start launches two collectors and then signals
 * readiness, each dispatch result goes to jsCallback, and cancelJob stops them.
 */
package app.ewa.webview

import android.webkit.WebView
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class WebViewBridge(
    private val dispatcher: CoroutineDispatcher,
    private val eventsListener: EwaEventController,
    private val jsCallback: (String) -> Unit,
    private val appKey: EwaKey,
    private val emitOnReady: suspend (EwaKey) -> Unit,
) {
    private var job: Job? = null
    /**
     * Must be assigned before start; the collectors read it without a check.
     */
    lateinit var webView: WebView
    fun cancelJob() {
        job?.cancel()
    }

    fun start() {
        // Cancelling this parent job also cancels both child collectors.
        job = CoroutineScope(dispatcher).launch {
            launch {
                // Current event of any app, not only of appKey
                snapshotFlow { eventsListener.getCurrentEvent() }
                    .filterNotNull()
                    .collect {
                        webView.evaluateJavascript(it.dispatchScript) { result -> jsCallback(result) }
                    }
            }
            launch {
                // A null flow for appKey ends this child at once.
                eventsListener.getFlow(appKey)?.collect {
                    webView.evaluateJavascript(it.dispatchScript) { result -> jsCallback(result) }
                }
            }
            // Runs after both collectors are launched, though they may not be collecting yet.
            emitOnReady(appKey)
        }
    }
}
