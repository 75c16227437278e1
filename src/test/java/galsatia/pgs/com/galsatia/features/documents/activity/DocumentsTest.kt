/*
 * Robolectric tests that log in to trip ALPS-T1001, open its documents folder and open one
 * document of each kind, or share them. A PDF opens in a separate viewer activity. Images, HTML,
 * video and the web app show as a page on the same screen, which the tests read through Compose
 * semantics nodes. The looper is paused, so each wait that needs layout or drawing idles the main
 * looper by 20 ms frames itself. `documents()` is the common start and must run before any tap.
 * `page()` waits for a page to replace the folder's rows. `find()` digs platform views out of that
 * page.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.ui.PlayerView
import com.github.barteksc.pdfviewer.PDFView
import app.base2.AppGraph
import app.ewa.webview.EwaKey
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import host.Screens
import host.Screens.nextStarted
import host.Screens.waitFor
import host.StandInRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The trip's documents (ALPS-T1001's "Travel documents" folder), opened from the home's bottom menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DocumentsTest {

    /** Logs in, goes online for the downloads, and opens the folder from the bottom menu's eighth button. */
    private fun documents(): Activity {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        // `tapMenuButton` is given the button's index and the menu's expected size, so the folder
        // is its eighth of 14 buttons.
        val documents = Screens.open(Screens.tapMenuButton(home, 7, 14)).get()
        Screens.node(documents, "Documents")
        return documents
    }

    /** Waits until the screen shows the page named [title] instead of the folder's rows. */
    private fun page(documents: Activity, title: String) = waitFor {
        // Folder rows and pages can share a title, as "Logo" does. "Book a hut" is a row of the
        // folder, so its absence shows the folder's list has gone and the matching title belongs
        // to the page.
        Screens.shownNodes(documents).takeIf { nodes ->
            nodes.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == title } == true } &&
                nodes.none { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Book a hut" } == true }
        }
    }

    /**
     * This is a depth-first search in child order. It returns the view itself if it is a T, else
     * the first match among its descendants. A view that is not a group and not a T gives null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = type.takeIf { it.isInstance(view) }?.cast(view)
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun aPdfOfTheFolderOpensInTheViewerWhereItsPhoneNumberDials() {
        val documents = documents()
        Screens.tap(documents, "Travel documents")
        val viewer = Screens.open(nextStarted()).get()
        assertEquals("Travel documents", viewer.title)
        val pdf = viewer.findViewById<PDFView>(R.id.layout_pdf_view)
        assertEquals(1, pdf.pageCount)

        // The page (200 x 100 points) is drawn as wide as the view; its link [20 40 180 60] holds a bare phone number.
        val dial = Intent(Intent.ACTION_VIEW, Uri.parse("tel:+41 33 855 12 34"))
        // This registers a handler for the dial intent in the sandbox's package manager, so a
        // `tel:` intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" }
        })
        // Take a view 400 px wide as an example: scale is 2, and the tap lands at (200, 100) px.
        // That is page point (100, 50), inside the link's x range 20..180 and y range 40..60.
        val scale = pdf.width / 200f
        // Down and up share one time and one point, so they make a tap without movement.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            pdf.dispatchTouchEvent(MotionEvent.obtain(time, time, it, 100 * scale, 50 * scale, 0))
        }
        assertEquals("tel:+41 33 855 12 34", nextStarted().dataString)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImageOfTheFolderShowsOnItsPage() {
        val documents = documents()
        Screens.tap(documents, "Logo")
        val nodes = page(documents, "Logo")
        // The Image role shows the page holds a picture, not just the title.
        assertTrue(nodes.any { it.config.getOrNull(SemanticsProperties.Role) == androidx.compose.ui.semantics.Role.Image })
        // Drawn untouched (the clock moves on a frame each time): the logo (file 11, blue) fills the middle of the page.
        val decor = documents.window.decorView
        waitFor {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            // The whole window is drawn again on each try, because the image arrives after the
            // page is shown. Only the centre pixel is compared.
            Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
                .getPixel(decor.width / 2, decor.height / 2).takeIf { it == 0xFF145AA0.toInt() }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImageWhoseFileCannotBeDecodedShowsAnEmptyPage() {
        val documents = documents()
        // The app's dependency graph gives direct access to the document database.
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        // Once the logo has arrived, its stored file is spoilt.
        val logo = File("stubs/backend/data/files/logo.png").readBytes()
        // This waits until the downloaded file exists with exactly the served logo's bytes.
        // Spoiling it earlier could let the download write over the spoilt file.
        waitFor { runBlocking(Dispatchers.IO) { graph.database.documentDao().loadDocumentWithFile(11) }?.asset?.localPath?.let(::File)?.takeIf { it.exists() && it.readBytes().contentEquals(logo) } }
            .writeText("not an image")
        Screens.tap(documents, "Logo")
        // Only the page itself is checked here: its title shows and the folder's rows are gone,
        // with no Image role required.
        page(documents, "Logo")
    }

    @Test
    fun anHtmlDocumentOfTheFolderShowsItsText() {
        val documents = documents()
        Screens.tap(documents, "Hut etiquette")
        page(documents, "Hut etiquette")
        val web = waitFor { find(documents.window.decorView, WebView::class.java) }
        // The HTML goes in through `loadDataWithBaseURL`, so the shadow's last data is read. The
        // wait lasts until that data is non-empty.
        val shown = waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.takeIf { it.isNotEmpty() } }
        assertTrue(shown.contains("Take your boots off at the door."))
    }

    @Test
    fun aVideoOfTheFolderOpensInThePlayerWithItsFile() {
        val documents = documents()
        Screens.tap(documents, "The way up")
        page(documents, "The way up")
        // The wait lasts until the `PlayerView` has a player attached. Only then does the player
        // have a current media item.
        val player = waitFor { find(documents.window.decorView, PlayerView::class.java)?.player }
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith(".mp4"))
    }

    @Test
    fun theTrailGuideWebAppOpensInTheWebViewWithItsBridge() {
        val documents = documents()
        // The folder opens a web app once its bundle is downloaded and loaded; the sandbox's web view never
        // reports a page ready, which an app still loading waits for.
        val host = ((RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph).webAppHost
        // `getAppEntry` is retried until it stops throwing. `runCatching` turns each failure into
        // null, which makes `waitFor` try again.
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); runCatching { host.getAppEntry(EwaKey(14, "index.html", false, emptyList())) }.getOrNull() }
        Screens.tap(documents, "Trail guide")
        page(documents, "Trail guide")
        val web = shadowOf(waitFor { find(documents.window.decorView, WebView::class.java) })
        assertTrue(web.lastLoadedUrl.endsWith("index.html"))
        // The page's scripts reach the app through the interface registered under this name.
        assertNotNull(web.getJavascriptInterface("GalsatiaJs"))
    }

    @Test
    fun theFolderSharesTheChosenDocumentsAsFilesAndLinks() {
        val documents = documents()
        // The action bar's share icon: the second of its two icons without a description, after the back arrow.
        Screens.shownNodes(documents).last { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Screens.tap(documents, "SELECT ALL")
        Screens.tap(documents, "SHARE")
        // The started intent is a chooser, and the send intent it wraps sits under `EXTRA_INTENT`.
        val send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // Four chosen documents go as stream URIs, and the link goes separately as the shared
        // text.
        assertEquals(4, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
        assertEquals("https://alpine-walks.example/huts", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
