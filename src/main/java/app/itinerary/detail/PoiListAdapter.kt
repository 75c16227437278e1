/*
 * Fills the POI list for one location: each row shows a title, an optional description, an icon
 * and a distance text that PoiListItem has already formatted. setPois replaces the whole list and
 * rebinds every row, and a tap hands the POI to the view model's onPoiItemClick.
 */
package app.itinerary.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PoiItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey

/**
 * Adapter to populate the list of POIs.
 */
internal class PoiListAdapter(
    private val viewModel: ItineraryDetailViewModel,
    private val locationId: Long
) : RecyclerView.Adapter<PoiListAdapter.ViewHolder>() {
    /**
     * Owned by the adapter and changed only by setPois.
     */
    private val pois = mutableListOf<PoiListItem>()

    internal inner class ViewHolder(private val binding: PoiItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(poi: PoiListItem) {
            binding.apply {
                title.text = poi.title
                description.text = poi.description
                // A description that is empty or only whitespace is hidden; for example, " " gives
                // GONE.
                description.visibility =
                    if (poi.description.isBlank()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // The cache key is this adapter's locationId for every row.
                Glide.with(itemView)
                    .load(poi.iconPath)
                    .signature(ObjectKey(locationId))
                    .into(icon)
                distance.text = poi.distanceBasedOnUnit
            }

            // Set again on each bind, so a recycled row forwards its current POI.
            itemView.setOnClickListener { view ->
                onPoiClicked(poi, view)
            }
        }

        private fun onPoiClicked(poi: PoiListItem, view: View) {
            viewModel.onPoiItemClick(poi)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PoiItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Clears before adding, so the list matches poiList exactly; an empty list empties the view.
     */
    fun setPois(poiList: List<PoiListItem>) {
        this.pois.clear()
        this.pois.addAll(poiList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return pois.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(pois[position])
    }
}
