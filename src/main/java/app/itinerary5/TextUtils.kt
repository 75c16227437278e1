/*
 * String helpers for JSON escaping through a lookup table, for flattening whitespace, and for
 * reading a resource string in a chosen locale without changing the context's own configuration.
 */
package app.itinerary5

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

val jsonEscapes: Map<Char, String> = buildMap {
    put('"', "\\\"")
    put('\\', "\\\\")
    put('\t', "\\t")
    put('\b', "\\b")
    put('\n', "\\n")
    put('\r', "\\r")
    // Control characters use unicode escapes, overriding the short forms above
    for (i in 0..0x1f) {
        put(i.toChar(), "\\u%04x".format(i))
    }
    // These five characters are also written as four-digit hex unicode escapes; any character
    // missing from the map is appended unchanged.
    for (c in "'<>&=") {
        put(c, "\\u%04x".format(c.code))
    }
}

fun String.escapeJson(): String =
    buildString {
        for (c in this@escapeJson) {
            append(jsonEscapes[c] ?: c)
        }
    }
/**
 * Null gives an empty string; after trimming, each run of newlines becomes one space.
 */
fun String?.normalizeWhitespace(): String =
    this?.trim()?.replace(Regex("(\n)+"), " ") ?: ""

fun Context.getLocalizedString(locale: Locale, resId: Int, vararg formatArgs: Any?): String {
    val config = Configuration(resources.configuration)
    config.setLocale(locale)
    val localizedContext = createConfigurationContext(config)
    return localizedContext.resources.getString(resId, *formatArgs)
}


fun Map<*, *>.joinEntries(): String =
    this.entries.joinToString("; ")
