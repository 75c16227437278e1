package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.app.Activity
import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.auth.NetworkingProvider
import app.journals.JournalDayAdapter
import galsatia.pgs.com.galsatia.R
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class JournalTest {
    /** The day page the journal shows now. */
    private fun page(journal: Activity): View = Screens.waitFor {
        val pager = journal.findViewById<ViewPager2>(R.id.viewPager)
        (journal as FragmentActivity).supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view
    }

    /** The row of the entry showing [text] on [page], scrolled into view. */
    private fun entry(page: View, text: String): View? {
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val index = (list.adapter as JournalDayAdapter).currentList.indexOfFirst { it.text == text }.takeIf { it >= 0 } ?: return null
        list.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return list.findViewHolderForAdapterPosition(index)?.itemView
    }

    private fun standInState(): String =
        URL(System.getProperty(NetworkingProvider.BASE_URL_PROPERTY) + "_stub/state").readText()

    @Test
    fun anEntryWrittenOnADayIsSharedEditedAndReachesTheStandIn() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        JournalActivity.start(home, 1) // what the home's journal destination does
        val journal = Screens.open(Screens.nextStarted())
        val day = page(journal.get())

        day.findViewById<View>(R.id.sendButton).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(journal.get().getString(R.string.chat_validate_empty_message), ShadowToast.getTextOfLatestToast())

        day.findViewById<EditText>(R.id.noteEditText).setText("Lake Brienz by boat")
        day.findViewById<View>(R.id.sendButton).performClick()
        Screens.waitFor { entry(day, "Lake Brienz by boat") }.performClick()
        val options = Screens.waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        options.listView.performItemClick(null, 1, 1) // Share
        val shared = Screens.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Lake Brienz by boat", shared.getStringExtra(Intent.EXTRA_TEXT))

        entry(day, "Lake Brienz by boat")!!.performClick()
        Screens.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== options } }.listView.performItemClick(null, 2, 2) // Edit
        val editIntent = Screens.nextStarted()
        val edit = Screens.open(editIntent).get()
        Screens.waitFor { edit.findViewById<EditText>(R.id.noteEditText).takeIf { it.text.toString() == "Lake Brienz by boat" } }
            .setText("Lake Brienz by paddle steamer")
        edit.findViewById<View>(R.id.sendButton).performClick()
        Screens.waitFor { edit.takeIf { it.isFinishing } }
        val result = shadowOf(edit)
        shadowOf(journal.get()).receiveResult(editIntent, result.resultCode, result.resultIntent)
        Screens.waitFor { entry(day, "Lake Brienz by paddle steamer") }
        journal.pause().stop().destroy()

        // Online, opening the journal again syncs it: the entry reaches the stand-in.
        Screens.online(validated = false)
        Screens.open(Intent(home, JournalActivity::class.java).putExtra("extra_day", 1))
        Screens.waitFor { standInState().takeIf { "Lake Brienz by paddle steamer" in it } }
    }
}
