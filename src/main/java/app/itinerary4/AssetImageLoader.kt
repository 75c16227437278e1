/*
 * Decodes an asset's local image with Glide at screen size, skipping the memory and disk caches,
 * and returns it re-encoded as JPEG bytes.
 */
package app.itinerary4

import android.content.Context
import android.graphics.Bitmap
import app.asset.DbFileAsset
import app.files.AssetFileManager
import app.url.UrlFilter
import app.widgets.LayoutDimens
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import logging.Logger
import java.io.ByteArrayOutputStream
import okhttp3.OkHttpClient
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class AssetImageLoader(
    private val applicationContext: Context,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val okHttpClient: OkHttpClient,
    private val galsatiaLogger: Logger,
    private val fileUtils: AssetFileManager,
    private val webUtils: UrlFilter,
) {

    /**
     * Blocks until Glide finishes, so call it off the main thread; a failed load throws from
     * get().
     */
    fun loadAssetBytes(asset: DbFileAsset): ByteArray {
        // The screen's pixel width and height become the target size, e.g. 1080 by 2400, rather
        // than the file's full resolution.
        val dimens = LayoutDimens.displayMetrics(applicationContext)
        val imagePath = asset.localPath
        val source = Glide.with(applicationContext)
            .asBitmap()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(imagePath)
            .apply(
                RequestOptions()
                    .override(dimens.widthPixels, dimens.heightPixels)
            )
            .submit()
        val bitmap: Bitmap = source.get()
        val stream = ByteArrayOutputStream()
        // Quality 100 is JPEG's highest setting; any transparency is lost in this format.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    companion object
}
