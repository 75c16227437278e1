/*
 * Shows a list of Image2 pictures as a three-column grid of square thumbnails and passes a tapped
 * picture to the view model's selectPicture. Lists submitted to the ListAdapter are diffed with
 * SamePicture, so only cells that changed rebind. Each bind loads the picture's path through Glide
 * and sets a new click listener.
 */
package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.itinerary.ui.ItineraryViewModel
import com.bumptech.glide.Glide
import model.Image2

/** The gallery grid: a square thumbnail per picture; a tap selects the picture in [viewModel]. */
class GalleryItemAdapter(private val viewModel: ItineraryViewModel) :
    ListAdapter<Image2, GalleryItemAdapter.ThumbnailHolder>(SamePicture) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The grid is set only when the screen has set no layout manager, so a manager the screen
        // chose is kept. COLUMNS here and in the cell height below must agree.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, COLUMNS)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        // The cell height comes from the parent's measured width: 1080 px gives 1080 / 3 = 360 px,
        // so cells come out square. Before the parent is measured the width is 0, so the height
        // falls back to WRAP_CONTENT and adjustViewBounds lets the image size itself.
        val side = parent.measuredWidth / COLUMNS
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (side > 0) side else ViewGroup.LayoutParams.WRAP_CONTENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.adjustViewBounds = side <= 0
        return ThumbnailHolder(image)
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        val picture = getItem(position)
        Glide.with(holder.image).load(picture.path).into(holder.image)
        // The listener is replaced on every bind, so a recycled holder always selects the picture
        // it now shows.
        holder.image.setOnClickListener { viewModel.selectPicture(picture) }
    }

    class ThumbnailHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private object SamePicture : DiffUtil.ItemCallback<Image2>() {
        /**
         * Items match by path. A picture whose path changes counts as a removal plus an insertion,
         * while other changes count as an update of the same cell.
         */
        override fun areItemsTheSame(oldItem: Image2, newItem: Image2) = oldItem.path == newItem.path
        override fun areContentsTheSame(oldItem: Image2, newItem: Image2) = oldItem == newItem
    }

    companion object {
        private const val COLUMNS = 3
    }
}
