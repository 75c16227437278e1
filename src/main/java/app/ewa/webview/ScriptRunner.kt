/*
 * Queues JavaScript evaluations and runs them one at a time on WebViews. evaluateScript emits
 * entries into a shared flow. A single coroutine, started in the constructor on the given
 * dispatcher, collects them. For each entry it evaluates the script, waits up to five seconds for
 * the callback, then pauses 50 ms before taking the next.
 */
package app.ewa.webview

import android.webkit.WebView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger

class ScriptRunner(
    private val mainDispatcher: CoroutineDispatcher,
    private val galsatiaLogger: Logger
) {
    /**
     * With no buffer, emit suspends until the worker takes the entry, so callers wait behind
     * scripts that are still running.
     */
    private val channel = MutableSharedFlow<WorkerEntry>()

    init {
        launchWorker()
    }

    suspend fun evaluateScript(view: WebView, javaScript: String) {
        try {
            channel.emit(WorkerEntry(view, javaScript))
        } catch (expt: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops.
            throw expt
        } catch (expt: Exception) {
            // Scripts that cannot be queued are dropped
        }
    }

    private fun launchWorker() =
        CoroutineScope(mainDispatcher).launch {
            channel.collect(EvaluationCollector())
        }

    private inner class EvaluationCollector : FlowCollector<WorkerEntry> {
        override suspend fun emit(value: WorkerEntry) {
            val (view, script) = value

            // On timeout this yields null, which is ignored; the result string is never used.
            withTimeoutOf(5000) {
                view.evaluateJavascript(script, it)
            }

            delay(50)
        }

        private fun WebView.evaluateJavascript(script: String, continuation: Continuation<String>) {
            evaluateJavascript(script) {
                continuation.resumeWithResult(it)
            }
        }

        private fun Continuation<String>.resumeWithResult(it: String) =
            resumeWith(Result.success(it))

    }

    private suspend fun withTimeoutOf(timeMillis: Long, block: (Continuation<String>) -> Unit) =
        withTimeoutOrNull(timeMillis) {
            suspendCancellableCoroutine(block)
        }
}
