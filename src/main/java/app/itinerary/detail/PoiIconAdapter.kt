/*
 * Shows the POI icons for one location, each with its label and a marker when it is selected.
 * setPoiIcons replaces the whole list and rebinds every row. A tap passes the location id and the
 * tapped icon to the view model, which holds the selection state. Icon images are loaded through
 * Glide, keyed by dailyLocationId.
 */
package app.itinerary.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PoiIconItemBinding
import app.itinerary5.SelectableItem.PoiIconItem
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey

/** Adapter providing access to POI icons. */
class PoiIconAdapter(
    private val poiListViewModel: ItineraryDetailViewModel,
    private val locationId: Long,
    private val dailyLocationId: Long
) :
    RecyclerView.Adapter<PoiIconAdapter.ViewHolder>() {
    /**
     * Owned by the adapter and changed only by setPoiIcons, so onBindViewHolder positions index
     * the last list that was supplied.
     */
    private val poiIcons = mutableListOf<PoiIconItem>()

    /** Holds icons to choose for a POI. */
    inner class ViewHolder(
        private val binding: PoiIconItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(poiIcon: PoiIconItem) {
            itemView.apply {
                val color =
                    ContextCompat.getColor(context, android.R.color.white)
                // The icon and label get the same white tint whatever the selection; only the
                // indicator shows selection.
                binding.icon.setColorFilter(color)
                binding.label.setTextColor(color)

                // The icon cache key uses dailyLocationId, while clicks report locationId.
                Glide.with(context)
                    .load(poiIcon.localPath)
                    .signature(ObjectKey(dailyLocationId))
                    .into(binding.icon)
                binding.label.text = poiIcon.label
                // GONE rather than INVISIBLE, so an unselected row reserves no layout space for
                // the indicator.
                binding.selectedIndicator.visibility =
                    if (poiIcon.isSelected) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

            // The listener is reset on every bind, so a recycled holder reports the icon it shows
            // now, not one from an earlier position.
            itemView.setOnClickListener { view ->
                onIconClicked(poiIcon, view)
            }
        }

        private fun onIconClicked(poiIcon: PoiIconItem, view: View) {
            poiListViewModel.onPoiIconClick(locationId, poiIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PoiIconItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Clears before copying, so the adapter ends up holding exactly newPoiIcons, and an empty list
     * empties the view; later changes to the caller's list have no effect until the next call.
     */
    fun setPoiIcons(newPoiIcons: List<PoiIconItem>) {
        this.poiIcons.clear()
        this.poiIcons.addAll(newPoiIcons)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return poiIcons.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(poiIcons[position])
    }
}
