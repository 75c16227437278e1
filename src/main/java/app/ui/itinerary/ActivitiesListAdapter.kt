/*
 * RecyclerView adapter that shows one header row followed by one row per daily activity. setItems
 * replaces the list along with firstIndex and lastIndex, which only the header uses to show or
 * hide its previous and next buttons. Adapter position 0 is always the header, so item rows read
 * items[position - 1]. Row clicks and header buttons call into the shared ItineraryViewModel.
 */
package app.ui.itinerary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil3.load
import items.DailyActivityItem
import itinerary.ItineraryViewModel
import app.binding.ItemActivitiesListItemBinding
import app.binding.ItemActivitiesListItemHeaderBinding
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.printDayOfWeek
import galsatia.pgs.com.galsatia.utils.TimeMath.printLongDate

class ActivitiesListAdapter(private val viewModel: ItineraryViewModel) : RecyclerView.Adapter<ActivitiesListAdapter.ActivityViewHolder>() {

    /**
     * Backing list for the item rows, written only by setItems.
     */
    private val items = mutableListOf<DailyActivityItem>()
    /**
     * Stays -1 until setItems runs. bindHeader compares it against lastIndex.
     */
    private var firstIndex = -1
    private var lastIndex = -1

    companion object {
        private const val ITEM_TYPE_ITEM = 1002
        private const val ITEM_TYPE_HEADER = 1001
    }

    /**
     * Each onCreateViewHolder call overwrites one of these two bindings. They therefore point at
     * the most recently created holder, not at any particular row.
     */
    lateinit var headerBinding: ItemActivitiesListItemHeaderBinding
    lateinit var itemBinding: ItemActivitiesListItemBinding
    /**
     * The header type only comes from position 0, so at most a few header holders are created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val vh: ActivityViewHolder
        if (viewType == ITEM_TYPE_HEADER) {
             headerBinding = ItemActivitiesListItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
             vh = ActivityViewHolder(headerBinding)
        } else {
            itemBinding = ItemActivitiesListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            vh = ActivityViewHolder(itemBinding)
        }
        return vh
    }

    /**
     * Clears and refills the list, then notifyDataSetChanged rebinds every row, including the
     * header, so the new indices take effect.
     */
    fun setItems(items: List<DailyActivityItem>, firstIndex: Int, lastIndex: Int) {
        this.firstIndex = firstIndex
        this.lastIndex = lastIndex
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * One header row precedes the items.
     */
    override fun getItemCount() = items.size + 1

    /**
     * Matches getItemCount: one header at 0, then items.size item rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ITEM_TYPE_HEADER else ITEM_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        when {
            position == 0 -> holder.bindHeader(position)
            else -> holder.bindItem(items[position - 1])
        }
    }

    /**
     * Keeps the binding as the base ViewBinding and each bind method casts it to its own type.
     * Calling bindItem on a header holder would throw ClassCastException.
     */
    inner class ActivityViewHolder(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindItem(item: DailyActivityItem) {
            // The cast also smart-casts binding for the rest of the method.
            binding as ItemActivitiesListItemBinding

            binding.dailyActivityItemTitle.text = item.title
            binding.dailyActivityItemDescription.text = item.description

            // Loading null when there is no image clears whatever a recycled row showed before.
            if (item.hasImage) {
                binding.dailyActivityItemBackgroundImage.load(data = item.imagePath)
            } else {
                binding.dailyActivityItemBackgroundImage.load(data = null)
            }

            binding.root.setOnClickListener {
                viewModel.loadItem(item)
            }
        }

        /**
         * The listeners below are set again on each header bind, replacing the earlier ones.
         */
        fun bindHeader(position: Int) {
            binding as ItemActivitiesListItemHeaderBinding
            // Called only with position 0, so this reads the first item's date; an empty list
            // leaves the date unset.
            val date = items.getOrNull(position)?.dateIso
            date?.let {
                val d = TimeMath.dateISOToDateTime(it)
                binding.dailyActivityHeaderDayOfWeek.text = d.printDayOfWeek()
                binding.dailyActivityHeaderDate.text = d.printLongDate()
            }

            // Visibility changes only in the matching cases; otherwise it keeps its earlier state.
            // With lastIndex 5: firstIndex 0 hides previous, 4 hides next, and 2 shows both. With
            // lastIndex 1, firstIndex 0 hides both.
            firstIndex.apply {
                if (this == 0) {
                    binding.dailyActivityHeaderPrevious.visibility = View.INVISIBLE
                }

                if (this == lastIndex - 1) {
                    binding.dailyActivityHeaderNext.visibility = View.INVISIBLE
                }

                if (this > 0 && this < lastIndex - 1) {
                    binding.dailyActivityHeaderPrevious.visibility = View.VISIBLE
                    binding.dailyActivityHeaderNext.visibility = View.VISIBLE
                }
            }

            binding.dailyActivityHeaderPrevious.setOnClickListener {
                viewModel.showContent()
            }
            binding.dailyActivityHeaderNext.setOnClickListener {
                viewModel.showEmptyState()
            }
        }
    }
}
