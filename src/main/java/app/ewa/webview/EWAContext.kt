/*
 * Bundles one WebView with its bridge, context wrapper and event listener, so destroy() tears them
 * all down and reset() prepares them for reuse.
 */
package app.ewa.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

data class EWAContext(
    val webView: WebView,
    val ewaBridge: WebBridge,
    val wrapper: MutableContextWrapper,
    val appEventsListener: WebViewBridge
) {

    // Base context the wrapper was created with, put back by restoreBaseContext()
    private val originalContext: Context = wrapper.baseContext

    /**
     * Compose state, so UI that reads it recomposes when it changes.
     */
    var canGoBack by mutableStateOf(false)

    /**
     * Cancels the listener job and closes the bridge before the WebView itself is destroyed.
     */
    fun destroy() {
        appEventsListener.cancelJob()
        ewaBridge.close()
        webView.destroy()
    }

    /**
     * Scrolls to the top, drops the bridge listener and returns the wrapper to its starting
     * context.
     */
    fun reset() {
        ewaBridge.webView.scrollTo(0, 0)
        ewaBridge.listener = null
        restoreBaseContext()
    }

    fun setBaseContext(context: Context) {
        wrapper.baseContext = context
    }

    fun restoreBaseContext() {
        wrapper.baseContext = originalContext
    }

}
