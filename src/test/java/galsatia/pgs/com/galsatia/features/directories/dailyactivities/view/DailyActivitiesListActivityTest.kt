package galsatia.pgs.com.galsatia.features.directories.dailyactivities.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The daily activities of the stand-in trip ALPS-T1001, opened from its home's bottom menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DailyActivitiesListActivityTest {

    @Test
    fun theActivitiesOfEachDayTurnWithTheHeadersArrowsAndOneOpens() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        val screen = Screens.open(Screens.tapMenuButton(home, 12, 14)).get() as DailyActivitiesListActivity
        val pager = screen.findViewById<ViewPager2>(R.id.pager)
        // The trip's one activity has no weekday restriction, so each of its seven activity days lists it.
        Screens.waitFor { pager.adapter?.takeIf { it.itemCount == 7 } }

        /** The row at [position] of the shown day's list, once laid out (the clock moves on a frame each time). */
        fun row(position: Int): View = Screens.waitFor {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            screen.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view
                ?.findViewById<RecyclerView>(R.id.listRecycler)?.findViewHolderForAdapterPosition(position)?.itemView
        }
        val firstDay = row(0).findViewById<TextView>(R.id.dailyActivityHeaderDate).text.toString()
        // The date reads light on the header's own dark band, whatever lies under the row.
        val band = ColorUtils.compositeColors((row(0).background as ColorDrawable).color, Color.WHITE)
        assertTrue(ColorUtils.calculateContrast(row(0).findViewById<TextView>(R.id.dailyActivityHeaderDate).currentTextColor, band) >= 4.5)
        row(0).findViewById<View>(R.id.dailyActivityHeaderNext).performClick()
        Screens.waitFor { pager.currentItem.takeIf { it == 1 } }
        assertNotEquals(firstDay, row(0).findViewById<TextView>(R.id.dailyActivityHeaderDate).text.toString())
        val card = row(1).findViewById<TextView>(R.id.dailyActivityItemTitle)
        assertEquals("Paragliding over Interlaken", card.text.toString())
        // The activity's title reads on the card's own dark band, whatever its picture.
        assertTrue(ColorUtils.calculateContrast(card.currentTextColor, ColorUtils.compositeColors(((card.parent as View).background as ColorDrawable).color, Color.WHITE)) >= 4.5)

        // The activity's one button, its booking form, opens straight from the list.
        row(1).performClick()
        assertEquals(PdfViewerActivity::class.java.name, Screens.nextStarted().component!!.className)
    }
}
