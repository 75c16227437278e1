/*
 * Scrolls a chosen item toward the middle of the list's visible area. centerItem asks
 * computeCenterOffset for a pixel offset, which is half the visible width minus half the width of
 * a sampled TextView child, and passes it to scrollToPositionWithOffset. For staggered grids the
 * scroll is repeated in a posted callback once the target is laid out. lastOffset keeps the most
 * recent offset and is returned when there is no child to measure.
 */
package galsatia.pgs.com.galsatia.features.inspirations.namesbar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class CenteringRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var lastOffset = 0

    /**
     * A staggered grid reports one position per span, and sorting then taking the first entry
     * gives the smallest visible position.
     */
    private fun getFirstVisiblePosition(): Int {
        return when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            else -> (layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null).apply { sort() }[0]
        }
    }

    /**
     * Takes the largest of the per-span last positions; any layout manager that is neither linear
     * nor staggered fails the cast.
     */
    private fun getLastVisiblePosition(): Int {
        return when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
                .apply { sort() }
                .let { it[it.lastIndex] }
        }
    }

    fun centerItem(position: Int, back: Boolean) {
        when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> layoutManager.apply {
                scrollToPositionWithOffset(position, computeCenterOffset(getOrientation(), back, position))
            }
            is StaggeredGridLayoutManager -> {
                // The children measured here still reflect the old scroll position, so this offset
                // may be refined in the posted pass below.
                var offset = computeCenterOffset(layoutManager.getOrientation(), back, position)
                layoutManager.scrollToPositionWithOffset(position, offset)
                // re-apply the offset once the target item has been laid out
                post {
                    // The range includes both the first and the last visible position, so a target
                    // sitting at either end is re-centered.
                    if ((getFirstVisiblePosition()..getLastVisiblePosition()).any { it == position }) {
                        offset = computeCenterOffset(layoutManager.getOrientation(), back, position)
                        layoutManager.scrollToPositionWithOffset(position, offset)
                    }
                }
            }
            else -> throw UnsupportedOperationException("unsupported layout manager")
        }
    }

    fun computeCenterOffset(orientation: Int, back: Boolean, position: Int): Int {
        // picks the child whose width is used to center the target item
        return (if (back) {
            // Chooses which child to measure. Example: moving forward to position 4 with three
            // children samples child 2, and moving back with five children samples child 1.
            if (childCount in 0..3) 0 else 1
        } else if (position == 1 || childCount != 3) 1 else 2)
            .let { getChildAt(it) ?: getChildAt(0) ?: return lastOffset }
            .let {
                val rect = Rect()
                val textView = it as TextView
                textView.paint.getTextBounds(textView.text.toString(), 0, textView.text.length, rect)
                val globalVisibleRect = Rect()
                // Example: a visible width of 1080 and a 200-pixel child give 540 - 100 = 440,
                // which puts the child's start edge 440 px in and centers it.
                val minus = textView.width / 2
                if (getGlobalVisibleRect(globalVisibleRect)) {
                    // Only horizontal lists update lastOffset, so a vertical list returns whatever
                    // offset was stored before.
                    if (HORIZONTAL == orientation) {
                        lastOffset = globalVisibleRect.width() / 2 - minus
                    }
                } else {
                    if (HORIZONTAL == orientation) {
                        // When the view has no visible area on screen, its own laid-out width is
                        // used instead.
                        lastOffset = width / 2 - minus
                    }
                }
                return lastOffset
            }
    }
}
