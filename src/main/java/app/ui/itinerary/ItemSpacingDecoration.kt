/*
 * Adds the same spacing on all four sides of every item, so neighbouring items end up twice that
 * distance apart.
 */
package app.ui.itinerary

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(context: Context, private val spacingResId: Int) : RecyclerView.ItemDecoration() {

    /**
     * Read once from the dimension resource at construction and converted to whole pixels.
     */
    private var spacingPx = context.resources.getDimensionPixelSize(spacingResId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
    }
}
