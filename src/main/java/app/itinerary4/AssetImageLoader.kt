package app.itinerary4

import android.content.Context
import android.graphics.Bitmap
import app.asset.DbFileAsset
import app.files.AssetFileManager
import app.url.UrlFilter
import app.widgets.LayoutDimens
import aq.z_2
import com.bumptech.glide.Glide
import logging.Logger
import java.io.ByteArrayOutputStream
import tb.h_2
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class AssetImageLoader(
    private val applicationContext: Context,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val okHttpClient: z_2,
    private val galsatiaLogger: Logger,
    private val fileUtils: AssetFileManager,
    private val webUtils: UrlFilter,
) {

    /**
     * Returns the asset re-encoded as JPEG bytes, whatever format it was stored in; JPEG keeps no
     * transparency.
     */
    fun loadAssetBytes(asset: DbFileAsset): ByteArray {
        // The display's pixel width and height are handed to the request below.
        val dimens = LayoutDimens.getDisplayMetrics2(applicationContext)
        val imagePath = asset.localPath
        val source = Glide.with(applicationContext)
            .e()
            .q0(true)
            .i(db.j_2.b)
            .S0(imagePath)
            .a(
                h_2()
                    .d0(dimens.widthPixels, dimens.heightPixels)
            )
            .W0()
        val bitmap: Bitmap = source.get()
        val stream = ByteArrayOutputStream()
        // Quality 100 keeps the re-encode as close to the decoded bitmap as JPEG allows.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    companion object
}
