/*
 * Loads the web page whose address arrives under WEBPAGE_URL_KEY into a WebView. Network links
 * keep loading in the WebView, and links with other schemes are offered to other apps. If a host
 * lookup fails before any page has finished loading, a bundled error page is shown. A touch that
 * starts on the WebView is passed to the listener set by setOnTapListener.
 */
package app.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.binding.WebViewBinding2

class WebDetailFragment : Fragment() {

    companion object {
        private const val WEBPAGE_URL_KEY = "WEBPAGE_URL_KEY"
    }

    /**
     * Set by onPageFinished and cleared when a link is followed through shouldOverrideUrlLoading,
     * so a host lookup failure after following a link can show the error page again.
     */
    private var pageLoaded = false
    private var binding: WebViewBinding2? = null
    private var onTapListener: ((View) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebViewBinding2.inflate(inflater, container, false).apply {
            webView.setOnTouchListener(::onWebViewTouch)
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    pageLoaded = true
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // Show the bundled error page when the host can't be resolved before a page has loaded
                    if (!pageLoaded && request?.isForMainFrame == true && error?.errorCode == ERROR_HOST_LOOKUP) {
                        view?.loadUrl("file:///android_asset/html/error.html")
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Returning false lets the WebView load http or https links itself, and
                    // returning true marks the link as handled. For example, a mailto link goes to
                    // ACTION_VIEW and the WebView stays on its page. A null request or URL returns
                    // false.
                    pageLoaded = false
                    // Non-network links are handed to other apps
                    return request?.url?.let { uri ->
                        if (URLUtil.isNetworkUrl(uri.toString())) {
                            false
                        } else {
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())))
                            } catch (e: ActivityNotFoundException) {
                                // No installed app handles this link.
                            }
                            true
                        }
                    } ?: false
                }
            }
            arguments?.run {
                val urlString = getString(WEBPAGE_URL_KEY)
                urlString?.let {
                    webView.loadUrl(urlString)
                }
            }
        }
        return requireBinding().root
    }

    /**
     * Reports only ACTION_DOWN and returns false, so the WebView still scrolls and follows links.
     */
    private fun onWebViewTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onTapListener?.invoke(view)
        }
        view.performClick()
        return false
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun requireBinding(): WebViewBinding2 = binding!!

    fun setOnTapListener(listener: ((View) -> Unit)?) {
        onTapListener = listener
    }
}
