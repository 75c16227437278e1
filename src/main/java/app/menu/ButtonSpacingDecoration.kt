/*
 * Pads each bottom menu button equally on both sides so the row spreads across the whole screen
 * width, which is read from system display metrics rather than from the RecyclerView. The spacing
 * depends only on the adapter's item count and the fixed button width dimension.
 */
package app.menu

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.floor

import app.resources.R

class ButtonSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(
            outRect,
            view,
            parent,
            state
        )

        val deviceWidth =
            Resources.getSystem().displayMetrics.widthPixels
        val itemCount = parent.adapter?.itemCount ?: 0
        val buttonWidth =
            parent.context.resources.getDimension(R.dimen.bottom_menu_button_width)
        val totalChildrenWidth = buttonWidth * itemCount

        // Example: a 1080 px screen with 200 px buttons and 6 items gives 5 buttons that fit, 80
        // px left over, 16 px per button and 8 px on each side.
        if (totalChildrenWidth >= deviceWidth) {
            // Buttons overflow the screen: share the width left over by the buttons that fit
            val dynamicMargin =
                deviceWidth - buttonWidth.toDouble() * floor(deviceWidth / buttonWidth.toDouble())
            outRect.right = (
                dynamicMargin / floor(
                    deviceWidth / buttonWidth.toDouble()
                )
            ).toInt() / 2
            outRect.left = outRect.right
        } else {
            // Example: 4 items of 200 px on a 1080 px screen gives 70 px per button and 35 px on
            // each side.
            val fixedMargin = (deviceWidth - totalChildrenWidth) / itemCount
            outRect.right = fixedMargin.toInt() / 2
            outRect.left = outRect.right
        }
    }
}
