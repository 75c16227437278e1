/*
 * Shows one itinerary item as a list whose first row is the item's description and whose other
 * rows are its children, when the item is a DirectoryItem. setData stores the item and redraws
 * every row. getItemCount and getItemViewType derive the row layout from that item, and
 * onBindViewHolder maps each row position to either the description or the child at position - 1.
 * Tapping a child row hands that child to the view model's openItem.
 */
package app.directory.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.itinerary2.DirectoryViewModel
import app.widgets.setLinkedText
import items.DirectoryItem
import items.ItineraryItem
import galsatia.pgs.com.galsatia.databinding.ItemDirectoryListItemBinding
import galsatia.pgs.com.galsatia.databinding.ItemDirectoryTextBinding

class DirectoryHeaderAdapter(
  val vm: DirectoryViewModel,
) : RecyclerView.Adapter<DirectoryHeaderAdapter.DirectoryHeaderViewHolder>() {


  private lateinit var bindingText: ItemDirectoryTextBinding
  private lateinit var bindingList: ItemDirectoryListItemBinding

  private var data: ItineraryItem? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryHeaderViewHolder {
    if (viewType == 0) {
      bindingText = ItemDirectoryTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return DirectoryHeaderViewHolder(bindingText)
    }

    bindingList = ItemDirectoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return DirectoryHeaderViewHolder(bindingList)
  }

  fun setData(data: ItineraryItem) {
    this.data = data

    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    // Row 0 is always present for the description. A DirectoryItem with 3 children gives 4 rows,
    // and any other item, or no data yet, gives 1.
    return (data as? DirectoryItem)?.let { it.children.size + 1 } ?: 1
  }

  /**
   * View type 0 makes onCreateViewHolder inflate the description layout; any other type inflates
   * the list row layout.
   */
  override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

  override fun onBindViewHolder(holder: DirectoryHeaderViewHolder, position: Int) {

    // Children are shifted by one row, so position 3 binds children[2].
    if (position == 0) {
      holder.bindText(data)
    } else {
      (data as? DirectoryItem)?.let { holder.bindItem(it.children[position - 1]) }
    }
  }

  /**
   * Inner so its click listener can reach vm. The binding is cast to the layout type that matches
   * the method called, which holds only because onCreateViewHolder picks the layout by the same
   * position rule.
   */
  inner class DirectoryHeaderViewHolder(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {


    fun bindText(item: ItineraryItem?) {
      item?.let { data ->
        with(binding as ItemDirectoryTextBinding) {
          // An empty description hides the text view instead of leaving a blank gap. A null item
          // leaves the view unchanged.
          if (data.description.isEmpty()) {
            directoryItemTextDescription.visibility = View.GONE
            return
          }
          directoryItemTextDescription.visibility = View.VISIBLE
          directoryItemTextDescription.setLinkedText(data.description)
        }
      }
    }

    fun bindItem(item: DirectoryItem?) {
      item?.let { data ->
        with(binding as ItemDirectoryListItemBinding) {
          label.text = data.title
          // The arrow shows only for items that are not details and have children.
          directoryItemHasChildrenArrow.visibility = if (item.isDetail || item.hasChildren().not()) View.GONE else View.VISIBLE

          root.setOnClickListener {
            vm.openItem(data)
          }
        }
      }
    }

  }
}
