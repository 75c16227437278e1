/*
 * Coroutine exception handler that, on any uncaught failure, launches the reject callback with its
 * id.
 */
package app.ewa.webview

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RejectingExceptionHandler(private val id: String, private val reject: suspend (String) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The failing Job is removed so the new coroutine is not its child and is not cancelled
        // before reject runs.
        CoroutineScope(context.minusKey(Job)).launch {
            reject(id)
        }
    }
}
