/*
 * Shows a non-dismissible dialog holding a progress wheel and a message. The layout is built in
 * code, with padding scaled from density-independent units.
 */
package app.progress

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog

/** A modal wheel with a message, shown while data loads. */
class ProgressDialog(context: Context, message: String) : AppCompatDialog(context) {
    init {
        // Neither the back key nor a tap outside closes it; the caller must dismiss it.
        setCancelable(false)
        // 24 dp in pixels, truncated: at density 2.0 this gives 48 px.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = message
                // Left padding only, which puts the gap between the wheel and the text.
                setPadding(padding, 0, 0, 0)
            })
        })
    }
}
