package galsatia.pgs.com.galsatia.features.weather.view.custom

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The weather list's footer: when the forecasts were updated, and a refresh icon that spins while refreshing. */
class WeatherFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val updateDate = TextView(context)
    private val refreshIcon = ImageView(context).apply { setImageResource(android.R.drawable.ic_popup_sync) }
    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        addView(updateDate)
        addView(refreshIcon)
        addView(progress)
    }

    fun setRefreshIconClickListener(listener: OnClickListener) {
        refreshIcon.setOnClickListener(listener)
    }

    fun showRefresh() {
        refreshIcon.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    fun hideRefresh() {
        progress.visibility = View.GONE
        refreshIcon.visibility = View.VISIBLE
    }

    /** Shows [timestamp] (epoch milliseconds) as date and time; 0 means never updated and shows nothing. */
    fun setWeatherUpdateDate(timestamp: Long) {
        updateDate.text = if (timestamp > 0) {
            DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        } else {
            ""
        }
    }
}
