/*
 * Shows one of four bundled HTML pages (about, terms, FAQ, privacy policy) in a WebView. The page
 * is picked by an integer mode that the companion's start functions put in the launching Intent.
 * onCreate reads the mode and sets up the web view's clients and back handling. It then calls
 * loadContent, which sets the title and either loads the asset URL or restores the saved web view
 * state. The progress bar follows page load progress. For the four known modes, firebaseManager
 * receives a screen-created event and a screen-resumed event.
 */
package galsatia.pgs.com.galsatia.features.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.faq.InjectableFaqTermsActivity
import androidx.activity.OnBackPressedCallback
import app.resources.StringIds
import app.resources.StyleIds
import app.resources.ViewIds
import galsatia.pgs.com.galsatia.components.webview.openUrl

class FaqTermsAboutActivity : InjectableFaqTermsActivity() {
    /**
     * handleOnBackPressed steps the web view back. Before onCreate assigns webView, the safe call
     * makes it do nothing.
     */
    val backCallback = object: OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = webView?.goBack() ?: Unit
    }
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var mode = 0
    private var url: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(StringIds.activity_faq_terms_about)
        handleBars(true, true, true)
        // Registering here ties the callback to this activity's lifecycle. It is constructed
        // disabled, so back goes to the dispatcher's other handling until onPageFinished enables
        // it.
        onBackPressedDispatcher.addCallback(backCallback)

        // A missing extra gives -1, which matches no TYPE_ constant. loadContent then sets no
        // title and loads nothing, and no analytics events are sent.
        mode = intent.getIntExtra(EXTRA_MODE, -1)

        webView = findViewById<WebView>(ViewIds.web_view).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    progressBar?.visibility = View.GONE
                    // This is re-checked after each finished page. The callback is enabled only
                    // while the web view has history to go back to.
                    backCallback.isEnabled = view.canGoBack()
                }

                // Every request that has a URL goes to openUrl, and the web view does not
                // navigate. Only a request without a URL is left for the web view to load.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return if (request?.url != null) {
                        openUrl(
                            this@FaqTermsAboutActivity,
                            request.url.toString(),
                            emptyList(),
                            this@FaqTermsAboutActivity.title.toString()
                        )
                        true
                    } else {
                        false
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    progressBar?.apply {
                        progress = newProgress
                    }
                    // At 100 the bar is hidden. For any lower value a hidden bar is shown again,
                    // so a new load after completion brings it back.
                    if (newProgress == 100) progressBar?.visibility = View.GONE
                    else {
                        if (progressBar?.visibility == View.GONE) progressBar?.visibility = View.VISIBLE
                    }
                }
            }
            // These settings are applied before loadContent starts the first load of the bundled
            // page.
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
        }

        loadContent(savedInstanceState)
        // This is assigned only after loadContent has started the load. The client callbacks reach
        // the bar through safe calls, so a callback that arrives before this line leaves it
        // untouched.
        progressBar = findViewById<ProgressBar?>(ViewIds.progress_bar)?.apply {
            visibility = View.VISIBLE
        }
        // [START] FIREBASE EVENTS
        if (savedInstanceState == null) {
            val mode = mode
            val canOpenFirebaseReportEvent = mode == 0 || mode == 1 || mode == 2 || mode == 3
            if (canOpenFirebaseReportEvent) {
                val subject = when (val mode = mode) {
                    0 -> StyleIds.event_about_created
                    1 -> StyleIds.event_terms_created
                    2 -> StyleIds.event_faq_created
                    3 -> StyleIds.event_privacy_policy_created
                    else -> return
                }
                firebaseManager.trackScreen(
                    StyleIds.event_info_page_created,
                    subject,
                    null
                )
            }
        }
        // [END] FIREBASE EVENTS
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the web view's history from the bundle that onSaveInstanceState wrote.
        webView!!.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // [START] FIREBASE EVENTS
        val mode = mode
        val canOpenFirebaseReportEvent = mode == 0 || mode == 1 || mode == 2 || mode == 3
        if (canOpenFirebaseReportEvent) {
            val subject = when (val mode = mode) {
                0 -> StyleIds.event_about_resumed
                1 -> StyleIds.event_terms_resumed
                2 -> StyleIds.event_faq_resumed
                3 -> StyleIds.event_privacy_policy_resumed
                else -> return
            }
            firebaseManager.trackScreen(
                StyleIds.event_info_page_resumed,
                subject,
                null
            )
        }
        // [END] FIREBASE EVENTS
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the web view's back/forward history into the activity state. onCreate passes that
        // bundle to loadContent, which restores it instead of loading the URL.
        webView!!.saveState(outState)
    }

    fun aboutUrl(): String = "file:///android_asset/html/about.html"

    fun faqUrl(): String = "file:///android_asset/html/faq.html"

    fun termsUrl(): String = "file:///android_asset/html/terms.html"

    fun privacyPolicyUrl(): String = "file:///android_asset/html/privacy_policy.html"

    /**
     * Maps mode to a title resource and one of the asset URLs. The url is set only when webView
     * already exists, so this must run after onCreate assigns it. Example: mode 2 sets title_faq
     * and the faq.html URL, and with no saved state loadUrl then opens that page.
     */
    fun loadContent(savedInstanceState: Bundle?) {
        when (mode) {
            TYPE_ABOUT -> {
                setTitle(StyleIds.title_about)
                webView?.let {
                    url = aboutUrl()
                }
            }
            TYPE_TERMS -> {
                setTitle(StyleIds.title_terms)
                webView?.let {
                    url = termsUrl()
                }
            }
            TYPE_FAQ -> {
                setTitle(StyleIds.title_faq)
                webView?.let {
                    url = faqUrl()
                }
            }
            TYPE_PRIVACY_POLICY -> {
                setTitle(StyleIds.title_privacy_policy)
                webView?.let {
                    url = privacyPolicyUrl()
                }
            }
        }
        // With saved state the URL is not reloaded, and the web view's restored history decides
        // which page is shown.
        if (savedInstanceState == null) {
            url?.let { webView!!.loadUrl(it) }
        } else webView!!.restoreState(savedInstanceState)
    }

    companion object {
        /**
         * Intent extra key read in onCreate and written by the start functions below.
         */
        private const val EXTRA_MODE = "extra_mode"

        /**
         * These values are stored in the extra and matched by loadContent and by the analytics
         * when blocks.
         */
        const val TYPE_ABOUT = 0
        const val TYPE_TERMS = 1
        const val TYPE_FAQ = 2
        const val TYPE_PRIVACY_POLICY = 3

        /**
         * Starts the activity in about mode. The other three start functions differ only in the
         * TYPE_ value they put in the extra.
         */
        fun startAbout(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, TYPE_ABOUT)
            context.startActivity(intent)
        }

        fun startTerms(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, TYPE_TERMS)
            context.startActivity(intent)
        }

        fun startFaq(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, TYPE_FAQ)
            context.startActivity(intent)
        }

        fun startPrivacyPolicy(context: Context) {
            val intent = Intent(context, FaqTermsAboutActivity::class.java)
            intent.putExtra(EXTRA_MODE, TYPE_PRIVACY_POLICY)
            context.startActivity(intent)
        }
    }
}
