/*
 * Builds a RecyclerView list of up to five days of weather, followed by a footer row and a
 * last-update row with a refresh control. Each day is a header row that can be expanded into one
 * detail row with up to six time slots. The init block turns the WeatherInfo forecast into a flat
 * list of ListItem rows. It normally leaves the first day expanded and keeps each other day's
 * detail row in its header's next field. Clicking a header or a detail row moves that detail row
 * between next and the list, and each move is followed by the matching notify call. Binding reads
 * the temperature scale from WeatherViewModel every time, and the refreshing flag decides whether
 * the last row shows the refresh indicator or the timestamp.
 */
package app.weather.forecast

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.auth.NetworkMonitor
import app.binding.FooterBinding
import app.binding.ForecastBinding
import app.binding.ItemRowBinding
import databinding.WeatherFooterBinding
import app.itinerary5.TemperatureFormatter
import app.resources.StyleIds
import app.weather.model.ForecastHour
import app.weather.model.forecastTime
import app.weather.model.icon
import app.weather.model.temperature
import bw.TemperatureScale
import forecast.WeatherInfo
import bw.WeatherViewModel
import logging.LoggerImpl
import java.time.ZoneId
import java.util.Locale
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.printDayOfWeek
import galsatia.pgs.com.galsatia.features.weather.view.custom.WeatherFooterView

/**
 * Row type codes used throughout: 0 is a day header, 1 is a detail row of hourly forecasts, 2 is
 * the footer and 3 is the last-update row; onCreateViewHolder and onBindViewHolder switch on these
 * codes.
 */
class WeatherForecastAdapter(private val activity: WeatherItemActivity,
                             val weatherViewModel: WeatherViewModel,
                             weatherForecast: WeatherInfo,
                             private var timestamp: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Shared by every adapter instance; it guards the collapse paths attachNextForecast and
         * absorbNextForecastLocked, while expandGroup synchronizes on the adapter object instead.
         */
        private val LOCK = Any()
    }

    /**
     * One list row; a header keeps its collapsed detail row in next, and next is null while that
     * detail row sits in items right after the header.
     */
    class ListItem {
        val type: Int
        val text: String?
        var forecasts: List<ForecastHour>? = null
            private set
        var next: ListItem? = null

        constructor(type: Int, text: String?) {
            this.type = type
            this.text = text
        }

        constructor(type: Int, text: String, forecasts: List<ForecastHour>) {
            this.type = type
            this.text = text
            this.forecasts = forecasts
        }
    }

    class GroupViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val tempView = binding.textValue
        val dayView = binding.textTitle
        val iconView = binding.imageIcon
        /**
         * Lets expandGroup and attachNextForecast find this header's current position with
         * indexOf, because a bound position goes stale once rows are inserted or removed.
         */
        var item: ListItem? = null
    }

    /**
     * Holds six fixed slots, each a layout with a temperature, an hour label and an icon;
     * selectChildViews picks the slot for an hour.
     */
    class ForecastViewHolder(val binding: ForecastBinding) : RecyclerView.ViewHolder(binding.root) {
        val tempView1 = binding.temp1
        val tempView2 = binding.temp2
        val tempView3 = binding.temp3
        val tempView4 = binding.temp4
        val tempView5 = binding.temp5
        val tempView6 = binding.temp6
        val hourView1 = binding.hour1
        val hourView2 = binding.hour2
        val hourView3 = binding.hour3
        val hourView4 = binding.hour4
        val hourView5 = binding.hour5
        val hourView6 = binding.hour6
        val iconView1 = binding.icon1
        val iconView2 = binding.icon2
        val iconView3 = binding.icon3
        val iconView4 = binding.icon4
        val iconView5 = binding.icon5
        val iconView6 = binding.icon6
        val forecastLayout1 = binding.forecast1
        val forecastLayout2 = binding.forecast2
        val forecastLayout3 = binding.forecast3
        val forecastLayout4 = binding.forecast4
        val forecastLayout5 = binding.forecast5
        val forecastLayout6 = binding.forecast6

        var item: ListItem? = null
    }

    class FooterViewHolder(val binding: FooterBinding) : RecyclerView.ViewHolder(binding.root)

    class LastUpdateViewHolder(val binding: WeatherFooterBinding) : RecyclerView.ViewHolder(binding.root) {

        val lastUpdateView: WeatherFooterView = binding.footer
    }

    /**
     * Backs getItemCount and getItemViewType; every insert or removal is followed by the matching
     * notify call.
     */
    private val items = mutableListOf<ListItem>()
    private val zone: ZoneId = TimeMath.getTimezoneForId(weatherForecast.timezoneName)
    /**
     * Day-of-week labels already seen, capped at five; it also serves as the check for whether a
     * forecast starts a new day.
     */
    private val dayLabels = mutableListOf<String>()
    /**
     * True while the last-update row should show its refresh indicator instead of the timestamp.
     */
    private var refreshing = false
    /**
     * Makes the first header hide its icon and temperature only on its first bind, when its detail
     * row starts out expanded below it.
     */
    private var topGroupHidden = false

    init {
        // Only forecasts strictly after the current time in the forecast's zone are listed.
        val lastKnownTime = TimeMath.zonedDateTime(System.currentTimeMillis(), zone)
        var day: String? = null
        var currentDayForecasts = ArrayList<ForecastHour>()
        var index = -1

        // Group the upcoming forecasts by day, for at most five days
        for (forecast in weatherForecast.forecast.forecast?.list.orEmpty().filter { it.main != null }) {
            if (forecast.forecastTime(zone) > lastKnownTime) {
                val dayLabel = forecast.forecastTime(zone).printDayOfWeek()

                if (dayLabel !in dayLabels) {
                    // Reaching a sixth distinct day stops the loop, so all later forecasts are
                    // ignored.
                    if (dayLabels.size < 5) {
                        dayLabels.add(dayLabel)
                        // The first day's detail row goes straight into items, so it starts
                        // expanded; for days A and B the list becomes [A header, A detail, B
                        // header].
                        if (day != null && index == 0) {
                            items.add(ListItem(1, day, currentDayForecasts))
                        }
                        items.add(ListItem(0, dayLabel))
                        // Later days start collapsed, with the previous day's detail row stored in
                        // its header's next. Because the one expanded detail row sits at position
                        // 1, the header of day k (counted from 0, k at least 1) is at index k + 1.
                        // On reaching day C, index is 1 and items[2] is B's header.
                        if (day != null && index > 0) {
                            items[index + 1].next = ListItem(1, day, currentDayForecasts)
                        }
                        currentDayForecasts = ArrayList()
                        index++
                        day = dayLabel
                        currentDayForecasts.add(forecast)
                    } else break
                } else {
                    currentDayForecasts.add(forecast)
                }
            }
        }

        // The loop only stores a day when the next one begins, so this stores the final day's
        // detail row, always collapsed into the last header.
        if (currentDayForecasts.isNotEmpty()) {
            items[items.size - 1].next = ListItem(1, day!!, currentDayForecasts)
        }

        // With two or more days, index + 1 is the last index of items, which is the last header.
        if (items.size > 1) {
            // Drop the last day if none of its forecasts is at or after 7:00
            val lastForecast = items[index + 1].next!!.forecasts!!

            // return@run leaves the block as soon as one forecast is at hour 7 or later, which
            // skips the removal. A last day with only 01:00 and 04:00 entries loses its header,
            // and the stored detail row goes with it.
            run {
                lastForecast.forEach { forecast ->
                    if (forecast.forecastTime(zone).hour >= 7) {
                        return@run
                    }
                }
                items.removeAt(items.size - 1)
            }
        }

        // add footer and last update rows
        items.add(ListItem(2, null))
        // The last-update row is always last, and stopRefreshing relies on that.
        items.add(ListItem(3, null))
    }

    /**
     * Collapses every expanded detail row back into the header before it, then inserts this
     * header's detail row right after it, so only one day is open at a time. The position is
     * looked up only after collapsing, because the earlier removals can shift it.
     */
    @Synchronized fun expandGroup(groupViewHolder: GroupViewHolder, item: ListItem) {
        for (index in 0 .. items.size - 2) {
            if (items[index].type == 1) {
                absorbNextForecast(items[index-1], index-1)
            }
        }
        val position = items.indexOf(groupViewHolder.item) + 1
        if (item.next != null) {
            items.add(position, item.next!!)
        }
        // A null next marks the header as expanded; the click handler and onBindViewHolder test
        // next for this.
        item.next = null
        notifyItemRangeInserted(position, 1)   // show child
        notifyItemChanged(position)
    }

    /**
     * Reverse of expanding: moves the detail row directly below the clicked header back into
     * item.next, and does nothing if that row is not a detail row.
     */
    private fun attachNextForecast(groupViewHolder: GroupViewHolder, item: ListItem) {
        synchronized(LOCK) {
            val groupItemIndex = items.indexOf(groupViewHolder.item)
            val nextForecastIndex = groupItemIndex + 1
            if (items.size > nextForecastIndex && items[nextForecastIndex].type == 1) {
                item.next = items.removeAt(nextForecastIndex)
                notifyItemRangeRemoved(nextForecastIndex, 1)   // hide child
                notifyItemChanged(groupItemIndex)
            }
        }
    }

    private fun absorbNextForecastLocked(item: ListItem, index: Int) {
        synchronized(LOCK) { absorbNextForecast(item, index) }
    }

    /**
     * Same collapse by index; callers pass the header's index, so index + 1 is its detail row.
     */
    private fun absorbNextForecast(item: ListItem, index: Int) {
        if (items.size > index + 1 && items[index + 1].type == 1) {
            item.next = items.removeAt(index + 1)
            notifyItemRangeRemoved(index + 1, 1)   // hide child
            notifyItemChanged(index)
        }
    }

    /**
     * Maps an hour to the label of its slot, using the same ranges as selectChildViews; for
     * example, 14 falls in 12..14 and is labelled 13.
     */
    private fun bucketHour(hour: Int): Int {
        return when {
            hour < 9 -> 7
            hour in 9..11 -> 10
            hour in 12..14 -> 13
            hour in 15..17 -> 16
            hour in 18..20 -> 19
            else -> 22
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    data class ChildViews(val tempView: TextView,
                          val hourView: TextView,
                          val iconView: ImageView,
                          val forecastView: LinearLayout)

    /**
     * Rebinds only the last-update row, which then shows the timestamp; it does nothing while the
     * list is empty.
     */
    fun stopRefreshing() {
        if (items.isEmpty()) return
        refreshing = false
        notifyItemChanged(items.size - 1)
    }

    /**
     * The most recently bound last-update holder; the refresh click handler and its delayed
     * callback read it later.
     */
    private var lastUpdateHolder: LastUpdateViewHolder? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Read on every bind, so a scale change appears once rows are rebound; a null value counts
        // as not Celsius.
        val celsius = weatherViewModel.temperatureScaleLiveData.value?.first == TemperatureScale.CELSIUS
        when (item.type) {
            0 -> {
                (holder as GroupViewHolder).item = item
                holder.dayView.text = item.text

                if (position == 0 && !topGroupHidden) {  // Hide icon and temperature for the current (first) day.
                    hideGroupViews(holder)
                    topGroupHidden = true
                } else if (item.next == null) {
                    hideGroupViews(holder)
                } else {
                    showGroupViews(holder)
                }
                // Works as a toggle: an expanded header (next is null) shows its summary again and
                // collapses, while a collapsed one hides its summary and expands.
                holder.itemView.setOnClickListener {
                    when (item.next) {
                        null -> {
                            showGroupViews(holder)
                            attachNextForecast(holder, item)
                        }
                        else -> {
                            hideGroupViews(holder)
                            expandGroup(holder, item)
                        }
                    }
                }
                // Summary data comes from next while the header is collapsed; when it is expanded,
                // next!! throws and the catch reads the detail row below instead.
                val forecastsToBind = try {
                    items[position].next!!.forecasts
                } catch (e: Exception) {
                    if (items[position + 1].type == 1) {
                        items[position + 1].forecasts
                    } else null
                }

                forecastsToBind?.let {
                    val forecast = when (position) {
                        0 -> selectGroupForecast(it, zone)
                        else -> selectDayForecast(it, zone)
                    }
                    if (forecast != null) {
                        bindGroupTemperature(holder, forecast.temperature, celsius)
                        forecast.icon?.let { icon ->
                            holder.iconView.setImageResource(forecastIconRes(holder.iconView.context, forecast.forecastTime(zone).hour, icon))
                        }
                    } else {
                        // Fallback when no forecast is selected: the middle entry, such as index 4
                        // of eight.
                        val mid = it[it.size / 2]
                        val hour = mid.forecastTime(zone).hour
                        val temp = mid.temperature
                        mid.icon?.let { icon ->
                            holder.iconView.setImageResource(forecastIconRes(holder.iconView.context, hour, icon))
                        }
                        bindGroupTemperature(holder, temp, celsius)
                    }
                }
            }
            1 -> {
                holder as ForecastViewHolder
                    holder.item = item
                    // Clicking a detail row collapses it into the header above, using the position
                    // captured at bind time.
                    holder.itemView.setOnClickListener {
                        try {
                            absorbNextForecastLocked(items[position - 1], position - 1)
                        } catch (e: Exception) {
                            LoggerImpl.logError(e)
                        }
                    }

                // Slots start INVISIBLE so they keep their space and the six columns stay aligned,
                // and bindForecast shows only the slots with data. Forecasts that fall into the
                // same slot overwrite each other, and the later one wins.
                setForecastVisibility(holder, View.INVISIBLE)
                item.forecasts?.forEach {
                    // Detail rows convert to Fahrenheit here, while header rows convert inside
                    // bindGroupTemperature.
                    bindForecast(holder, if (celsius) it.temperature else TemperatureFormatter.toFahrenheit(it.temperature), it.forecastTime(zone).hour, it)
                }
            }
            2 -> {
                // nothing to bind for the footer
            }
            3 -> {
                lastUpdateHolder = holder as LastUpdateViewHolder
                // Clears the earlier listener before setting a new one, because this holder can be
                // rebound.
                lastUpdateHolder?.lastUpdateView?.setRefreshIconClickListener(null)
                lastUpdateHolder?.lastUpdateView?.setRefreshIconClickListener {
                    refreshing = true
                    startRefreshing(lastUpdateHolder!!)
                    // Without a validated network, the indicator shows for 200 ms, then the stored
                    // timestamp returns along with a toast.
                    if (NetworkMonitor.isNetworkValidated()) {
                        activity.checkConnectivity(true)
                    } else {
                        lastUpdateHolder!!.lastUpdateView.postDelayed({
                            refreshing = false
                            updateLastUpdate(lastUpdateHolder!!, timestamp)
                            Toast.makeText(activity.applicationContext,
                                    lastUpdateHolder!!.lastUpdateView.context.resources.getString(StyleIds.refreshDone),
                                    Toast.LENGTH_SHORT).show()
                        }, 200)
                    }
                }
                // Restores the indicator if the row is rebound while a refresh is still running.
                if (refreshing) {
                    startRefreshing(lastUpdateHolder!!)
                } else updateLastUpdate(lastUpdateHolder!!, timestamp)
            }
        }
    }

    /**
     * Picks one of six slots by hour: below 9, 9..11, 12..14, 15..17, 18..20, and 21 or later.
     */
    private fun selectChildViews(forecastViewHolder: ForecastViewHolder,
                                 forecastHour: Int): ChildViews {
        return when {
            forecastHour < 9 -> ChildViews(forecastViewHolder.tempView1,
                    forecastViewHolder.hourView1,
                    forecastViewHolder.iconView1,
                    forecastViewHolder.forecastLayout1)
            forecastHour in 9..11 -> ChildViews(forecastViewHolder.tempView2,
                    forecastViewHolder.hourView2,
                    forecastViewHolder.iconView2,
                    forecastViewHolder.forecastLayout2)
            forecastHour in 12..14 -> ChildViews(forecastViewHolder.tempView3,
                    forecastViewHolder.hourView3,
                    forecastViewHolder.iconView3,
                    forecastViewHolder.forecastLayout3)
            forecastHour in 15..17 -> ChildViews(forecastViewHolder.tempView4,
                    forecastViewHolder.hourView4,
                    forecastViewHolder.iconView4,
                    forecastViewHolder.forecastLayout4)
            forecastHour in 18..20 -> ChildViews(forecastViewHolder.tempView5,
                    forecastViewHolder.hourView5,
                    forecastViewHolder.iconView5,
                    forecastViewHolder.forecastLayout5)
            else -> ChildViews(forecastViewHolder.tempView6,
                    forecastViewHolder.hourView6,
                    forecastViewHolder.iconView6,
                    forecastViewHolder.forecastLayout6)
        }
    }

    private fun hideGroupViews(viewHolder: GroupViewHolder) {
        viewHolder.iconView.visibility = View.INVISIBLE
        viewHolder.tempView.visibility = View.INVISIBLE
    }

    private fun updateLastUpdate(viewHolder: LastUpdateViewHolder, timestamp: Long) {
        viewHolder.lastUpdateView.hideRefresh()
        viewHolder.lastUpdateView.setWeatherUpdateDate(timestamp)
    }

    private fun setForecastVisibility(forecastViewHolder: ForecastViewHolder, visibility: Int) {
        forecastViewHolder.forecastLayout1.visibility = visibility
        forecastViewHolder.forecastLayout2.visibility = visibility
        forecastViewHolder.forecastLayout3.visibility = visibility
        forecastViewHolder.forecastLayout4.visibility = visibility
        forecastViewHolder.forecastLayout5.visibility = visibility
        forecastViewHolder.forecastLayout6.visibility = visibility
    }

    /**
     * Converts to Fahrenheit itself when needed, so callers pass the stored value unchanged.
     */
    private fun bindGroupTemperature(groupViewHolder: GroupViewHolder, temp: Int, celsius: Boolean) {
        if (celsius) groupViewHolder.tempView.text = String.format(Locale.getDefault(),"%d%s", temp, 0x00B0.toChar())
        else groupViewHolder.tempView.text = String.format(Locale.getDefault(),"%d%s", TemperatureFormatter.toFahrenheit(temp), 0x00B0.toChar())
    }

    /**
     * Only stores the value; it appears on screen the next time the last-update row is bound.
     */
    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    private fun showGroupViews(viewHolder: GroupViewHolder) {
        viewHolder.iconView.visibility = View.VISIBLE
        viewHolder.tempView.visibility = View.VISIBLE
    }

    /**
     * Only stores the flag; onBindViewHolder applies it when the last-update row is next bound.
     */
    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    private fun startRefreshing(viewHolder: LastUpdateViewHolder) {
        viewHolder.lastUpdateView.showRefresh()
    }

    private fun bindForecast(forecastViewHolder: ForecastViewHolder, temp: Int, hour: Int, forecast: ForecastHour) {
        val (tempView, hourView, iconView, forecastView) = selectChildViews(forecastViewHolder, hour)
        tempView.text = String.format(Locale.getDefault(), "%s%s", temp.toString(), 0x00B0.toChar())

        // The label shows the slot's bucket hour rather than the forecast's own hour, in 12- or
        // 24-hour form according to the device setting.
        hourView.text = TimeMath.formatTimeForWeather(DateFormat.is24HourFormat(hourView.context), bucketHour(hour))

        forecast.icon?.let {
            iconView.setImageResource(forecastIconRes(iconView.context, hour, it))
        }
        forecastView.visibility = View.VISIBLE
    }

    /**
     * Types 0, 2 and 3 get their own layouts; any other type, including 1, gets the detail-row
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GroupViewHolder(binding)
            }
            2 -> {
                val binding = FooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FooterViewHolder(binding)
            }
            3 -> {
                val binding = WeatherFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LastUpdateViewHolder(binding)
            }
            else -> {
                val binding = ForecastBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ForecastViewHolder(binding)
            }
        }
    }
}
