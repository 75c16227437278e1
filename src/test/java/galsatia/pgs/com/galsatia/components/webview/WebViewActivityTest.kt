package galsatia.pgs.com.galsatia.components.webview

import android.content.Intent
import android.view.View
import android.webkit.WebView
import galsatia.pgs.com.galsatia.R
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The in-app browser, opened by the web link of the stand-in trip ALPS-T1001's home menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WebViewActivityTest {

    @Test
    fun aMenuLinkOpensInTheBrowserWithItsTitleSharesItAndGoesBackThroughItsPages() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        val browser = Screens.open(Screens.tapMenuButton(home, 13, 14)).get() as WebViewActivity
        assertEquals("Book a hut", browser.supportActionBar!!.title)
        val web = browser.findViewById<WebView>(R.id.web_view)
        val engine = shadowOf(web)
        val huts = "https://alpine-walks.example/huts"
        assertEquals(huts, engine.lastLoadedUrl)

        val shared = Screens.share(browser, R.id.share)
        assertEquals(huts, shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The sandbox's web view loads nothing, so the test plays the engine: the page loads, then
        // the traveller follows a link in it.
        engine.webChromeClient.onProgressChanged(web, 100)
        engine.webViewClient.onPageFinished(web, huts)
        assertEquals(View.INVISIBLE, browser.findViewById<View>(R.id.progress_bar).visibility)
        engine.pushEntryToHistory(huts)
        engine.pushEntryToHistory("$huts/booking")
        engine.webViewClient.onPageFinished(web, "$huts/booking")

        // Back goes to the page before; on the first page it closes the browser.
        browser.onBackPressedDispatcher.onBackPressed()
        assertEquals(huts, web.url)
        engine.webViewClient.onPageFinished(web, huts)
        browser.onBackPressedDispatcher.onBackPressed()
        assertTrue(browser.isFinishing)
    }
}
