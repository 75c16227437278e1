package ui.swipe

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Helper class for listening for drawer swipe open events and triggering actions
 */
class DrawerSwipeListener(
        private val rightDrawer: View,
        private val onLeftSwipe: () -> Unit
) : DrawerLayout.DrawerListener {
    var swipeTriggered: Boolean = false
    var lastSlideOffset: Float = 0f

    companion object {}

    override fun onDrawerStateChanged(newState: Int) {
        //Not used
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Slides of any other drawer are ignored and leave lastSlideOffset untouched.
        if (drawerView != rightDrawer) return

        if (slideOffset > lastSlideOffset) {
            // Trigger once per swipe, as soon as the drawer is opened past the first eighth
            if (slideOffset > 0.125f && !swipeTriggered) {
                swipeTriggered = true
                onLeftSwipe.invoke()
            }
        } else if (swipeTriggered && slideOffset == 0.0f) {
            // Re-arm only when the drawer is fully closed, so wobbling open within one swipe never
            // fires twice.
            swipeTriggered = false
        }

        // Stored after the comparison so the next slide can tell opening from closing.
        lastSlideOffset = slideOffset
    }

    override fun onDrawerClosed(drawerView: View) {
        //Not used
    }

    override fun onDrawerOpened(drawerView: View) {
        //Not used
    }
}
