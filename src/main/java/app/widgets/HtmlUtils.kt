/*
 * Converts legacy-mode HTML strings to Spanned text, and detaches global layout listeners.
 */
package app.widgets

import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver

/**
 * Transforms [Html]-decorated [String]s into [Spanned] text and removes layout listeners
 */
object HtmlUtils {
    fun toSpanned(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

    fun removeLayoutListener(view: View, layoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        // A ViewTreeObserver that is no longer alive throws on removal, so the call is skipped in
        // that case.
        if (view.viewTreeObserver.isAlive) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }
}
