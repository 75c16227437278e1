package galsatia.pgs.com.galsatia.features.directories

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryListActivity
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectorySearchActivity
import galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListActivity
import host.Screens
import host.Screens.nextStarted
import host.Screens.waitFor
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The directory and the vouchers of the stand-in's ALPS-T1001, opened from its home's bottom menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DirectoryJobsTest {

    /** Logs in, closes the name dialog and taps the home's bottom-menu button [label]; gives the screen it starts. */
    private fun openFromHome(label: String): Activity {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get() as MainActivity
        Screens.online()
        waitFor {
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && it.findViewById<EditText>(R.id.inputEditText) != null }
        }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val menu = waitFor { home.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 14 } }
        menu.scrollToPosition(11)
        tap(home, label)
        return Screens.open(nextStarted()).get()
    }

    private fun texts(view: View): List<TextView> = (view as? TextView)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

    /** Waits for the shown text view of [activity] reading [text]; the clock moves on a frame each time, so lists lay out their rows. */
    private fun text(activity: Activity, text: String): TextView = waitFor {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        texts(activity.window.decorView).firstOrNull { it.isShown && it.text.toString() == text }
    }

    /** Taps the text [text] of [activity], or the nearest view around it that takes taps. */
    private fun tap(activity: Activity, text: String) {
        generateSequence<View>(text(activity, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun directory(): DirectoryListActivity = openFromHome("Good to know") as DirectoryListActivity

    @Test
    fun theDirectoryListsTheTripsEntriesAndOpensOne() {
        val directory = directory()
        val bar = directory.binding.includedBar
        // The bar's title reads on the bar's colour.
        val title = texts(bar.toolbar).first { it.text.isNotEmpty() }
        assertTrue(ColorUtils.calculateContrast(title.currentTextColor, (bar.root.background as MaterialShapeDrawable).fillColor!!.defaultColor) >= 4.5)
        // The rows lie below the bar, a row is a finger high, and its text is light on the darkened picture.
        val row = text(directory, "Mountain huts")
        assertTrue((row.parent as View).height >= 48 * directory.resources.displayMetrics.density && Color.luminance(row.currentTextColor) > 0.5f)
        assertTrue(directory.binding.recyclerView.top >= bar.root.bottom)
        tap(directory, "Emergency numbers")
        val details = Screens.open(nextStarted()).get()
        assertEquals(DirectoryDetailsActivity::class.java, details.javaClass)
        // The entry's text reads on its own dark band (on the picture, or a folder's white page), off the screen's edge.
        val entry = text(details, "Mountain rescue 1414, police 117, your guide +41 33 000 00 01.")
        val band = ColorUtils.compositeColors((entry.background as ColorDrawable).color, Color.WHITE)
        assertTrue(ColorUtils.calculateContrast(entry.currentTextColor, band) >= 4.5 && entry.totalPaddingLeft >= 16 * details.resources.displayMetrics.density)
    }

    @Test
    fun aFolderShowsItsChildrenAndAnEntryItsAttachments() {
        val directory = directory()
        tap(directory, "Mountain huts")
        val folder = Screens.open(nextStarted()).get() as DirectoryDetailsActivity
        text(folder, "Opening times")
        tap(folder, "Hut etiquette")
        text(folder, "Huts open from June to September. Bring a sleeping bag liner and take your rubbish down with you.")
        // The entry's menu labels read on the menu's dark band.
        val rules = text(folder, "Hut rules")
        val menu = generateSequence<View>(rules) { it.parent as? View }.first { it.id == R.id.attachmentsView }
        assertTrue(ColorUtils.calculateContrast(rules.currentTextColor, ColorUtils.compositeColors((menu.background as ColorDrawable).color, Color.WHITE)) >= 4.5)
        tap(folder, "Book a hut")
        val page = nextStarted()
        assertTrue("${page.data} ${page.extras?.let { e -> e.keySet().map { e.get(it) } }}".contains("alpine-walks.example/huts"))
        folder.onBackPressedDispatcher.onBackPressed()
        text(folder, "Opening times")
    }

    @Test
    fun aVideoEntryDownloadsItsFileAndPlaysItInTheVideoView() {
        val directory = directory()
        tap(directory, "The way up")
        val details = Screens.open(nextStarted()).get() as DirectoryDetailsActivity
        // Videos are not downloaded with the trip: the entry offers the download, then plays the file.
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); details.findViewById<View>(R.id.directoryVideoDownloadStart).takeIf { it.isShown } }.performClick()
        val video = details.findViewById<VideoView>(R.id.videoView)
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); shadowOf(video).videoPath?.takeIf { it.endsWith("/the-way-up.mp4") } }
        assertTrue(video.isPlaying)
    }

    /** In native graphics: the sandbox's stand-in text paint fails the platform's check of the rows' precomputed text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSearchShowsTheMatchingEntriesWithTheTermHighlightedAndOpensOne() {
        val directory = directory()
        shadowOf(directory).clickMenuItem(R.id.actionSearch)
        val search = Screens.open(nextStarted()).get() as DirectorySearchActivity
        search.findViewById<EditText>(R.id.mainInput).setText("rubbish")
        val row = text(search, "Mountain huts - Hut etiquette")
        // The row's body is measured word by word after its title: its text is final once it shows the term in bold.
        val body = waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); ((row.parent as ViewGroup).findViewById<TextView>(R.id.subtitle_text).text as? Spanned)?.takeIf { it.getSpans(0, it.length, StyleSpan::class.java).isNotEmpty() } }
        val bold = body.getSpans(0, body.length, StyleSpan::class.java).single()
        assertEquals("rubbish", body.substring(body.getSpanStart(bold), body.getSpanEnd(bold)))
        // On the darkened picture the typed term, the row and its highlight are light, and the row is a finger high.
        val light = listOf(search.findViewById<EditText>(R.id.mainInput).currentTextColor, row.currentTextColor, body.getSpans(0, body.length, ForegroundColorSpan::class.java).single().foregroundColor)
        assertTrue(light.all { Color.luminance(it) > 0.5f } && (row.parent as View).height >= 48 * search.resources.displayMetrics.density)
        tap(search, "Mountain huts - Hut etiquette")
        assertEquals(DirectoryDetailsActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun theVouchersListOpensAVoucher() {
        val vouchers = openFromHome("Vouchers") as VouchersListActivity
        val list = waitFor { (vouchers.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).takeIf { it.count == 1 } }
        list.performItemClick(null, 0, 0)
        val voucher = Screens.open(nextStarted()).get()
        text(voucher, "Show this voucher at Interlaken Ost for your rail pass.")
        text(voucher, "Rail pass")
    }
}
