/*
 * Covers WebViewActivity, reached from the home screen's menu button through
 * Screens.tapMenuButton(home, 13, 14). Robolectric's web view renders nothing. So the first two
 * tests drive the ShadowWebView by hand: they call its chrome and view clients' callbacks in the
 * order a real engine would, then check the activity's progress bar, back handling and dialogs.
 * The third test registers an app that can handle the link, and expects the same menu tap to
 * produce a Custom Tabs intent instead of opening the in-app browser.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import galsatia.pgs.com.galsatia.R
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The in-app browser, opened by the web link of the stand-in trip ALPS-T1001's home menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WebViewActivityTest {

    @Test
    fun aMenuLinkOpensInTheBrowserWithItsTitleSharesItAndGoesBackThroughItsPages() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // tapMenuButton returns the intent the tap started; Screens.open runs it, and the cast
        // fails if some other screen opened.
        val browser = Screens.open(Screens.tapMenuButton(home, 13, 14)).get() as WebViewActivity
        assertEquals("Book a hut", browser.supportActionBar!!.title)
        val web = browser.findViewById<WebView>(R.id.web_view)
        val engine = shadowOf(web)
        val huts = "https://alpine-walks.example/huts"
        // The shadow's last loaded URL shows that the activity loaded the link's address when it
        // was created.
        assertEquals(huts, engine.lastLoadedUrl)

        // The share action yields a chooser; the actual send intent is wrapped in its
        // EXTRA_INTENT, and its EXTRA_TEXT carries the URL.
        val shared = Screens.share(browser, R.id.share)
        assertEquals(huts, shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The sandbox's web view loads nothing, so the test plays the engine: the page loads, then
        // the traveller follows a link in it.
        engine.webChromeClient.onProgressChanged(web, 100)
        // Progress at 100 and then onPageFinished are the signals after which the activity hides
        // its progress bar.
        engine.webViewClient.onPageFinished(web, huts)
        assertEquals(View.INVISIBLE, browser.findViewById<View>(R.id.progress_bar).visibility)
        // Two history entries give back somewhere to go: after the first back the web view sits on
        // the first page.
        engine.pushEntryToHistory(huts)
        engine.pushEntryToHistory("$huts/booking")
        engine.webViewClient.onPageFinished(web, "$huts/booking")

        // Back goes to the page before; on the first page it closes the browser.
        browser.onBackPressedDispatcher.onBackPressed()
        // The first back is handled by the web view going back one page, not by closing the
        // activity.
        assertEquals(huts, web.url)
        // The load of the previous page is finished again, so the activity's state matches a real
        // engine before the second back.
        engine.webViewClient.onPageFinished(web, huts)
        // With no earlier page left, back falls through to closing the activity.
        browser.onBackPressedDispatcher.onBackPressed()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun aPageThatFailsIsNotLoadedAgainAndAnUntrustedCertificateIsShownAndClosesTheBrowser() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        val browser = Screens.open(Screens.tapMenuButton(home, 13, 14)).get() as WebViewActivity
        val web = browser.findViewById<WebView>(R.id.web_view)
        val engine = shadowOf(web)
        val huts = "https://alpine-walks.example/huts"
        // A minimal main-frame GET request; isForMainFrame returning true makes the 404 below
        // count as an error of the page itself, not of one of its resources.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(huts)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // The engine's load stops half way with a 404: the page is not loaded again and its progress bar goes.
        engine.webChromeClient.onProgressChanged(web, 40)
        // The HTTP error arrives mid-load at 40 percent, before onPageFinished, as it would from a
        // real engine.
        engine.webViewClient.onReceivedHttpError(web, request, WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
        engine.webViewClient.onPageFinished(web, huts)
        // Zero reload calls shows that the failed page is not retried.
        assertEquals(0, engine.reloadInvocations)
        assertEquals(View.INVISIBLE, browser.findViewById<View>(R.id.progress_bar).visibility)

        // An untrusted certificate is shown in a dialog whose close leaves the browser.
        val certificate = SslCertificate("alpine-walks.example", "Stand-in", "", "")
        // A fresh SslErrorHandler is enough here because the test checks only the dialog the
        // activity shows, not whether the load goes on.
        engine.webViewClient.onReceivedSslError(web, SslErrorHandler(), SslError(SslError.SSL_UNTRUSTED, certificate, huts))
        // lastOrNull picks the most recent shown AlertDialog whose message is "Security error",
        // ignoring any other dialogs still listed.
        val dialog = Screens.waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Security error" } }
        // The positive button is the one that ends the browser; waitFor then lets the paused
        // looper run until the activity is finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitFor { browser.isFinishing.takeIf { it } }
    }

    @Test
    fun withABrowserOnTheDeviceAMenuLinkOpensInItsCustomTab() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        val huts = "https://alpine-walks.example/huts"
        // A made-up browser app that can be resolved; only its package and activity names are set.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.example"; name = "Browser" } }
        // With this entry, an ACTION_VIEW for the link resolves to an app, which is the case in
        // which the menu link opens a custom tab.
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(huts)), browser)
        val tab = Screens.tapMenuButton(home, 13, 14)
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(huts, tab.dataString)
        // CustomTabsIntent.Builder always sets EXTRA_SESSION, even without a session, so its
        // presence marks this intent as a custom tab rather than a plain view intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
