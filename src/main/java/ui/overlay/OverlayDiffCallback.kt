/*
 * Tells DiffUtil how overlay lists differ. Items match by id and are unchanged if equal, and any
 * change carries the new Overlay as payload. That payload sends the adapter's bind down its
 * in-place update path.
 */
package ui.overlay

import androidx.recyclerview.widget.DiffUtil
import app.overlay.Overlay

class OverlayDiffCallback(
        val oldList: List<Overlay>,
        val newList: List<Overlay>
): DiffUtil.Callback(){
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    /**
     * A non-null payload is what makes the adapter call OverlayFragment.updateOverlay instead of
     * rebinding the fragment from scratch.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return newList[newItemPosition]
    }
}
