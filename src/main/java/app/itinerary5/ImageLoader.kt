/*
 * Builds Glide image requests for local paths and offers a blocking bitmap fetch. load applies a
 * center crop, with ImageTransformations.ADDITIONAL appended when requested, sets immediate
 * priority and attaches a listener that logs failures. loadBitmap submits that same request and
 * waits for its result. requestWithDiskCache is a separate, plain request that only sets full disk
 * caching.
 */
package app.itinerary5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.images.ImageTransformations
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import logging.LoggerImpl

class ImageLoader(val context: Context) {
    /** [width] is a packed Compose IntSize: the width in its upper 32 bits, the height in the lower. */
    fun loadBitmap(imagePath: String, width: Long): Bitmap? {
        // The packed size is split by bits: width 200 and height 100, packed as (200 shl 32) or
        // 100, submit a 200 by 100 request, since toInt keeps only the lower 32 bits. get() blocks
        // until Glide finishes, so this must not run on the main thread.
        val futureTarget = load(imagePath, true).submit((width shr 32).toInt(), width.toInt())
        try {
            // A result that is not a BitmapDrawable, such as an animated drawable, gives null.
            val bitmapDrawable = futureTarget.get() as? BitmapDrawable
            val bitmap = bitmapDrawable?.bitmap ?: return null
            // The bitmap is copied because clearing the target below hands the original back to
            // Glide. A null config falls back to ARGB_8888, and the copy is immutable.
            return bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
        } finally {
            // This runs on every path, including when get() throws, so the request's resources are
            // released.
            Glide.with(context).clear(futureTarget)
        }
    }

    /**
     * diskCacheOnly only decides whether ImageTransformations.ADDITIONAL is appended after
     * CenterCrop(). No disk cache strategy is set here.
     */
    fun load(imagePath: String, diskCacheOnly: Boolean = false): RequestBuilder<Drawable> {
        val requestOptions = RequestOptions.bitmapTransform(
            if (diskCacheOnly) {
                MultiTransformation(CenterCrop(), ImageTransformations.ADDITIONAL)
            } else {
                MultiTransformation(CenterCrop())
            }
        ).priority(Priority.IMMEDIATE)

        return Glide.with(context).load(imagePath)
            .apply(requestOptions)
            .listener(ImageLoadListener(imagePath))
    }

    fun requestWithDiskCache(imageLocalPath: String): RequestBuilder<Drawable> {
        return Glide.with(context).load(imageLocalPath)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
    }

    /**
     * Logs each failure together with its path. Both callbacks return false, so Glide still
     * delivers the resource or the error to the target as usual.
     */
    private class ImageLoadListener(
        private val filePath: String,
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean = false

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            if (e != null) {
                LoggerImpl.logError(e)
            } else {
                LoggerImpl.logError(Exception("background image load exception [$filePath]"))
            }
            return false
        }
    }
}
