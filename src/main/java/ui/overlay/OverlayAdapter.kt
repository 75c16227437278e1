/*
 * Supplies a ViewPager2 with one OverlayFragment per Overlay in a mutable list. Item ids come from
 * Overlay.id, so FragmentStateAdapter can keep or restore fragments when the list changes.
 * updateOverlays diffs the old and new lists, and a bind that carries a payload updates the live
 * fragment in place rather than recreating it.
 */
package ui.overlay

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.overlay.Overlay

class OverlayAdapter(
    private val activity: FragmentActivity,
    val overlays: MutableList<Overlay> = ArrayList()
) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): OverlayFragment {
        return OverlayFragment.newInstance(overlays[position])
    }

    override fun getItemCount(): Int {
        return overlays.size
    }

    /**
     * getItemId and containsItem must agree on Overlay.id; FragmentStateAdapter needs these ids to
     * be stable and unique within the list.
     */
    override fun getItemId(position: Int): Long {
        return overlays[position].id
    }

    override fun containsItem(itemId: Long): Boolean {
        return overlays.any { it.id == itemId }
    }

    /**
     * Matches on the Overlay's position field, not on its id or list index; returns -1 when no
     * overlay matches.
     */
    fun indexOfOverlayById(overlayPosition: Int): Int {
        return overlays.indexOfFirst { it.position == overlayPosition }
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    fun getOverlay(position: Int): Overlay? {
        return overlays.getOrNull(position)
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // FragmentStateAdapter tags its fragments "f" plus the item id, which is how the
            // existing fragment is found here. If there is no payload or no such fragment, the
            // default bind runs.
            val fragment = activity.supportFragmentManager.findFragmentByTag("f${holder.itemId}")

            if (fragment is OverlayFragment) {
                fragment.updateOverlay(overlays[position])
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }
    
    fun updateOverlays(newOverlays: List<Overlay>) {
        // The diff must be computed before clear(): the callback holds this same list object, so
        // clearing first would leave it comparing against an empty old list.
        val diffResult = DiffUtil.calculateDiff(OverlayDiffCallback(overlays, newOverlays))
        overlays.clear()
        overlays.addAll(newOverlays)
        diffResult.dispatchUpdatesTo(this)
    }
}
