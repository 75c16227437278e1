/*
 * Supplies one page fragment per itinerary item and picks the fragment kind from the item's media
 * flags. setItems replaces the list and redraws it, and FragmentStateAdapter then asks
 * createFragment for each position.
 */
package app.directory.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import items.ItineraryItem
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryFragment
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryFragment2
import galsatia.pgs.com.galsatia.features.directories.directory.view.VideoDirectoryFragment

class DirectoryPagerAdapter(
  fa: FragmentActivity,
  private val list: MutableList<ItineraryItem> = mutableListOf(),
) : FragmentStateAdapter(fa) {
  override fun createFragment(position: Int): Fragment =
    with(this@DirectoryPagerAdapter.list[position]) {
      // Any item with video gets VideoDirectoryFragment. An item with an image but no video gets
      // DirectoryFragment only when it is a detail. Every other case gets DirectoryFragment2, and
      // no fragment is given the item here.
      when {
        !hasVideo && !hasImage -> DirectoryFragment2.newInstance()
        !hasVideo && hasImage -> if (isDetail) DirectoryFragment.newInstance() else DirectoryFragment2.newInstance()
        else -> VideoDirectoryFragment.newInstance()
      }
    }

  override fun getItemCount(): Int = this@DirectoryPagerAdapter.list.size

  fun setItems(items: List<ItineraryItem>) {
    this@DirectoryPagerAdapter.list.clear()
    this@DirectoryPagerAdapter.list.addAll(items)
    notifyDataSetChanged()
  }
}
