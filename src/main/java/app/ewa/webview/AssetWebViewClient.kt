/*
 * Connects a WebView to callbacks. After each page finishes it runs the optional script and
 * reports whether the view can go back. Top-level navigations and tel/mailto links go to openUrl.
 * Every resource request is served from the local asset loader with an open CORS header.
 */
package app.ewa.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import timber.log.Timber

class AssetWebViewClient(
    private val id: Long,
    private val script: String?,
    private val assetLoader: WebViewAssetLoader,
    private val canGoBackCallback: (Boolean) -> Unit,
    private val openUrl: (Uri) -> Unit,
    private val listenersReady: () -> Unit,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // With no script, listenersReady is never called; otherwise it fires in the evaluation
        // callback, once the script has run.
        script?.let {
            view?.evaluateJavascript(script) {
                listenersReady.invoke()
            }
        }
        // Reported after every finished page, and false when the view is null.
        canGoBackCallback(view?.canGoBack() ?: false)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        val uri = request?.url
        val code = error?.errorCode
        val description = error?.description
        val canGoBack: Boolean? = view?.canGoBack()
        // Only logs; the error still goes on to the default handling.
        Timber.e("WEB VIEW: $uri, code: $code, descr: $description, isBack: $canGoBack")
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        when {
            request.hasUrlPrefix("file://") -> {
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Any other main-frame navigation, such as an https link, is handed out and cancelled
            // here by returning true.
            request.isForMainFrame ||
            request.hasUrlPrefix("tel:") ||
            request.hasUrlPrefix("mailto:") -> {
                openUrl(request.url)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        // Serve the request from the local asset loader and allow cross-origin access
        val newUrl = request.url.buildUpon().scheme("https")
            .authority("appassets.androidplatform.net")
            .build()
        return assetLoader.shouldInterceptRequest(newUrl)?.let {
            // Headers are copied into a mutable map, or a new one when absent, before the CORS
            // header is added.
            val headers = it.responseHeaders?.toMutableMap() ?: mutableMapOf()
            headers["Access-Control-Allow-Origin"] = "*"
            it.apply { responseHeaders = headers }
        }
    }
}
