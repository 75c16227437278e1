package fonts

import android.content.Context
import android.graphics.Typeface

/**
 * Loads the custom fonts that string resources name (a file under the assets' fonts folder).
 */
object FontLoader {
    private val cache = HashMap<String, Typeface>()

    /** Returns null when the name is blank or no such font can be read, so callers keep their typeface. */
    fun loadTypeface(context: Context, fontName: String?): Typeface? {
        if (fontName.isNullOrBlank()) return null
        return synchronized(cache) {
            cache[fontName] ?: runCatching { Typeface.createFromAsset(context.assets, "fonts/$fontName") }
                .getOrNull()?.also { cache[fontName] = it }
        }
    }
}
