/*
 * Renders a flat list of directory items, one row each, with the title and an arrow when the item
 * leads to more items. setDirectories replaces the whole backing list and redraws it. Tapping a
 * row passes that row's item to the view model's selectDirectoryItem.
 */
package app.directory.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.itinerary2.ItineraryDetailViewModel
import items.DirectoryItem
import galsatia.pgs.com.galsatia.databinding.ItemDirectoryListItemBinding

class DirectoryListAdapter(private val viewModel: ItineraryDetailViewModel) : RecyclerView.Adapter<DirectoryListAdapter.DirectoryViewHolder>() {

  private lateinit var binding: ItemDirectoryListItemBinding

  /**
   * The adapter's own copy of the items: setDirectories copies into it, so later changes to the
   * caller's list do not reach the adapter.
   */
  private val directories: ArrayList<DirectoryItem> = arrayListOf()
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
    binding = ItemDirectoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    return DirectoryViewHolder(binding)
  }

  fun setDirectories(directories: List<DirectoryItem>) {
    this.directories.clear()
    this.directories.addAll(directories)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = directories.size

  override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) = holder.bind(directories[position])

  inner class DirectoryViewHolder(private val binding: ItemDirectoryListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: DirectoryItem) {
      binding.apply {
        label.text = item.title
        // The arrow is hidden for detail items and for items without children.
        directoryItemHasChildrenArrow.visibility = if (item.isDetail || item.hasChildren().not()) View.GONE else View.VISIBLE
      }
      // The listener is set again on every bind, so a recycled row always reports the item it
      // currently shows.
      itemView.setOnClickListener {
        viewModel.selectDirectoryItem(item)
      }
    }

  }
}
