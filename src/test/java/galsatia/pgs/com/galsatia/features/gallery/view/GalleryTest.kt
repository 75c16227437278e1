package galsatia.pgs.com.galsatia.features.gallery.view

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.GalleryView
import host.Screens
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class GalleryTest {
    @Test
    fun theTripsPicturesOpenFromTheGridSwipeAndShare() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        GalleryActivity.start(home) // what the home's gallery destination does
        val pager = Screens.open(Screens.nextStarted()).get()
        pager.findViewById<View>(R.id.gridButton).performClick()
        val grid = Screens.open(Screens.nextStarted()).get()
        val thumbnails = grid.findViewById<RecyclerView>(R.id.recyclerView)
        // One picture per day of the trip that has one: days 1 and 2.
        Screens.waitFor { thumbnails.takeIf { it.adapter!!.itemCount == 2 && it.childCount == 2 } }
        // The second thumbnail is position 1, so the full-screen pager must open at index 1.
        thumbnails.getChildAt(1).performClick()

        val full = Screens.open(Screens.nextStarted()).get()
        val pictures = full.findViewById<GalleryView>(R.id.galleryView)
        Screens.waitFor { pictures.takeIf { it.adapter?.itemCount == 2 } }
        assertEquals(1, pictures.currentItem)
        // Moving to picture 0 before sharing checks that sharing still works after a swipe away
        // from the opening picture.
        pictures.setCurrentItem(0)
        shadowOf(full).clickMenuItem(R.id.share)
        val chooser = Screens.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", shared.type)
    }
}
