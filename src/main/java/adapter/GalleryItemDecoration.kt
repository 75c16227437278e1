package adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Keeps the given spacing between the items of a grid: half of it on each side of every item. */
class GalleryItemDecoration(context: Context, @DimenRes spacingRes: Int) : RecyclerView.ItemDecoration() {

    private val halfSpacing = context.resources.getDimensionPixelSize(spacingRes) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
    }
}
