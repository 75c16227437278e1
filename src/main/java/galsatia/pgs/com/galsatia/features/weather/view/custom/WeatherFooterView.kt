package galsatia.pgs.com.galsatia.features.weather.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView

/** The weather list's footer: when the forecasts were updated, and a refresh icon that turns into a spinner while refreshing. */
class WeatherFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val updateDate = LastUpdateView(context)
    private val refreshIcon = ImageView(context).apply { setImageResource(android.R.drawable.ic_popup_sync); contentDescription = context.getString(R.string.general_refresh) }
    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        addView(updateDate)
        // A finger-sized icon.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(refreshIcon, LayoutParams(size, size))
        addView(progress)
    }

    fun setRefreshIconClickListener(listener: OnClickListener?) {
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

    /** [timestamp] is in epoch milliseconds; 0 means never updated, and the date stays hidden. */
    fun setWeatherUpdateDate(timestamp: Long) {
        updateDate.showLastUpdate(timestamp.takeIf { it > 0 })
    }
}
