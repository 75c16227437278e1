/*
 * Runs the flights screen: a list fragment in listContainer and, when the layout has a
 * detailsContainer, a details fragment beside it; without that container a tapped flight opens
 * FlightDetailsActivity instead. onCreate and swipe-to-refresh enqueue a background refresh
 * through WorkScheduler only when the network is validated. The result comes back as a
 * FlightsRefreshedEvent on the main thread, which stops the spinner and can reload both fragments.
 * showFlights also handles the intent extras set when the screen is opened from a flight
 * notification.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import databinding.ActivityFlightsBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import app.flight.FlightEntity
import app.flight.FlightTimingsViewModel
import app.flight.toFlightTimings
import app.db.Itinerary
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import app.auth.NetworkMonitor
import org.greenrobot.eventbus.ThreadMode
import events.FlightsRefreshedEvent
import res.R
import observers.SimpleSingleObserver
import io.reactivex.schedulers.Schedulers
import app.menu.ButtonType
import titles.updateTitle
import app.ui.ToolbarStyler
import io.reactivex.android.schedulers.AndroidSchedulers
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

/**
 * Implements the list fragment's Listener, so flight clicks and loaded flight lists arrive through
 * onFlightClick and showFlights.
 */
class FlightsActivity : BaseActivity(), FlightsListFragment.Listener {

	private lateinit var binding: ActivityFlightsBinding
	private lateinit var swipeRefreshView: SwipeRefreshLayout
	/**
	 * It must be assigned before onCreate runs, because refreshFlights in onCreate calls it and a
	 * lateinit read before assignment throws.
	 */
	lateinit var serviceStarter: WorkScheduler

	/**
	 * Holds the subscription from the notification flight lookup in showFlights, so onDestroy can
	 * dispose a database read that is still pending.
	 */
	private val disposables = CompositeDisposable()
	private val viewModel: FlightTimingsViewModel by viewModels()

	/**
	 * Both fragment references are kept so a refresh event can reload them; detailsFragment stays
	 * null while there is no detailsContainer.
	 */
	private var listFragment: FlightsListFragment? = null
	private var detailsFragment: FlightDetailsFragment? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityFlightsBinding.inflate(getLayoutInflater())
		setContentView(binding.getRoot())
		setupSystemBars(true, true)

		// Setup toolbar using shared helper
		setupToolbar()

		// Only layouts whose tablet resource is true get full-sensor rotation; other devices keep
		// the manifest orientation.
		val tablet = resources.getBoolean(R.bool.tablet)

		if (tablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
		}

		// This must be assigned before refreshFlights below, which sets isRefreshing when offline.
		swipeRefreshView = binding.swipeRefresh
		swipeRefreshView.setColorSchemeResources(R.color.refreshColor)

		// Start flight refresh if network is available
		refreshFlights()

		// Set background
		val bgPath = intent.getStringExtra(FLIGHT_EXTRA_BACKGROUND_KEY)
		loadBackground(bgPath)

		// Show the flights list with day number (if provided)
		val dayNumber = intent.getIntExtra(DAY_NUMBER_EXTRA_KEY, -1)
		val listFragment = FlightsListFragment.newInstance(
			itineraryId = itineraryRepository.currentItineraryId,
			dayNumber = dayNumber
		)
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.listContainer, listFragment)
			.commit()
		this.listFragment = listFragment

		swipeRefreshView.setOnRefreshListener {
			onSwipeRefresh()
		}

		// Log only on first creation (not on configuration changes)
		if (savedInstanceState == null) {
			firebaseManager.logEvent(R.string.flightsScreenEvent, R.string.flightsScreenParam,
				::getFlightTag)
		}
	}

	private fun setupToolbar() {
		setSupportActionBar(binding.includeBar.toolbar)
		supportActionBar?.let { ToolbarStyler.setHomeAsUp(it) }
		// The title lookup suspends, so it runs in lifecycleScope and is cancelled when the
		// activity is destroyed.
		lifecycleScope.launch {
			updateTitle(
				activity = this@FlightsActivity,
				itineraryRepo = itineraryRepository,
				labelDao = galsatiaDatabase.screenLabelDao(),
				screenLabel = ButtonType.FLIGHTS
			)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// clear disposes the current subscriptions but leaves the composite usable.
		disposables.clear()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onFlightsRefreshComplete(event: FlightsRefreshedEvent) {
		// An event whose flightId differs from the current itinerary id is ignored, so the spinner
		// keeps spinning.
		if (event.flightId != itineraryRepository.currentItineraryId) return
		swipeRefreshView.isRefreshing = false
		// When shouldReload is false the spinner stops but neither fragment reloads its data.
		if (event.shouldReload) {
			listFragment?.reloadFlights()
			detailsFragment?.subscribeToItinerary()
		}
	}

	override fun onResume() {
		super.onResume()
		firebaseManager.logScreen(R.string.flightsResumeEvent, R.string.flightsResumeParam, null)
	}

	private fun onSwipeRefresh() {
		refreshFlights(notify = true)
		firebaseManager.logEvent(R.string.flightsRefreshEvent, R.string.flightsRefreshParam,
			::getFlightLabel)
	}

	private fun getFlightLabel(itinerary: Itinerary?) = itinerary?.refNumber
	private fun getFlightTag(itinerary: Itinerary?) = itinerary?.refNumber

	/**
	 * notify is true only for a swipe, so the automatic refresh in onCreate fails silently when
	 * offline while a swipe shows a toast.
	 */
	private fun refreshFlights(notify: Boolean = false) {
		if (!NetworkMonitor.isNetworkValidated()) {
			swipeRefreshView.isRefreshing = false
			if (notify) Toast.makeText(this, R.string.noConnectionMessageText, Toast.LENGTH_SHORT).show()
			return
		}
		serviceStarter.enqueueFlightsRefresh(itineraryRepository.currentItineraryId)
	}

	/**
	 * An explicit path is loaded once; without one the activity collects itinerary changes for its
	 * lifetime and reloads the image each time a non-null background arrives, so a null background
	 * keeps the previous image.
	 */
	private fun loadBackground(bgPath: String?) {
		if (bgPath != null) {
			glideLoader.load(bgPath).into(binding.background)
		} else {
			lifecycleScope.launch {
				itineraryRepository.observeItineraryChanges().collect { assets ->
					assets.background?.let { path ->
						glideLoader.load(path, true).into(binding.background)
					}
				}
			}
		}
	}

	override fun onFlightClick(flight: FlightEntity) {
		firebaseManager.logEvent(FirebaseManager.Event.FLIGHTS_ITEM_CLICK,
			FirebaseManager.Param.FLIGHT_NUMBER to flight.flightNumber,
			FirebaseManager.Param.FLIGHT_DATE to flight.toFlightTimings().departureScheduledDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE)
		)
		// detailsContainer is null in layouts without a details pane, which decides between an
		// inline fragment and a new activity.
		if (binding.detailsContainer != null) {
			val detailsFragment = FlightDetailsFragment.newInstance(itineraryRepository.currentItineraryId, flight)
			this.detailsFragment = detailsFragment
			// newInstance can return null; the reference is still overwritten, but the existing
			// details fragment stays on screen.
			if (detailsFragment != null) {
				getSupportFragmentManager().beginTransaction()
					.replace(R.id.detailsContainer, detailsFragment)
					.commit()
			}
		} else {
			val bgPath = intent.getStringExtra(FLIGHT_EXTRA_BACKGROUND_KEY)
			FlightDetailsActivity.launchWithFlight(this, flight, bgPath)
		}
	}

	override fun showFlights(flights: List<FlightEntity>) {
		if (binding.detailsContainer != null) {
			// The selection falls back in order: the view model's flightTimings, then the first
			// flight whose departure is soon, then the first flight. For example, with no view
			// model selection and three flights where only the second departs soon, the second is
			// shown.
			val selected = viewModel.flightTimings
				?: flights.firstOrNull { it.toFlightTimings().isDepartureSoon }
				?: flights[0]
			val detailsFragment = FlightDetailsFragment.newInstance(itineraryRepository.currentItineraryId, selected)
			this.detailsFragment = detailsFragment
			if (detailsFragment != null) {
				getSupportFragmentManager().beginTransaction()
					.replace(R.id.detailsContainer, detailsFragment)
					.commit()
			}
		}

		// -1 marks an intent that did not come from a flight notification.
		val flightNotificationId = intent.getLongExtra(NOTIFICATION_FLIGHT_ID_EXTRA_KEY, -1L)
		if (flightNotificationId != -1L) {
			// Without a details pane the notification is handed to FlightDetailsActivity, and the
			// return skips the dialog below.
			if (binding.detailsContainer == null) {
				val flightNotificationText =
					intent.getStringExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY)
				val flightNotificationItineraryId =
					intent.getLongExtra(FLIGHT_NOTIFICATION_ID_EXTRA_KEY, -1L).toInt()

				FlightDetailsActivity.launch(
					this,
					flightNotificationId,
					flightNotificationText,
					flightNotificationItineraryId
				)
				return
			} else {
				// With a details pane the flight is read on the IO scheduler and, on the main
				// thread, replaces the default details fragment chosen above once it arrives.
				galsatiaDatabase.flightDao()
					.fetchForecastSingle(flightNotificationId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(object :
						SimpleSingleObserver<FlightEntity>() {
						override fun onSubscribe(disposable: Disposable) {
							disposables.add(disposable)
						}

						override fun onSuccess(f: FlightEntity) {
							val detailsFragment = FlightDetailsFragment.newInstance(
								itineraryRepository.currentItineraryId,
								f
							)
							this@FlightsActivity.detailsFragment = detailsFragment
							if (detailsFragment != null) {
								getSupportFragmentManager().beginTransaction()
									.replace(R.id.detailsContainer, detailsFragment)
									.commit()
							}
						}
					})
			}
		}

		// Without a details pane this is reached only when no notification flight id was passed,
		// since that branch returns earlier.
		val flightNotificationText = intent.getStringExtra(FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY)
		if (!flightNotificationText.isNullOrEmpty()) {
			val builder = AlertDialog.Builder(this)
				.setTitle(getString(R.string.flightNotificationTitle))
				.setMessage(flightNotificationText)
				.setNeutralButton(R.string.okButton) { _, _ ->
					val notificationId =
						intent.getLongExtra(FLIGHT_NOTIFICATION_ID_EXTRA_KEY, -1L)
					// Only a positive id selects a notification, so the -1 default for a missing
					// extra is skipped.
					if (notificationId > 0) {
						deleteNotification(notificationId)
					}
				}
			builder.show()
		}
	}

	companion object {
		private const val FLIGHT_EXTRA_BACKGROUND_KEY = "FLIGHT_EXTRA_BACKGROUND_KEY"
		private const val DAY_NUMBER_EXTRA_KEY = "DAY_NUMBER_EXTRA_KEY"
		private const val NOTIFICATION_FLIGHT_ID_EXTRA_KEY = "NOTIFICATION_FLIGHT_ID_EXTRA_KEY"
		private const val FLIGHT_NOTIFICATION_ID_EXTRA_KEY = "FLIGHT_NOTIFICATION_ID_EXTRA_KEY"
		private const val FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY = "FLIGHT_NOTIFICATION_TEXT_EXTRA_KEY"

		/**
		 * Omitted arguments add no extras, so onCreate falls back to day -1 and to the itinerary's
		 * own background.
		 */
		fun start(context: Context, dayNumber: Int? = null, bgPath: String? = null) {
			val intent = Intent(context, FlightsActivity::class.java).apply {
				if (dayNumber != null) putExtra(DAY_NUMBER_EXTRA_KEY, dayNumber)
				if (bgPath != null) putExtra(FLIGHT_EXTRA_BACKGROUND_KEY, bgPath)
			}
			context.startActivity(intent)
		}
	}
}
