/*
 * Shows the weather forecasts for the current itinerary as a list, with a footer that shows
 * refresh progress and the last update time, a temperature-scale switch and a share menu item.
 * onCreate wires things in order: toolbar, LiveData observers, footer, list, then intent extras
 * seed the view model before the first refresh. Two coroutines turn snapshot flows of the view
 * model's weather state and loading flag into list updates and spinner toggles. The forecasts list
 * is shared by the adapter and ForecastCollector, which clears and refills it for each new state.
 */
package galsatia.pgs.com.galsatia.features.weather.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import app.assets.ItineraryAssets
import app.base.BaseActivity
import app.binding.WeatherDetailsBinding
import databinding.WeatherFooterBinding
import generated.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import titles.updateTitle
import logging.Logger
import app.auth.NetworkMonitor
import app.menu.ButtonType
import app.ui.ShareHelper
import app.ui.ToolbarStyler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import weatheradapter.ForecastAdapter
import forecast.WeatherInfo
import bw.TemperatureScale
import bw.WeatherState
import bw.WeatherViewModel
import galsatia.pgs.com.galsatia.utils.TimeMath

class WeatherActivity : BaseActivity() {

    private lateinit var binding: WeatherDetailsBinding
    private lateinit var footerBinding: WeatherFooterBinding
    private var adapter: ForecastAdapter? = null
    private val viewModel: WeatherViewModel by viewModels()
    /**
     * The adapter is given this list in setupViews and ForecastCollector edits it in place before
     * notifying the adapter, so the list is never reassigned.
     */
    private val forecasts = ArrayList<WeatherInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeatherDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(isLight = true, handleBottom = false)
        setupToolbar()
        viewModel.temperatureScaleLiveData.observe(this) { applyTemperatureScale(it.first, it.second) }
        viewModel.errorEvents.observe(this) { onError(it.getContentIfNotHandled()?.second) }
        // Must run before setupViews and refreshWeather, which both read the lateinit
        // footerBinding and would throw if it were not set yet.
        setupFooter()
        setupViews()
        readIntentExtras()
        refreshWeather(false)
        // savedInstanceState is null only on a fresh start, so the screen event is not logged
        // again after a rotation or a restore.
        if (savedInstanceState == null) {
            firebaseManager.logEvent(R.string.screenEventName, R.string.screenEventParam, { it?.destination })
        }
        lifecycleScope.launch {
            // snapshotFlow re-reads the view model and emits only when the value differs from the
            // last one, so each collector runs once per distinct state or loading flag.
            launch { snapshotFlow { viewModel.getWeatherState() }.collect(ForecastCollector()) }
            launch { snapshotFlow { viewModel.isLoading() }.collect(RefreshStateCollector()) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.shareItem) {
            val text = getString(R.string.shareText)
            ShareHelper.shareActivityView(this, text)
            firebaseManager.logEvent(R.string.shareEventName, R.string.shareEventParam, { it?.destination })
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.trackScreen(R.string.resumeEventName, R.string.resumeEventParam, null)
        // Unlike refreshWeather, this skips the network check and the footer spinner.
        viewModel.refresh()
        // The scale may have changed on a place's screen meanwhile.
        viewModel.syncTemperatureScale()
    }

    private fun setupFooter() {
        // The empty View is a selectable footer. The real footer is added with isSelectable false,
        // so taps on it are not item clicks.
        binding.forecastList.addFooterView(View(this))
        footerBinding = WeatherFooterBinding.inflate(layoutInflater)
        binding.forecastList.addFooterView(footerBinding.root, null, false)
        val padding = resources.getDimension(R.dimen.footerTop).toInt()
        val padding2 = resources.getDimension(R.dimen.footerLeft).toInt()
        // Left and vertical padding come from dimens. Right padding is zero.
        footerBinding.root.setPadding(padding2, padding, 0, padding)
        lifecycleScope.launch {
            updateTitle(this@WeatherActivity, itineraryRepository, galsatiaDatabase.screenLabelDao(), ButtonType.WEATHER)
        }
    }

    private fun setupViews() {
        lifecycleScope.launch {
            itineraryRepository.observeItineraryChanges().collect(BackgroundImageCollector())
        }
        footerBinding.footer.setRefreshIconClickListener { refreshWeather(true) }
        adapter = ForecastAdapter(this, R.layout.forecast_item, forecasts, viewModel)
        // Both footers were added in setupFooter before this adapter is set.
        binding.forecastList.adapter = adapter
        binding.temperatureSwitch.setViewModel(viewModel)
        // Positions include the selectable empty footer. With 3 forecasts, tapping it gives
        // position 3, which openWeatherItem rejects.
        binding.forecastList.setOnItemClickListener { _, _, position: Int, _ -> openWeatherItem(position) }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        ToolbarStyler.setHomeAsUp(supportActionBar!!)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readIntentExtras() {
        viewModel.emitScale(intent.getStringExtra(TEMP_SCALE_INTENT_EXTRA))
        // On API 33 and up the typed overload is used. The older path yields null when the extra
        // is missing or is not an ArrayList.
        val forecastsExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(FORECASTS_INTENT_EXTRA, ArrayList::class.java) else intent.getSerializableExtra(FORECASTS_INTENT_EXTRA) as? ArrayList<*>
        // The element type is not checked by this cast, and a missing extra passes on as null.
        viewModel.loadWeather(forecastsExtra as List<WeatherInfo>?)
    }

    private fun refreshWeather(forceRefresh: Boolean) {
        footerBinding.footer.showRefresh()
        // Without a validated network, the spinner shown above is hidden 200 ms later. The toast
        // appears only when forceRefresh is true, as from the refresh icon or the outdated dialog.
        if (NetworkMonitor.isNetworkValidated()) {
            viewModel.refresh()
        } else {
            footerBinding.footer.postDelayed({ showConnectionError(forceRefresh) }, 200)
        }
    }

    private fun openWeatherItem(position: Int) {
        // Example: with 3 forecasts, position 3 fails this check and is logged instead of opening
        // a screen.
        if (forecasts.isNotEmpty() && position < forecasts.size) {
            val point = forecasts.getOrNull(position)
            if (point != null) {
                firebaseManager.logEvent(
                    FirebaseManager.Event.WEATHER_ITEM_CLICK,
                    FirebaseManager.Param.LOCATION_ID to point.locationId.toString(),
                    FirebaseManager.Param.LOCATION_LABEL to point.name.toString()
                )
                WeatherItemActivity.start(this, point.locationId, point.name)
            } else {
                Logger.logError(Exception("Weather item not found for position: $position"))
            }
        } else {
            Logger.logError(Exception("no points or position is bigger than amount of points"))
        }
    }

    /**
     * Runs in its own coroutine after every new weather state.
     */
    private suspend fun loadForecasts() {
        val itinerary = itineraryRepository.getItineraryOrNull()
        // Example: weather updated at 08:00 and the screen shown at 09:00 the next day is past the
        // one-day mark, so the dialog opens. At 07:00 that next day it does not.
        if (itinerary != null) {
            // Older than one day: offer to refresh
            if (System.currentTimeMillis() > itinerary.dbItinerary.weatherUpdateDate + TimeMath.MILLIS_PER_DAY) {
                showOutdatedDialog()
            }
            // Reached only when an itinerary exists. Otherwise the spinner stays until
            // RefreshStateCollector or onError hides it.
            stopRefreshing()
        }
    }

    private fun applyTemperatureScale(temperatureScale: TemperatureScale, shouldRefreshAdapter: Boolean) {
        // Any scale other than CELSIUS puts the switch in its non-Celsius state.
        binding.temperatureSwitch.setCelsius(temperatureScale == TemperatureScale.CELSIUS)
        // The second value of the observed pair decides whether the rows are redrawn.
        if (shouldRefreshAdapter) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun onError(throwable: Throwable?) {
        // A null value means there was no error or the event was already handled, so an error is
        // logged once even if it is delivered again.
        if (throwable != null) {
            Logger.logError(throwable)
            stopRefreshing()
        }
    }

    private fun showConnectionError(forceRefresh: Boolean) {
        footerBinding.footer.hideRefresh()
        if (forceRefresh) {
            Toast.makeText(applicationContext, resources.getString(R.string.connectionError), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showOutdatedDialog() {
        val title = resources.getString(R.string.outdatedTitle)
        val body = resources.getString(R.string.outdatedMessage)
        // OK forces a refresh, so if the network is missing the connection toast is shown.
        AlertDialog.Builder(this).setTitle(title).setMessage(body).setPositiveButton(android.R.string.ok) { _, _ -> refreshWeather(true) }.show()
    }

    private fun startRefreshing() {
        // runOnUiThread lets the collectors call this from any thread. On the main thread it runs
        // at once.
        runOnUiThread { footerBinding.footer.showRefresh() }
    }

    private fun stopRefreshing() {
        runOnUiThread { footerBinding.footer.hideRefresh() }
    }

    private inner class BackgroundImageCollector : FlowCollector<ItineraryAssets> {
        override suspend fun emit(value: ItineraryAssets) {
            val background = value.background
            // A null background leaves the current image in place.
            if (background != null) glideLoader.load(background, true).into(binding.weatherIcon)
        }
    }

    private inner class ForecastCollector : FlowCollector<WeatherState> {
        override suspend fun emit(value: WeatherState) {
            forecasts.clear()
            // Items that are not WeatherInfo are dropped before the adapter sees them.
            forecasts.addAll(value.data.filterIsInstance<WeatherInfo>())
            adapter?.notifyDataSetChanged()
            // Launched separately so the suspending itinerary lookup does not delay setting the
            // update date.
            lifecycleScope.launch { loadForecasts() }
            footerBinding.footer.setWeatherUpdateDate(value.weatherUpdateDate)
        }
    }

    private inner class RefreshStateCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) startRefreshing() else stopRefreshing()
        }
    }

    companion object {
        private const val FORECASTS_INTENT_EXTRA = "forecastsIntentExtra"
        /**
         * start writes and readIntentExtras reads these keys, so both sides must keep using the
         * same constants.
         */
        private const val TEMP_SCALE_INTENT_EXTRA = "TEMP_SCALE_INTENT_EXTRA"

        /**
         * The forecasts travel as a Serializable extra, so every WeatherInfo must be serializable.
         */
        fun start(context: Context, forecasts: ArrayList<WeatherInfo>, temperatureScale: String?) {
            val intent = Intent(context, WeatherActivity::class.java)
            val bundle = Bundle().apply {
                // ArrayList is Serializable, but the bundle can only be written if every element
                // is too.
                putSerializable(FORECASTS_INTENT_EXTRA, forecasts)
                putString(TEMP_SCALE_INTENT_EXTRA, temperatureScale)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
