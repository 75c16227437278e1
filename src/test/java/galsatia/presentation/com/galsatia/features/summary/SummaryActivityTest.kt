/*
 * Drives the summary screen after a passcode login. It starts SummaryActivity from the home screen
 * and waits for its two day rows. It then checks that the first row's label sits within the
 * display height, that tapping the second row starts DailyActivity for day 602, that sharing
 * offers a chooser whose picture URI opens, and that the toolbar's navigation button finishes the
 * screen.
 */
package galsatia.presentation.com.galsatia.features.summary

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import galsatia.com.galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.R
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode

@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SummaryActivityTest {

    @Test
    fun listsTheDaysOpensOneAndShares() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        SummaryActivity.start(home)
        val summary = Screens.open(Screens.nextStarted()).get() as SummaryActivity
        val list = summary.findViewById<RecyclerView>(R.id.base_screen_list)
        val row = Screens.waitFor {
            // The list is measured and laid out on each try so its view holders exist, and the
            // block gives null until both rows are bound.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { list.adapter!!.itemCount == 2 }
        }
        assertEquals("Up to Wengen", row.findViewById<TextView>(R.id.label).text.toString())
        // The first day's words show with the screen, under a picture that is no screen high.
        val first = Screens.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            // This block gives null until the first row's image has its drawable, so the label's
            // position below is read with the picture in place.
            list.findViewHolderForAdapterPosition(0)?.itemView?.takeIf { it.findViewById<ImageView>(R.id.image).drawable != null }
        }
        // The label's bottom is relative to its row, so adding the row's top gives its position in
        // the list, which must not pass the display height.
        assertTrue(first.top + first.findViewById<TextView>(R.id.label).bottom <= summary.resources.displayMetrics.heightPixels)

        row.performClick()
        val day = Screens.nextStarted()
        assertEquals(DailyActivity::class.java.name, day.component!!.className)
        assertEquals(602L, day.getLongExtra("EXTRA_DAY_ID", -1))

        val chooser = Screens.share(summary, R.id.share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The receiving app reads the picture through the content URI it is given.
        val picture = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        summary.contentResolver.openInputStream(picture)!!.close()

        // The toolbar's back arrow goes back.
        summary.findViewById<View>(R.id.NAV_BUTTON).performClick()
        assertTrue(summary.isFinishing)
    }
}
