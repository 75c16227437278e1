/*
 * Routes every WebView request through a WebViewAssetLoader and runs the storage-clearing script
 * from WebAppScripts whenever a page finishes loading. Requests the loader has no handler for get
 * null, so WebView loads them itself.
 */
package app.ewa.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

open class EwaWebViewClient(
    private val simpleNoEntryAssetLoader: WebViewAssetLoader,
    val webView: WebView,
    val ewaUtils: WebAppScripts,
): WebViewClient() {
    /**
     * Only the scheme and host change; the path and query are kept, so /noEntryPoint/ still
     * reaches its handler.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? =
        // Move every request onto the asset loader's https domain so its path handlers match
        simpleNoEntryAssetLoader.shouldInterceptRequest(
            request.url.buildUpon().scheme("https").authority("appassets.androidplatform.net").build()
        )

    override fun onPageFinished(view: WebView?, url: String?) {
        // This runs on every finished page load, not only the first.
        val js = ewaUtils.getClearStorageScript()
        webView.evaluateJavascript(js, ::onJsResult)
    }

    companion object {
        fun onJsResult(string: String?) {
        }
    }
}
