/*
 * Shows an itinerary's visible features in a RecyclerView, followed by an appended "See all" entry
 * that opens the nested itinerary through the view model. The item list is fixed at construction.
 * View types mark which rows get a tint when separators are on. Each bind either wires the "See
 * all" click and touch handling or clears it for an ordinary feature.
 */
package app.itinerary.ui2

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemFeatureBinding
import app.map.markers.MapViewModel as ButtonsViewModel
import app.map.Feature
import app.map.NestedItinerary
import app.resources.ColorRes
import app.resources.DrawableIds
import com.bumptech.glide.Glide

open class FeatureAdapter(
    private val viewModel: ButtonsViewModel,
    private val nestedItinerary: NestedItinerary,
    private val showSeparators: Boolean = false
) :
    RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {
    // The "See all" entry is appended only when the itinerary has any features
    private val items =
        nestedItinerary.features.filter { it.visible }.let { visibleFeatures ->
            if (nestedItinerary.features.isNotEmpty()) {
                // The check uses all features, not only visible ones: with three features of which
                // none are visible, items holds just the "See all" entry.
                visibleFeatures + Feature(
                    "See all",
                    "See all",
                    true
                )
            } else {
                visibleFeatures
            }
        }

    inner class FeatureViewHolder(private val binding: ItemFeatureBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            feature: Feature,
            viewType: Int
        ) {
            with(binding.root) {
                // RecyclerView pools holders by view type, so a tinted view is only rebound as
                // type 1; this bind never clears the tint.
                if (viewType == 1) {
                    imageTintList = ColorStateList.valueOf(context.getColor(ColorRes.FEATURE_TINT))
                }
                // The appended entry is recognized by its image value, not by its position.
                if (feature.image == "See all") {
                    Glide.with(binding.root)
                        .load(DrawableIds.SEE_ALL)
                        .into(binding.featureImage)
                    binding.root.setOnClickListener {
                        viewModel.openNestedItinerary(
                            nestedItinerary.nestedItineraryId
                        )
                    }

                    // Keep the parent from intercepting touches on this item
                    binding.root.setOnTouchListener { v, _ ->
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        // Returning false leaves the event unconsumed, so the click listener set
                        // above still fires.
                        false
                    }
                } else {
                    // Holders are recycled, so listeners and clickability left by an earlier "See
                    // all" row must be cleared before an ordinary feature is shown.
                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                    binding.root.setOnTouchListener(null)
                    Glide.with(binding.root)
                        .load(feature.image)
                        .into(binding.featureImage)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With separators on, every row but the last is type 1: for four items, positions 0 to 2
        // are type 1 and position 3, the "See all" entry when present, is type 0.
        return if (!showSeparators) 0 else if (position == items.size - 1) 0 else 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FeatureViewHolder {
        val binding = ItemFeatureBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FeatureViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        // The view type is recomputed from the position rather than read from the holder; both
        // come from getItemViewType.
        holder.bind(items[position], getItemViewType(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
