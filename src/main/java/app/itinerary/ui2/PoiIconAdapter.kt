/*
 * Lists selectable Poi icons for one route and turns taps into view-model calls. setPoiIcons
 * replaces the whole list and the selected id, then redraws every row. bind shows either a fixed
 * icon with a string label for static items, or a local image transformed with the selected id for
 * Poi items. Clicks on static items dispatch on their negative item id, while Poi items either
 * open a filter dialog or toggle on the route.
 */
package app.itinerary.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPoiIconBinding
import app.itinerary.Poi
import app.itinerary5.SelectableItem
import app.map.markers.MapViewModel
import com.bumptech.glide.Glide
import imaging.RouteIdTransformation

class PoiIconAdapter(
    private val viewModel: MapViewModel,
    private val routeId: Long,
) : RecyclerView.Adapter<PoiIconAdapter.PoiIconViewHolder>() {
    private val poiIcons = mutableListOf<SelectableItem>()
    /**
     * Stays 0 until the first setPoiIcons call, and is read at bind time, so only rows bound after
     * a change use the new value.
     */
    private var selectedId: Long = 0L

    inner class PoiIconViewHolder(private val binding: ItemPoiIconBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The body runs with the item view's context as receiver, so getString and
         * Glide.with(this) both use that context.
         */
        fun bind(poiIcon: SelectableItem) = with(binding.root.context) {
            val label = when (poiIcon) {
                is SelectableItem.StaticIconItem -> {
                    binding.icon.setImageResource(poiIcon.iconResId)
                    getString(poiIcon.labelResId)
                }
                is SelectableItem.PoiIconItem -> {
                    Glide
                        .with(this)
                        .load(poiIcon.localPath)
                        .transform(RouteIdTransformation(selectedId))
                        .into(binding.icon)
                    poiIcon.label
                }
            }
            binding.title.text = label
            binding.selectionIndicator.visibility = if (poiIcon.isSelected) View.VISIBLE else View.GONE
            // The listener is replaced on every bind, so a recycled row always acts on the item it
            // currently shows.
            binding.root.setOnClickListener { handleClick(poiIcon, it) }
        }

        private fun handleClick(item: SelectableItem, view: View) {
            when (item) {
                is SelectableItem.StaticIconItem -> {
                    // Only ids -5 to -2 trigger a call; any other static item id does nothing
                    // because the when has no else branch.
                    when (item.itemId) {
                        -5 -> viewModel.selectAllPois(routeId)
                        -4 -> viewModel.loadItineraryPoi(routeId)
                        -3 -> viewModel.loadMapStyle()
                        -2 -> viewModel.toggleAllFilter()
                    }
                }
                is SelectableItem.PoiIconItem -> {
                    when (item.type) {
                        // TRACK and ROUTE items open a filter dialog keyed by item id and type
                        // instead of being toggled directly.
                        Poi.PoiType.TRACK, Poi.PoiType.ROUTE ->
                            viewModel.showFilterDialog(item.itemId, item.type)
                        else -> viewModel.togglePoi(routeId, item.itemId)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PoiIconViewHolder {
        val binding = ItemPoiIconBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return PoiIconViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PoiIconViewHolder, position: Int) {
        holder.bind(poiIcons[position])
    }

    override fun getItemCount(): Int = poiIcons.size

    fun setPoiIcons(newPoiIcons: List<SelectableItem>, selectedId: Long) {
        poiIcons.clear()
        poiIcons.addAll(newPoiIcons)
        // Set before notifyDataSetChanged so every rebound Poi image gets the new id in its
        // transformation.
        this.selectedId = selectedId
        notifyDataSetChanged()
    }
}
