/*
 * Makes web, email and phone links in a TextView clickable through UrlClickSpan. getTransformation
 * runs Linkify on the view, which adds URLSpans to the view's own text. It then swaps each URLSpan
 * for a UrlClickSpan over the same range with the same URL. Focus changes are ignored.
 */
package app.widgets

import android.graphics.Rect
import android.text.Spannable
import android.text.Spanned
import android.text.method.TransformationMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import spans.UrlClickSpan

/**
 * Transforms a string into a [UrlClickSpan]-decorated representation
 */
class LinkifyTransformation: TransformationMethod {
    override fun getTransformation(
        source: CharSequence,
        view: View,
    ): CharSequence {
        // Falls back to the untouched source when the view is not a TextView or its text is not
        // Spannable.
        var text: CharSequence = source
        if (view is TextView) {
            Linkify.addLinks(
                view,
                Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS,
            )
            val s = view.text
            if (s != null && s is Spannable) {
                text = s
                var span = s.getSpans(
                    0,
                    view.length(),
                    URLSpan::class.java,
                )
                // Start, end and URL are read before the URLSpan is removed, so the UrlClickSpan
                // can be set over exactly the range the link covered.
                for (i in span.size - 1 downTo 0) {
                    val currentSpan = span[i]
                    val spanStart = s.getSpanStart(currentSpan)
                    val spanEnd = s.getSpanEnd(currentSpan)
                    val url = currentSpan.url
                    s.removeSpan(currentSpan)
                    s.setSpan(
                        UrlClickSpan(url), spanStart, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
        }
        return text
    }
    
    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?,
    ) = Unit
}
