/*
 * Decides which link taps leave the document WebView: mailto, tel, http and https URLs are passed
 * to onOpenUri instead of loading in place. Any other URL, and a null request, falls back to
 * WebViewClient's default handling.
 */
package app.docs

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ewa.webview.hasUrlPrefix

class HtmlWebViewClient(private val onOpenUri: (Uri) -> Unit) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        request ?: return super.shouldOverrideUrlLoading(view, null as WebResourceRequest?)

        val isUriRequest = request.hasUrlPrefix("mailto:")
                || request.hasUrlPrefix("tel:")
                || request.hasUrlPrefix("http://")
                || request.hasUrlPrefix("https://")

        if (isUriRequest) {
            onOpenUri(request.url)
            // Returning true tells the WebView not to load the URL itself.
            return true;
        }

        return super.shouldOverrideUrlLoading(view, request)
    }
}
