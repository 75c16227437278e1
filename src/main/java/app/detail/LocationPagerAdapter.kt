/*
 * Pages through location items with one ItineraryDetailFragment per item, handing each fragment
 * its LocationItem as a parcelable argument. Taps from any page reach the host through
 * onLocationTap. This listener is wired when a page is created and again through the transaction
 * callback for pages the fragment manager restores. Ids come from a counter that is never reset,
 * so updateItems replaces every page.
 */
package app.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.map.MapItem as MapDetailItem

class LocationPagerAdapter(
    activity: FragmentActivity,
    list: List<MapDetailItem>
) : FragmentStateAdapter(activity) {

    /**
     * Every item must be a LocationItem. Any other subtype throws ClassCastException here and in
     * updateItems.
     */
    var items: List<MapDetailItem.LocationItem> = list.map { it as MapDetailItem.LocationItem }
        private set
    private var onLocationTap: ((View) -> Unit)? = null
    private var nextItemId = 0L
    /**
     * A first list of 2 gets ids 0 and 1. Replacing it with 3 items gives 2, 3 and 4, and
     * containsItem then rejects 0 and 1, so their fragments are removed.
     */
    private var itemIds: List<Long> = items.map { nextItemId++ }

    init {
        // Pages the fragment manager restores after a recreation are not made by createFragment.
        registerFragmentTransactionCallback(object : FragmentTransactionCallback() {
            override fun onFragmentMaxLifecyclePreUpdated(fragment: Fragment, maxLifecycleState: Lifecycle.State): OnPostEventListener {
                (fragment as? ItineraryDetailFragment)?.setOnTapListener { onItemTap(it) }
                return super.onFragmentMaxLifecyclePreUpdated(fragment, maxLifecycleState)
            }
        })
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = itemIds[position]

    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)

    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        return ItineraryDetailFragment().apply {
            setOnTapListener { onItemTap(it) }
            arguments = Bundle().apply {
                // The key must equal ItineraryDetailFragment's private NESTED_ITINERARY_ARGS.
                putParcelable("NESTED_ITINERARY_ARGS", item)
            }
        }
    }

    fun updateItems(list: List<MapDetailItem>) {
        this.items = list.map { it as MapDetailItem.LocationItem }
        this.itemIds = items.map { nextItemId++ }
        notifyDataSetChanged()
    }

    private fun onItemTap(view: View) {
        onLocationTap?.invoke(view)
    }

    fun setOnTapListener(listener: ((View) -> Unit)?) {
        onLocationTap = listener
    }
}
