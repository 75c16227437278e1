/*
 * Holds the shared Glide BitmapTransformations. Darken draws the source bitmap onto a pooled
 * bitmap of the same size, then paints black at a fixed alpha over it. Its cache key, equals and
 * hashCode all depend on alpha.
 */
package app.images

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** The Glide transformations the background images share. */
object ImageTransformations {

    /** Darkens a background image with a translucent black layer, so that text drawn over it stays readable. */
    @JvmField
    val ADDITIONAL: BitmapTransformation = Darken(0x66)

    private class Darken(private val alpha: Int) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // The result keeps the source's size, not outWidth or outHeight. A source with no
            // config falls back to ARGB_8888.
            val result = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, 0f, 0f, null)
            // drawColor blends over the picture. With alpha 0x66, which is 102 of 255, the black
            // covers about 40%.
            canvas.drawColor(Color.argb(alpha, 0, 0, 0))
            return result
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The key includes alpha, so Glide's disk cache never returns an image darkened at a
            // different alpha.
            messageDigest.update("app.images.Darken$alpha".toByteArray())
        }

        override fun equals(other: Any?) = other is Darken && other.alpha == alpha

        override fun hashCode() = "app.images.Darken".hashCode() + alpha
    }
}
