/*
 * Shows the details screen for a single flight. The flight comes in one of two ways: as a
 * serialized FlightEntity extra, or as an id that is read from the flight DAO. Launches from a
 * notification first switch to the itinerary carried in the intent. Once dbFlight is set,
 * setUpFlightView sets the title, adds FlightDetailsFragment and can show the notification text in
 * a dialog. Pull-to-refresh enqueues background work, and a FlightsRefreshedEvent on the main
 * thread then stops the spinner and can make the fragment resubscribe. The Rx subscriptions are
 * gathered in disposables, which onDestroy disposes.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.app.AlertDialog
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import databinding.FlightDetailsBinding
import app.flight.FlightEntity
import events.FlightsRefreshedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.LoggerImpl
import app.auth.NetworkMonitor
import observers.SimpleSingleObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.notifications.FlightNotificationData
import app.itinerary.ItineraryRepository
import res.BoolRes
import app.resources.ColorRes
import res.StringRes
import app.resources.ViewIds
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.com.galsatia.features.home.view.MainActivity

class FlightDetailsActivity : BaseActivity() {
    private lateinit var binding: FlightDetailsBinding

    @Inject
    lateinit var galsatiaRepository: ItineraryRepository

    @Inject
    lateinit var serviceStarter: WorkScheduler

    private lateinit var swipeRefreshView: SwipeRefreshLayout

    /**
     * Set only inside loadFlight, just before setUpFlightView runs. The refresh analytics lambda
     * checks isInitialized because the user can pull to refresh while the flight is still loading.
     */
    lateinit var dbFlight: FlightEntity

    /**
     * Holds the flight database read and the itinerary switch subscription, so that neither
     * callback runs after onDestroy has disposed them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned only when this instance creates the fragment, which happens only when
     * savedInstanceState is null. After the activity is recreated it stays null, so
     * onFlightsRefreshComplete looks the fragment up in the fragment manager instead.
     */
    private var detailsFragment: FlightDetailsFragment? = null


    companion object {
        private const val FLIGHT_EXTRA_KEY = "FLIGHT_EXTRA_KEY"
        private const val FLIGHT_ID_EXTRA_KEY = "FLIGHT_ID_EXTRA_KEY"
        private const val FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY = "FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY"
        private const val FLIGHT_NOTIFICATION_ID_EXTRA_KEY = "FLIGHT_NOTIFICATION_ID_EXTRA_KEY"
        private const val FLIGHT_EXTRA_BACKGROUND_KEY = "FLIGHT_EXTRA_BACKGROUND_KEY"
        private const val SHOULD_SWITCH_ITINERARY_EXTRA_KEY = "SHOULD_SWITCH_ITINERARY_EXTRA_KEY"
        private const val EXTRA_INTENT_ID = "EXTRA_INTENT_ID"

        /**
         * Opens the screen by flight id. Each optional extra is written only when it is non-null,
         * and the activity reads it with a default. The notification id is stored as a Long
         * because setUpFlightView reads it with getLongExtra, which returns its default for an Int
         * extra.
         */
        fun launch(
            context: Context,
            id: Long,
            text: String? = null,
            notificationId: Int? = null,
            background: String? = null
        ) {
            val intent = Intent(context, FlightDetailsActivity::class.java).apply {

                if (text != null) {
                    putExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY, text)
                }

                if (notificationId != null) {
                    putExtra(FLIGHT_NOTIFICATION_ID_EXTRA_KEY, notificationId.toLong())
                }

                putExtra(FLIGHT_ID_EXTRA_KEY, id)

                background?.let {
                    putExtra(FLIGHT_EXTRA_BACKGROUND_KEY, it)
                }
            }

            context.startActivity(intent)
        }

        /**
         * Passes the whole entity. loadFlight reads it back with getSerializableExtra and uses it
         * before the id, so no database read happens.
         */
        fun launchWithFlight(
            context: Context,
            dbFlight: FlightEntity,
            background: String?
        ) {
            val intent = Intent(context, FlightDetailsActivity::class.java).apply {
                putExtra(FLIGHT_EXTRA_KEY, dbFlight)

                background?.let {
                    putExtra(FLIGHT_EXTRA_BACKGROUND_KEY, it)
                }
            }

            context.startActivity(intent)
        }

        /**
         * Builds a back stack of MainActivity under this activity, so Back from the details screen
         * lands on the main screen. Both intents carry the timeline id, and the switch flag makes
         * onCreate switch itinerary before loading the flight.
         */
        fun createNotificationIntent(
            context: Context,
            data: FlightNotificationData
        ): PendingIntent {
            val intent = Intent(context, FlightDetailsActivity::class.java).apply {
                putExtra(FLIGHT_ID_EXTRA_KEY, data.flightId)
                putExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY, data.text)
                putExtra(FLIGHT_NOTIFICATION_ID_EXTRA_KEY, data.notificationId)
                putExtra(SHOULD_SWITCH_ITINERARY_EXTRA_KEY, true)
                putExtra(EXTRA_INTENT_ID, data.timelineId)
            }

            return TaskStackBuilder.create(context).run {
                addNextIntent(
                    Intent(context, MainActivity::class.java).apply {
                        putExtra(EXTRA_INTENT_ID, data.timelineId)
                    }
                )
                addNextIntent(intent)
                // The request code is the notification id, so different notifications get separate
                // PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an existing one with
                // the same code.
                getPendingIntent(
                    data.notificationId.toInt(),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }
    }

    // Without a passed path, the background follows the current itinerary
    private fun loadBackground(bgPath: String?) {
        // The second load argument is false for a passed path and true for itinerary backgrounds.
        // The collection runs in lifecycleScope, so it stops when the activity is destroyed, and
        // each non-null background that arrives reloads the image.
        bgPath?.let { glideLoader.load(it, false).into(binding.backgroundImage) }
            ?: lifecycleScope.launch {
                itineraryRepository.observeItineraryChanges().collect { assets ->
                    assets.background?.let { background ->
                        glideLoader.load(background, true).into(binding.backgroundImage)
                    }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FlightDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupSystemBars(true, true)
        
        val toolbar = binding.includeBar.toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.let { 
            it.setDisplayHomeAsUpEnabled(true)
        }

        val bgPath = intent.getStringExtra(FLIGHT_EXTRA_BACKGROUND_KEY)
        loadBackground(bgPath)

        // Free rotation where the resource configuration allows it
        if (resources.getBoolean(BoolRes.allow_free_rotation)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }

        swipeRefreshView = binding.swipeRefresh
        swipeRefreshView.setColorSchemeResources(ColorRes.accent)
        // Refreshes first and then logs. The label lambda guards dbFlight because the flight may
        // not be loaded yet.
        swipeRefreshView.setOnRefreshListener {
            refresh()
            firebaseManager.logEvent(
                StringRes.analytics_category_flights,
                StringRes.analytics_action_refresh,
                { itinerary -> "${itinerary?.refNumber}, ${if (::dbFlight.isInitialized) dbFlight.flightNumber else null}" }
            )
        }

        // Both default to "off". The id must be positive and the flag true to switch itinerary.
        // For example, a notification with timelineId 42 calls switchItinerary(42), while intents
        // from launch and launchWithFlight set neither extra and go straight to loadFlight.
        val intentId = intent.getLongExtra(EXTRA_INTENT_ID, -1)
        val shouldSwitchItinerary = intent.getBooleanExtra(
            SHOULD_SWITCH_ITINERARY_EXTRA_KEY,
            false
        )

        if (intentId > 0 && shouldSwitchItinerary) {
            switchItinerary(intentId, savedInstanceState)
        } else {
            loadFlight(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here drops any pending database or itinerary callback that would otherwise
        // touch the views of this destroyed activity.
        disposables.dispose()
    }

    private fun loadFlight(savedInstanceState: Bundle?) {
        // API 33 and above use the typed overload. Older versions use the untyped one and cast the
        // result to a nullable FlightEntity, so a missing extra gives null.
        val passedFlight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(FLIGHT_EXTRA_KEY, FlightEntity::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra(FLIGHT_EXTRA_KEY) as FlightEntity?
        }

        // A passed flight takes priority over the id, so no database read is needed.
        if (passedFlight != null) {
            dbFlight = passedFlight
            setUpFlightView(savedInstanceState)
        } else {
            // -1 is the marker for "no id passed" and matches the check below.
            val flightId = intent.getLongExtra(FLIGHT_ID_EXTRA_KEY, -1)

            // Neither a passed flight nor an id was passed. The error is logged and no flight
            // view is built.
            if (flightId == -1L) {
                LoggerImpl.logError(Exception("No flight passed to activity"))
                return
            }

            // The query runs on the io scheduler and the result is delivered on the main thread,
            // because setUpFlightView touches views. onSubscribe adds the subscription to
            // disposables.
            galsatiaDatabase.flightDao().fetchForecastSingle(flightId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSingleObserver<FlightEntity>() {
                    override fun onSuccess(flight: FlightEntity) {
                        dbFlight = flight
                        setUpFlightView(savedInstanceState)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        LoggerImpl.logError(Exception("Couldn't get flight for flight details"))
                        super.onError(e)
                    }
                })
        }
    }
    /**
     * A refresh is enqueued only on a validated network. Otherwise the spinner is stopped right
     * away, because with nothing enqueued no refresh work is started.
     */
    private fun refresh() {
        if (NetworkMonitor.isNetworkValidated()) {
            serviceStarter.enqueueFlightsRefresh(itineraryRepository.currentItineraryId)
        } else {
            swipeRefreshView.isRefreshing = false
            Toast.makeText(
                this,
                StringRes.no_internet_connection,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Fetches the itinerary by id and builds the flight view through loadFlight only on success.
     * On error only a toast is shown and no flight view is created. The Boolean returned is the
     * result of disposables.add, which onCreate ignores.
     */
    private fun switchItinerary(
        itineraryId: Long,
        savedInstanceState: Bundle?
    ): Boolean {
        return galsatiaRepository.fetchOptionalItinerary(itineraryId, null, false)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                loadFlight(savedInstanceState)
            }) { 
                Toast.makeText(
                    this,
                    StringRes.error_occurred,
                    Toast.LENGTH_SHORT
                ).show()
            }.let { d -> disposables.add(io.reactivex.disposables.Disposables.fromAction(d::dispose)) }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreen(StringRes.analytics_category_screen, StringRes.analytics_screen_flight_details, null)
    }

    private fun setUpFlightView(savedInstanceState: Bundle?) {
        title = "${dbFlight.departureCityName} - ${dbFlight.arrivalCityName}"

        // The title is set on every creation, but the fragment and the dialog only when there is
        // no saved state. After recreation the fragment manager restores the fragment, and the
        // dialog is not shown a second time.
        savedInstanceState ?: run {
            // Skips the fragment commit and the dialog when the activity is already finishing, for
            // example when the flight loads after the user has left.
            if (!isFinishing) {
                detailsFragment = FlightDetailsFragment.newInstance(itineraryRepository.currentItineraryId, dbFlight)
                detailsFragment?.let { fragment ->
                    supportFragmentManager.beginTransaction()
                        .replace(ViewIds.fragment_container, fragment)
                        .commit()
                }

                val notificationText = intent.getStringExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY)

                if (!notificationText.isNullOrEmpty()) {
                    AlertDialog.Builder(this)
                        .setTitle(getString(StringRes.flight_notification_title))
                        .setMessage(notificationText)
                        .setNeutralButton(StringRes.ok) { _, _ ->
                            val notificationId = intent.getLongExtra(
                                FLIGHT_NOTIFICATION_ID_EXTRA_KEY, -1L
                            )
                            if (notificationId > 0) {
                                deleteNotification(notificationId)
                            }
                        }
                        .show()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlightsRefreshComplete(event: FlightsRefreshedEvent) {
        // The spinner is stopped only when event.flightId equals the current itinerary id. A
        // reload is requested only when the event's shouldReload is true.
        if (event.flightId == itineraryRepository.currentItineraryId) {
            swipeRefreshView.isRefreshing = false
            if (event.shouldReload) {
                (detailsFragment ?: supportFragmentManager.findFragmentById(ViewIds.fragment_container) as? FlightDetailsFragment)?.subscribeToItinerary()
            }
        }
    }
}
