/*
 * After the page loads, injects storage-patch scripts for localStorage and sessionStorage, keyed
 * by itinerary and app id, and then destroys the WebView.
 */
package app.ewa.webview

import android.webkit.WebView
import document.Document
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import androidx.webkit.WebViewAssetLoader

class StorageInitBridge(
    simpleNoEntryAssetLoader: WebViewAssetLoader,
    webView: WebView,
    ewaUtils: WebAppScripts,
    private val app: Document.BundleDocument,
) : EwaWebViewClient(simpleNoEntryAssetLoader, webView, ewaUtils) {

    override fun onPageFinished(view: WebView?, url: String?) {
        // runBlocking holds the caller until both async blocks return, and they return once the
        // scripts are posted, not when their results arrive.
        runBlocking {
            listOf(
                async {
                    // Both storages share one key; for example, itineraryId 5 and id 12 give
                    // "5_12".
                    val key = "${app.itineraryId}_${app.id}"
                    val script = ewaUtils.patchStorage(key, "localStorage")
                    webView.evaluateJavascript(script) {}
                },
                async {
                    val key = "${app.itineraryId}_${app.id}"
                    val script = ewaUtils.patchStorage(key, "sessionStorage")
                    // The last script of the page: once it has run, the view is released.
                    webView.evaluateJavascript(script) { webView.destroy() }
                },
            ).awaitAll()
        }
    }
}
