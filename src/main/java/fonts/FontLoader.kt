package fonts

import android.content.Context
import android.graphics.Typeface

/** Loads the app's fonts from the assets' fonts folder. */
object FontLoader {

    /** The typeface in assets/fonts/[name], or null when there is no such font. */
    fun loadTypeface(context: Context, name: String): Typeface? =
        try {
            Typeface.createFromAsset(context.assets, "fonts/$name")
        } catch (e: RuntimeException) {
            null
        }
}
