/*
 * Shows a URL in a WebView, with a progress bar and a toolbar action that shares the link.
 * startActivity puts the title, the URL and extra request headers into the intent, and onCreate
 * reads them back. onCreate then installs a WebViewClient that records load errors and reloads a
 * page once if it finished early, and a WebChromeClient that drives the progress bar. The two
 * clients share hasError, hasRetried and the bar's progress value, and onPageFinished uses them to
 * decide whether to reload. On first creation the URL is loaded with its headers, with PDFs
 * wrapped in a viewer. On recreation the saved WebView state is restored instead.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import app.binding.WebViewBinding
import app.db.Header
import app.db.Itinerary
import app.resources.MenuIds
import app.resources.R
import app.resources.ViewIds
import app.share.ShareIntentHelper
import app.base.BaseActivity
import app.subscriptions.SubscriptionBag
import logging.LoggerImpl
import java.util.Locale

class WebViewActivity : BaseActivity() {

    private lateinit var binding: WebViewBinding

    /**
     * Read from the intent in onCreate and reset to the WebView's current URL in
     * onSaveInstanceState. The share action reads it.
     */
    private var currentUrl: String? = null
    /**
     * Set by any of the three error callbacks and cleared only when the SSL dialog is closed.
     * While it is true, onPageFinished never reloads.
     */
    private var hasError = false
    /**
     * Set just before a reload and cleared when a page finishes normally, so a page gets at most
     * one reload in a row.
     */
    private var hasRetried = false
    private var headers: List<Header> = emptyList()

    private val disposables = SubscriptionBag()
    private val VIEWER_URL_PREFIX =
        "https://drive.google.com/viewerng/viewer?embedded=true&url="

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true, true, true)

        intent?.extras?.let { args ->
            title = args.getString("URL_TIT")
            currentUrl = args.getString("URL_ADDR")
            // From TIRAMISU on, the typed overload is used. Older versions use the untyped call
            // with a cast. A missing array becomes an empty list.
            headers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelableArray("URL_HEADERS", Header::class.java)?.toList()
            } else {
                @Suppress("DEPRECATION", "UNCHECKED_CAST")
                args.getParcelableArray("URL_HEADERS")?.toList() as? List<Header>
            } ?: emptyList()
        }

        // Starts disabled, so Back closes the activity until a finished page has history behind
        // it.
        val pageBackCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                binding.webView.goBack()
            }
        }
        onBackPressedDispatcher.addCallback(pageBackCallback)

        binding.progressBar.visibility = View.VISIBLE
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Reload once a page that stopped loading early without a reported error
                if (binding.progressBar.progress < 100 && !hasError && !hasRetried) {
                    hasRetried = true
                    LoggerImpl.logClassWarning(WebViewActivity::class.java, "BAD progress, reload")
                    view.reload()
                    return
                }
                hasRetried = false
                LoggerImpl.logClassMessage(WebViewActivity::class.java, "OK progress, finish")
                binding.progressBar.visibility = View.INVISIBLE
                // Checked again after every finished page, so Back walks the web history only
                // while there is a page to return to.
                pageBackCallback.isEnabled = view.canGoBack()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                LoggerImpl.logDebug("Error loading url on received")
                hasError = true
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                LoggerImpl.logDebug("Http Error loading url")
                hasError = true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                LoggerImpl.logDebug("SSL Error - $error")

                // Set before the dialog shows, so a page that finishes meanwhile is not reloaded.
                hasError = true

                val context = view.context
                val builder = AlertDialog.Builder(context)
                val message = String.format(Locale.getDefault(), getString(R.string.ssl_error), error)
                LoggerImpl.logError(Exception(message))
                builder.setTitle(R.string.ssl_certificate_problem)
                builder.setMessage(
                    if (error.primaryError > -1) getString(R.string.ssl_error) else ""
                )
                // Cancelling stops the load. The back press then goes back in the web history if
                // the callback is enabled, and otherwise closes the activity.
                builder.setPositiveButton(R.string.close) { _, _ ->
                    handler.cancel()
                    hasError = false
                    onBackPressedDispatcher.onBackPressed()
                }
                val dialog = builder.create()
                // Skips the dialog while the activity is finishing.
                if (!isFinishing)
                    dialog.show()
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Allows geolocation for every origin that asks. Passing false for retain means
                // the WebView keeps no memory of the grant.
                callback.invoke(origin, true, false)
            }

            override fun onProgressChanged(view: WebView, progress: Int) {
                super.onProgressChanged(view, progress)
                val progressBar = binding.progressBar
                // onPageFinished hides the bar, so a new navigation has to show it again.
                if (!progressBar.isShown)
                    progressBar.visibility = View.VISIBLE
                progressBar.progress = progress
            }
        }

        if (savedInstanceState == null) {
            currentUrl?.let { url ->
                // PDFs are shown through the Google Drive viewer
                val urlToLoad =
                    if (url.endsWith(".pdf") && !url.contains(VIEWER_URL_PREFIX)) {
                        val wrappedUrl = VIEWER_URL_PREFIX + url
                        wrappedUrl
                    } else url

                // If two headers share a key, associate keeps the last one.
                val headersMap = headers.associate { it.key to it.value }
                binding.webView.loadUrl(urlToLoad, headersMap)
                // The event title uses the original URL, not the wrapped one.
                firebaseManager.logEvent(
                    R.string.screen_webview,
                    R.string.attr_webview,
                    { buildTitle(url, it) }
                )
            }
        } else {
            // The earlier history comes from the saved state, and no new loadUrl call is made.
            binding.webView.restoreState(savedInstanceState)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.webView, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.share -> {
                // A null or blank URL shares nothing, but the item still counts as handled.
                currentUrl?.let {
                    if (!it.isBlank())
                        ShareIntentHelper.shareText(this, currentUrl)
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Passes the activity's pause and resume on to the WebView, so its processing is paused
        // while the activity is in the background.
        binding.webView.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
        firebaseManager.logEvent(
            R.string.screen_itinerary,
            R.string.attr_webview_resume
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
        // After the state is saved, sharing in this instance uses the page now on screen rather
        // than the one first opened.
        currentUrl = binding.webView.url
    }

    companion object {
        fun startActivity(
            context: Context,
            webUrl: String,
            headers: List<Header> = emptyList(),
            title: String? = ""
        ) {
            LoggerImpl.logClassMessage(WebViewActivity::class.java, "startActivity($webUrl, $title)")

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("URL_ADDR", webUrl)
            // Headers go in as a Parcelable array, which onCreate reads back with
            // getParcelableArray.
            intent.putExtra("URL_HEADERS", headers.toTypedArray())
            intent.putExtra("URL_TIT", title)
            context.startActivity(intent)
        }

        /**
         * When itinerary or its destination is null, the text begins with "null", for example "null, "
         * followed by the URL.
         */
        private fun buildTitle(suffix: String, itinerary: Itinerary?) =
            itinerary?.destination + ", " + suffix
    }
}
