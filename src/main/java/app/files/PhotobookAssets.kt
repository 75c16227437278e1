/*
 * Reads the photobook images bundled under the assets folder for the current default language.
 * Each call lists that folder again, and returns null when the folder can't be read.
 */
package app.files

import android.content.Context
import java.io.IOException
import java.util.Locale

class PhotobookAssets(private val applicationContext: Context) {

    fun getPhotoCount(): Int? {
        val files: Array<String>? = try {
            applicationContext.assets.list("photobook/${Locale.getDefault().language}/")
        } catch (e: IOException) {
            null
        }

        // An empty listing counts as no photos, so this returns null and never 0.
        return if (files != null && files.isNotEmpty())
            files.size
        else null
    }

    fun getPhotoUrl(itemIndex: Int): String? {
        val language = Locale.getDefault().language
        val files = try {
            applicationContext.assets.list("photobook/$language/")
        } catch (e: IOException) {
            null
        }
        return if (files != null) {
            // getOrNull turns any index outside the listing, negative ones included, into null.
            val file = files.getOrNull(itemIndex)

            if (file != null) {
                "file:///android_asset/photobook/$language/$file"
            } else {
                null
            }
        } else {
            null
        }
    }
}
