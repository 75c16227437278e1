/*
 * Binds a fixed list of ListItem records to timer cards, each showing formatted event text, a
 * logo, a tinted background image and an optional timer. Holders also expose their views paired
 * with transition names for a shared-element transition.
 */
package app.ui.menu

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TimerCardBinding
import app.model.ListItem
import app.resources.StyleIds
import app.widgets.alphaToColor
import coil3.load
import coil3.request.allowHardware

class ItemListAdapter(val list: List<ListItem>)
    : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(val binding: TimerCardBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ListItem) {
            binding.apply {
                textView.text = item.event.format(item.time)
                // Both images are loaded without hardware bitmaps, which Coil would otherwise use
                // where it can.
                itemLogoImage.load(item.logoUrl) { allowHardware(false) }
                itemBackgroundImage.load(item.backgroundUrl) { allowHardware(false) }
                itemBackgroundImage.setColorFilter(alphaToColor(item.alpha))

                // Both branches set visibility, because a recycled card may still carry the
                // previous item's state.
                if (!item.event.hasTimer()) {
                    itemTimer.visibility = View.GONE
                } else {
                    itemTimer.apply {
                        visibility = View.VISIBLE
                        setEvent(item.event)
                    }
                }
            }
        }

        /**
         * Each view is paired with a transition name read from string resources, in the order
         * background, card, logo, title.
         */
        fun getTransitionPairs(context: Context) = arrayOf(
            Pair(binding.itemBackgroundImage, context.getString(StyleIds.transitionBackground)),
            Pair(binding.rootCard, context.getString(StyleIds.transitionCard)),
            Pair(binding.itemLogoImage, context.getString(StyleIds.transitionLogo)),
            Pair(binding.textView, context.getString(StyleIds.transitionTitle))
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TimerCardBinding.inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount() = list.size

    /**
     * The id is the position itself, so the item at position 3 has id 3.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        holder.bind(list[position])
}
