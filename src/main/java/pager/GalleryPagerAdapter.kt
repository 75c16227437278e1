/*
 * Feeds a RecyclerView-based pager with full-page pictures. setPictures replaces the whole list
 * and rebinds every page, and each bound page loads its picture's path into a plain ImageView with
 * Glide.
 */
package pager

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import model.Image2

/**
 * Pages of the gallery, one full-screen picture each. With [fitWhole] each picture is shown whole;
 * otherwise it is cropped to fill the page.
 */
class GalleryPagerAdapter(private val fitWhole: Boolean) :
    RecyclerView.Adapter<GalleryPagerAdapter.PictureHolder>() {

    private val pictures = ArrayList<Image2>()

    fun setPictures(newPictures: List<Image2>) {
        // The pictures are copied into this adapter's own list, so later changes to the caller's
        // list don't reach the pages until setPictures runs again.
        pictures.clear()
        pictures.addAll(newPictures)
        notifyDataSetChanged()
    }

    fun pictureCount(): Int = pictures.size

    fun getPicture(position: Int): Image2 = pictures[position]

    override fun getItemCount(): Int = pictures.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = if (fitWhole) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        return PictureHolder(image)
    }

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        // Glide is tied to the view, so a recycled page drops its earlier load before the new one
        // starts.
        Glide.with(holder.image).load(pictures[position].path).into(holder.image)
    }

    class PictureHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
