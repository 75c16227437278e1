/*
 * Exposes an id and a ready callback to page JavaScript through @JavascriptInterface methods.
 */
package app.ewa.webview

import android.webkit.JavascriptInterface

class EwaJsBridge(
    private val _id: String,
    private val function: () -> Unit,
) {
    @JavascriptInterface
    fun getId(): String = _id

    @JavascriptInterface
    fun onCallbackReady() {
        function()
    }
}
