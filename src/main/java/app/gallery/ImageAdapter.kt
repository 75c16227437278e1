/*
 * Shows Image2 pictures in a RecyclerView, each as a center-cropped ImageView that Glide loads
 * from the item's path. ListAdapter compares each newly submitted list with SamePicture and
 * rebinds only the items that changed.
 */
package app.gallery

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import model.Image2

/** The pictures of a nested itinerary, one page each. */
class ImageAdapter : ListAdapter<Image2, ImageAdapter.PictureHolder>(SamePicture) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        val image = ImageView(parent.context)
        // The view is built in code with no layout file, so its size is set here: both sides match
        // the parent, so that each picture fills the list's area.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return PictureHolder(image)
    }

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        // Glide.with(view) ties the load to that view, and into() cancels any earlier load still
        // pending on a recycled holder.
        Glide.with(holder.image).load(getItem(position).path).into(holder.image)
    }

    class PictureHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private object SamePicture : DiffUtil.ItemCallback<Image2>() {
        /**
         * Items with the same path count as the same picture; a change in any other field of
         * Image2 rebinds it.
         */
        override fun areItemsTheSame(oldItem: Image2, newItem: Image2) = oldItem.path == newItem.path
        override fun areContentsTheSame(oldItem: Image2, newItem: Image2) = oldItem == newItem
    }
}
