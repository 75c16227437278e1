/*
 * Shows a fixed list of map items, with each row holding the item's name and an image that Glide
 * loads from the item's url. The list is given at construction and never changes, so the count and
 * the positions come straight from it.
 */
package app.features

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconTextBinding
import app.map.MapItem
import com.bumptech.glide.Glide

class ImageListAdapter(private val items: List<MapItem>) :
    RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    class ImageViewHolder(private val binding: IconTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MapItem) {

            binding.textView.text = item.name
            // A reused row loads into the same iconView, and Glide replaces that view's earlier
            // request.
            Glide.with(itemView).load(item.url).into(binding.iconView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageListAdapter.ImageViewHolder {
        return ImageViewHolder(IconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
