package galsatia.pgs.com.galsatia.utils.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.resources.R
import java.text.DateFormat
import java.util.Date

/** Shows when the data on screen was last updated; hidden while that time is unknown. */
class LastUpdateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** [timestamp] is in epoch milliseconds. */
    fun showLastUpdate(timestamp: Long?) {
        visibility = if (timestamp == null) GONE else VISIBLE
        if (timestamp != null) {
            text = context.getString(R.string.updated) + " " +
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(timestamp))
        }
    }
}
