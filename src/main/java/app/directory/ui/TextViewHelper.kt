/*
 * Lays out text off the main thread, then sets it on the view on the main thread and passes the
 * view's resulting line count to the callback. The view is held weakly; if it is collected first,
 * neither the text nor the callback is applied.
 */
package app.directory.ui

import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TextView.setTextWithLineCount(text: String, lineCount: (it: Int) -> Unit) {
    val params = TextViewCompat.getTextMetricsParams(this)

    val viewRef = WeakReference(this)

    // Each call launches its own coroutine, and earlier calls for the same view are not cancelled.
    CoroutineScope(Dispatchers.Default).launch {
        val precomputed = PrecomputedTextCompat.create(text, params)
        withContext(Dispatchers.Main) {
            viewRef.get()?.run {
                TextViewCompat.setTextMetricsParams(this, precomputed.params)
                TextViewCompat.setPrecomputedText(this, precomputed)
                lineCount(this.lineCount)
            }
        }
    }
}
