/*
 * Shows the weather forecast for one location of the current itinerary. onCreate reads the
 * location id, city name and optional background image from the launching intent, wires the
 * temperature-scale switch, then runs updateZone(0), which builds the forecast adapter. It also
 * starts a refresh through checkConnectivity, whose completion calls updateZone(1) to update the
 * existing adapter. The zone field is the state these share: updateZone replaces it, and
 * loadForecast hands it to a new adapter only on type 0. The companion start methods build the
 * intent with the same keys onCreate reads.
 */
package galsatia.pgs.com.galsatia.features.weather.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.weather.forecast.WeatherForecastAdapter
import app.base.BaseActivity
import app.binding.WeatherSwitchBinding
import app.auth.NetworkMonitor
import app.sync.WeatherRepository
import app.images.ImageTransformations
import app.ui.ShareHelper
import app.ui.ToolbarStyler
import bw.TemperatureScale
import bw.WeatherViewModel
import forecast.ForecastResult
import forecast.WeatherInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.LoggerImpl
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class WeatherItemActivity : BaseActivity() {
    
    @Inject lateinit var weatherRepository: WeatherRepository
    @Inject lateinit var workScheduler: WorkScheduler
    
    private lateinit var binding: WeatherSwitchBinding
    /**
     * Empty forecast used until updateZone finds data for the location, and assigned again
     * whenever the itinerary, the location or its forecast is missing.
     */
    private var zone: WeatherInfo = WeatherInfo(ForecastResult())
    /**
     * Zero means no location was passed, and updateZone then returns without loading anything.
     */
    private var locationId: Long = 0
    private var localBgImage: String? = null
    private var cityName: String? = null
    private val weatherViewModel: WeatherViewModel by viewModels()
    private var forecastAdapter: WeatherForecastAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeatherSwitchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupSystemBars(true, true)
        
        setupToolbar()
        localBgImage = intent.getStringExtra(EXTRA_BG_IMAGE)
        

        val extras = intent.extras 
        if (extras != null) {
            // Extras that exist but are empty return before setupContent, the initial load, the
            // refresh and analytics, leaving only the toolbar. Null extras fall through with
            // locationId 0 and cityName null, so updateZone later returns early.
            if (extras.isEmpty) {
                LoggerImpl.logError(Exception("Extras was empty"))
                return
            } else {
                locationId = extras.getLong(EXTRA_LOCATION_ID)
                cityName = extras.getString(EXTRA_CITY_NAME)
            }
        }
        
        setupContent()
        
        // Load weather asynchronously - will update UI when data is processed
        lifecycleScope.launch {
            // Type 0 makes loadForecast create the adapter rather than update one.
            updateZone(0)
        }
        // Check if we need to refresh weather data
        checkConnectivity(showConnectionDialog = false)

        if (savedInstanceState == null) {
            firebaseManager.logEvent(
                category = R.string.analytics_widgets,
                action   = R.string.analytics_action_weather,
                label = { itinerary ->
                    "${itinerary?.destination}, $cityName"
                },
            )
        }
    }
    
    private fun setupToolbar() {
        val toolbar = binding.toolbar.toolbar
        setSupportActionBar(toolbar)
        ToolbarStyler.setHomeAsUp(supportActionBar!!)
    }
    
    private fun setupContent() {
        binding.temperatureSwitch.setViewModel(weatherViewModel)
        // The observer receives the scale with a changed flag; rows are redrawn only when the flag
        // is set, so they show temperatures in the new unit.
        weatherViewModel.temperatureScaleLiveData.observe(this) { (scale, changed) ->
            binding.temperatureSwitch.setCelsius(scale == TemperatureScale.CELSIUS)
            if (changed) {
                forecastAdapter?.notifyDataSetChanged()
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val bgImage = localBgImage
        // A non-empty image from the intent wins, and the early return means the itinerary
        // background is never observed.
        if (!bgImage.isNullOrEmpty()) {
            val options = RequestOptions().transform(ImageTransformations.ADDITIONAL)
            Glide.with(this).load(bgImage).apply(options).into(binding.weatherIcon)
            return
        }
        lifecycleScope.launch {
            itineraryRepository
                .observeItineraryChanges()
                .collect { assets ->
                    val bg = assets.background
                    // Collection lasts as long as lifecycleScope, so each emission that carries a
                    // background reloads the image.
                    if (bg != null) glideLoader.load(bg, true).into(binding.weatherIcon)
                }
        }
    }

    /**
     * Type 0 builds a new adapter around the current zone; type 1 clears the refreshing state,
     * sets the new timestamp and redraws every row of the existing adapter. Without an itinerary
     * only the refreshing state is cleared.
     */
    private suspend fun loadForecast(type: Int) {
        
        val itinerary = itineraryRepository.getItineraryOrNull()
        if (itinerary != null) {
            val version = itinerary.dbItinerary.temperatureScale
            // The itinerary's stored scale is emitted before any adapter work, so rows render in
            // that unit.
            weatherViewModel.emitScale(version)
            
            when(type) {
                0 -> {
                    forecastAdapter = WeatherForecastAdapter(
                        activity = this,
                        weatherViewModel = weatherViewModel,
                        weatherForecast = zone,
                        timestamp = itinerary.dbItinerary.weatherUpdateDate
                    )
                    binding.recyclerView.adapter = forecastAdapter
                }
                1 -> {
                    forecastAdapter?.setRefreshing(false)
                    forecastAdapter?.setTimestamp(itinerary.dbItinerary.weatherUpdateDate)
                    
                    forecastAdapter?.notifyItemRangeChanged(0, forecastAdapter!!.itemCount)
                }
            }
            return
        }
        
        forecastAdapter?.setRefreshing(false)
    }

    /**
     * Returns without loading when locationId is 0 or cityName is null; otherwise resolves the
     * forecast into zone and passes type on to loadForecast.
     */
    private suspend fun updateZone(type: Int) {
        if (locationId == 0L) {
            return
        }
        
        val cName = cityName
        if (cName == null) {
            return
        }
        
        val cityTextView: TextView = binding.titleView
        
        // The title update is posted to the UI thread because this method also runs from the
        // refresh callback.
        runOnUiThread {
            cityTextView.text = cName
        }
        
        val itinerary = itineraryRepository.getItineraryOrNull()

        if (itinerary != null) {
            // For example, with locationId 7 the forecast is converted only if the itinerary has a
            // location with id 7 and weatherByLocation has an entry under key 7; otherwise zone
            // becomes an empty forecast.
            val location = itinerary.locations.find { it.id == locationId }
            val forecast = if(location != null) itinerary.weatherByLocation[location.id] else null
            val info = if (location != null && forecast != null) {
                weatherRepository.toWeatherInfo(location, forecast)
            } else {
                null
            }
            if (info != null) {
                zone = info
            } else {
                 zone = WeatherInfo(ForecastResult())
            }
        } else {
            zone = WeatherInfo(ForecastResult())
        }
        
        loadForecast(type)
    }
    
    /**
     * Without a validated network it optionally shows a toast and stops the adapter's refreshing;
     * otherwise it refreshes this location's weather and then reruns updateZone(1) to show the
     * result.
     */
    fun checkConnectivity(showConnectionDialog: Boolean) {
        if (!NetworkMonitor.isNetworkValidated()) {
            if (showConnectionDialog) {
                Toast.makeText(applicationContext, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
            }
            forecastAdapter?.stopRefreshing()
            return
        }
        
        lifecycleScope.launch {
            itineraryRepository.refreshLocationWeather(locationId) {
                updateZone(1)
            }
        }
    }
    
    companion object {
        private const val EXTRA_LOCATION_ID = "EXTRA_LOCATION_ID"
        private const val EXTRA_CITY_NAME = "EXTRA_CITY_NAME"
        private const val EXTRA_BG_IMAGE = "EXTRA_BG_IMAGE"
        
        /**
         * Omits the background image, so the screen uses the itinerary background.
         */
        fun start(context: Context, locationId: Long, cityName: String?) {
            val intent = Intent(context, WeatherItemActivity::class.java)
            intent.putExtra(EXTRA_LOCATION_ID, locationId)
            intent.putExtra(EXTRA_CITY_NAME, cityName)
            context.startActivity(intent)
        }

        /**
         * A null or empty bgImage behaves the same as start.
         */
        fun startWithBackground(
            context: Context,
            locationId: Long,
            cityName: String?,
            bgImage: String?
        ): Unit {
            val intent = Intent(context, WeatherItemActivity::class.java)
            intent.putExtra(EXTRA_LOCATION_ID, locationId)
            intent.putExtra(EXTRA_CITY_NAME, cityName)
            intent.putExtra(EXTRA_BG_IMAGE, bgImage)
            context.startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_weather_item, menu)
        // Defers to the base class for the return value after adding the share item.
        return super.onCreateOptionsMenu(menu)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_share) {
            val shareSubject = getString(R.string.weather_share_message)
            // The shared message is just the subject string.
            val shareMessage = shareSubject
            ShareHelper.shareActivityView(this, shareMessage)
            firebaseManager.logEvent(
                category = R.string.analytics_itinerary,
                action  = R.string.analytics_action_share,
                label   = { itinerary ->
                    cityName?.let {
                        "${itinerary?.destination}, $it"
                    }
                }
            )
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the share sheet, so the screen view may be
        // logged more than once per visit.
        firebaseManager.logScreen(
            category = R.string.analytics_screens,
            screen   = R.string.analytics_action_view,
            label   = null
        )
    }

}
