/*
 * ViewPager2 adapter with one page per entry in itemsMap. Each page is an ItemListFragment built
 * from its position alone, so the map's size sets the page count, not its contents.
 */
package app.ui.itinerary

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.fragment.app.FragmentActivity
import app.ui.detail.ItemListFragment

/**
 * pager adapter
 */
class ItemsPagerAdapter(activity: FragmentActivity, val itemsMap: MutableMap<Any?, Any?> = mutableMapOf())
    : FragmentStateAdapter(activity) {
    override fun getItemCount() = itemsMap.size

    override fun createFragment(position: Int): Fragment {
        return ItemListFragment.newInstance(position)
    }

    /**
     * Replaces every entry and refreshes the pager, so the page count follows the new map size.
     */
    fun setItems(items: Map<*, *>) {
        itemsMap.clear()
        itemsMap.putAll(items)
        notifyDataSetChanged()
    }
}
