/*
 * Displays one flight's schedule, route, terminals, gates, last itinerary refresh and map, all
 * built from a FlightEntity and an itinerary id passed in the fragment arguments. onCreateView
 * reads both arguments, shares the flight with an activity-scoped view model and calls
 * populateViews only when both are present. populateViews fills the views synchronously, then
 * starts two asynchronous loads: an RxJava query for the itinerary's last refresh and a coroutine
 * that loads the map image. subscribeToItinerary reloads the flight from the database and runs
 * populateViews again. Rx subscriptions go into one CompositeDisposable, which onDestroyView
 * clears.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import app.flight.FlightTimingsViewModel

import app.sync.ItinerarySyncManager

import app.db.Itinerary

import app.flight.FlightEntity

import base.BaseFragment

import coil3.imageLoader
import coil3.request.ImageRequest
import coil3.request.target

import flight.time.FlightTimeFormatter
import flight.time.FlightTimeFormatter.OffsetType

import java.time.Duration

import javax.inject.Inject

import kotlinx.coroutines.launch

import logging.LoggerImpl

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import observers.SimpleSingleObserver

import galsatia.pgs.com.galsatia.R
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.android.ui.LastUpdateView

/**
 * Shows the details of a single flight: route, departure and arrival dates and times,
 * terminals, gates, the last itinerary update and the flight map.
 */
class FlightDetailsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; populateViews and the map coroutine look up every view through it,
     * so neither may run before onCreateView.
     */
    private lateinit var fragmentView: View
    private lateinit var mapImageView: ImageView

    @Inject
    lateinit var galsatiaDatabase: GalsatiaDatabase

    /**
     * Scoped to the host activity, so other fragments of the same activity read the same instance.
     */
    private val viewModel: FlightTimingsViewModel by activityViewModels()

    @Inject
    lateinit var flightService: ItinerarySyncManager

    /**
     * Holds the Rx subscriptions from subscribeToItinerary and LastUpdateObserver. Because it is
     * only cleared, never disposed, it accepts new subscriptions after the view is recreated.
     */
    private val disposables = CompositeDisposable()
    /**
     * Replaced whenever subscribeToItinerary succeeds; the many non-null assertions in this class
     * assume it has been set.
     */
    private var flight: FlightEntity? = null
    private var itineraryId: Long? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_flight_details, container, false)
        mapImageView = fragmentView.findViewById(R.id.flight_map_image)

        // The typed getSerializable overload exists only from API 33; older releases use the untyped
        // form.
        flight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Must use the same key that newInstance writes; a missing key leaves flight null and
            // onCreateView takes the error path.
            arguments?.getSerializable("FLIGHT_PARCELABLE_BUNDLE_KEY", FlightEntity::class.java)
        } else {
            @Suppress("DEPRECATION") arguments?.getSerializable("FLIGHT_PARCELABLE_BUNDLE_KEY") as FlightEntity?
        }

        // Publishes the argument flight to the shared view model before validation, so a null
        // flight is published too.
        viewModel.flightTimings = flight

        // Bundle.getLong yields a primitive, so this is null only when the fragment has no
        // arguments at all.
        itineraryId = arguments?.getLong("ITINERARY_ID_BUNDLE_KEY")

        if (flight != null && itineraryId != null) {

            populateViews()

            // Logged only on first creation; after recreation savedInstanceState is non-null and
            // the event is skipped.
            if (savedInstanceState == null) {
                (activity as? FlightDetailsActivity)?.let { hostActivity ->
                    hostActivity.firebaseManager.logEvent(
                        R.string.flight_details,
                        R.string.flight,
                        ::buildFlightLabel
                    )
                }
            }
            return fragmentView
        }
        // Reached only when a required argument is missing; the inflated layout is returned
        // unfilled.
        LoggerImpl.logError(Exception("Required parameters are null"))
        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops pending database results from reaching views that no longer exist.
        disposables.clear()
    }

    // This method is responsible for building a flight label based on the `Itinerary` object and the `Flight` object.
    private fun buildFlightLabel(itinerary: Itinerary?): String {
        // A null itinerary appears as the literal text "null" in the label. The flight assertion
        // holds because this is only passed on after onCreateView's null check.
        return "${itinerary?.refNumber}, ${flight!!.flightNumber}"
    }

    // Reloads the flight from the database and refreshes the views.
    fun subscribeToItinerary(): Unit? {
        // Returns null when the host is not a FlightDetailsActivity, otherwise Unit once the
        // subscription is set up. Uses the activity's database rather than the injected one.
        return (activity as? FlightDetailsActivity)?.let {
            it.galsatiaDatabase.flightDao().fetchForecastSingle(flight!!.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSingleObserver<FlightEntity>() {
                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription lets onDestroyView cancel it.
                        disposables.add(d)
                    }

                    override fun onSuccess(f: FlightEntity) {
                        // Replaces the cached flight before redrawing, so populateViews reads the
                        // fresh record.
                        flight = f
                        populateViews()
                    }

                })
        }
    }

    // This method populates the views with data from the flight and itinerary objects.
    private fun populateViews() {

        // Depends on flight and itineraryId being non-null and on fragmentView being inflated.
        val departureDateTime = TimeMath.zonedDateTime(flight!!.departureScheduledTimestamp, flight!!.departureZone())
        // Arrival and end times use the arrival zone, while departure uses the departure zone.
        val arrivalDateTime = TimeMath.zonedDateTime(flight!!.arrivalScheduledTimestamp, flight!!.arrivalZone())
        // Built the same way as arrivalDateTime; it is used only below to decide whether the
        // header is highlighted.
        val endIso = TimeMath.zonedDateTime(flight!!.arrivalScheduledTimestamp, flight!!.arrivalZone())


        // Duration.between compares instants, so different departure and arrival zones still give
        // the real elapsed time.
        val duration = Duration.between(departureDateTime, arrivalDateTime)
        val days = duration.toDays()
        // Worked example: a 27 h 25 m flight gives days 1, hours 27 − 24 = 3 and minutes 1645 −
        // 27·60 = 25.
        val hours = duration.toHours() - days * 24
        val minutes = duration.toMinutes() - duration.toHours() * 60

        val tvDepartCity = fragmentView.findViewById<TextView>(R.id.depart_city)
        val tvDepartAirport = fragmentView.findViewById<TextView>(R.id.depart_airport)
        tvDepartCity.text = flight!!.departureCityName
        tvDepartAirport.text = flight!!.departureAirportName


        val tvDepartDate = fragmentView.findViewById<TextView>(R.id.depart_date)
        val tvArrivalDate = fragmentView.findViewById<TextView>(R.id.arrival_date)
        tvDepartDate.text = with(TimeMath) { departureDateTime.printMediumDate() }
        tvArrivalDate.text = with(TimeMath) { arrivalDateTime.printMediumDate() }

        val durationTextView = fragmentView.findViewById<TextView>(R.id.flight_duration)
        // Leading zero units are dropped: 1 d 3 h 25 m shows all three parts, 3 h 25 m shows two,
        // and 25 m shows only minutes. Suffixes come from string resources.
        val durationString: String = if (days > 0) {
            "$days${getString(R.string.days_abbreviation)} $hours${getString(R.string.hours_abbreviation)} $minutes${getString(R.string.minutes_abbreviation)}"
        } else if (hours > 0) {
            "$hours${getString(R.string.hours_abbreviation)} $minutes${getString(R.string.minutes_abbreviation)}"
        } else {
            "$minutes${getString(R.string.minutes_abbreviation)}"
        }
        durationTextView.text = durationString

        val tvAirline = fragmentView.findViewById<TextView>(R.id.airline)
        val tvArrivalAirport = fragmentView.findViewById<TextView>(R.id.arrival_airport)
        tvAirline.text = flight!!.airlineCode
        // The arrival_airport view is filled with the arrival city name.
        tvArrivalAirport.text = flight!!.arrivalCityName

        val tvDepartTime = fragmentView.findViewById<TextView>(R.id.depart_time)
        val tvArrivalTime = fragmentView.findViewById<TextView>(R.id.arrival_time)
        val arrivalTime = FlightTimeFormatter.timeAt(flight!!, OffsetType.Arrival)
        val departureTime = FlightTimeFormatter.timeAt(flight!!, OffsetType.Departure)
        tvArrivalTime.text = arrivalTime.time
        tvDepartTime.text = departureTime.time


        // Only another name for the root view; all the lookups below still search the whole
        // layout.
        val departureTimeWidget = fragmentView


        val departureFormat = FlightTimeFormatter.departureTime(requireContext(), flight!!)
        val departureWidget = departureTimeWidget.findViewById<View>(R.id.departure_time_container)
        // A null prefix hides the departure block. The shared time_unavailable view is shown only
        // when the prefix equals the localized time_unavailable string, so the formatter must
        // return exactly that resource text.
        if (departureFormat.prefix == null) {
            departureWidget.visibility = View.GONE
        } else if (departureFormat.prefix == requireContext().getString(R.string.time_unavailable)) {
            departureWidget.visibility = View.GONE
            departureTimeWidget.findViewById<TextView>(R.id.time_unavailable).visibility = View.VISIBLE
        } else {
            departureWidget.visibility = View.VISIBLE
            departureTimeWidget.findViewById<TextView>(R.id.departure_local_time).text = departureFormat.time
            departureTimeWidget.findViewById<TextView>(R.id.departure_time_prefix)
                .text = departureFormat.prefix
        }

        val arrivalFormat = FlightTimeFormatter.arrivalTime(requireContext(), flight!!)
        val arrivalWidget = departureTimeWidget.findViewById<View>(R.id.arrival_time_container)
        // Same three cases as departure. Departure and arrival share one time_unavailable view, so
        // either side can make it visible.
        if (arrivalFormat.prefix == null) {
            arrivalWidget.visibility = View.GONE
        } else if (arrivalFormat.prefix == requireContext().getString(R.string.time_unavailable)) {
            arrivalWidget.visibility = View.GONE
            departureTimeWidget.findViewById<TextView>(R.id.time_unavailable).visibility = View.VISIBLE
        } else {
            arrivalWidget.visibility = View.VISIBLE
            departureTimeWidget.findViewById<TextView>(R.id.arrival_local_time).text = arrivalFormat.time
            departureTimeWidget.findViewById<TextView>(R.id.arrival_time_prefix)
                .text = arrivalFormat.prefix
        }

        val departureDayOfYear = departureDateTime.dayOfYear
        val departureYear = departureDateTime.year
        val arrivalYear = arrivalDateTime.year
        val arrivalDayOfYear = arrivalDateTime.dayOfYear
        // Days between departure and arrival, also across the end of a year
        val delta = if (departureYear != arrivalYear) {
            if (arrivalYear <= departureYear) {
                0
            } else {
                arrivalDayOfYear + TimeMath.getLastDayOfYear(departureDateTime) - departureDayOfYear
            }
        } else {
            arrivalDayOfYear - departureDayOfYear
        }
        // A positive delta shows a pluralized "+N" badge and makes the spacer INVISIBLE so it
        // still takes space; otherwise both views are GONE.
        if (delta > 0) {
            val deltaTv = fragmentView.findViewById<TextView>(R.id.day_delta)
            deltaTv.text = "+" + resources.getQuantityString(R.plurals.days, delta, delta)
            deltaTv.visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.day_delta_spacer).visibility = View.INVISIBLE
        } else {
            fragmentView.findViewById<TextView>(R.id.day_delta).visibility = View.GONE
            fragmentView.findViewById<TextView>(R.id.day_delta_spacer).visibility = View.GONE
        }

        val tvFlightNumber = fragmentView.findViewById<TextView>(R.id.flight_number)
        // Uses a safe call, unlike the surrounding lines, but flight is already asserted non-null
        // above.
        flight?.let { tvFlightNumber.text = it.flightNumber }

        val tvAirlineName = fragmentView.findViewById<TextView>(R.id.airline_name)
        tvAirlineName.text = flight!!.airlineName

        val tvDepartCityName = fragmentView.findViewById<TextView>(R.id.depart_city_name)
        tvDepartCityName.text = flight!!.departureCityName

        val tvAirportName = fragmentView.findViewById<TextView>(R.id.airport_name)
        tvAirportName.text = flight!!.departureAirportName

        // An empty value or the literal "TBA" leaves the layout's existing text untouched. The
        // same rule applies to the gate and arrival fields below.
        if (flight!!.departureTerminal.isNotEmpty()) {
            if (flight!!.departureTerminal != "TBA") {
                val tvTerminal = fragmentView.findViewById<TextView>(R.id.depart_terminal)
                tvTerminal.text = flight!!.departureTerminal
            }
        }

        if (flight!!.departureGate.isNotEmpty()) {
            if (flight!!.departureGate != "TBA") {
                val tvDepartGate = fragmentView.findViewById<TextView>(R.id.depart_gate)
                tvDepartGate.text = flight!!.departureGate
            }
        }

        if (flight!!.arrivalTerminal.isNotEmpty()) {
            if (flight!!.arrivalTerminal != "TBA") {
                val tvArrivalTerminal = fragmentView.findViewById<TextView>(R.id.arrival_terminal)
                tvArrivalTerminal.text = flight!!.arrivalTerminal
            }
        }

        if (flight!!.arrivalGate.isNotEmpty()) {
            if (flight!!.arrivalGate != "TBA") {
                val tvArrivalGate = fragmentView.findViewById<TextView>(R.id.arrival_gate)
                tvArrivalGate.text = flight!!.arrivalGate
            }
        }

        val lastUpdateView = fragmentView.findViewById<LastUpdateView>(R.id.last_update)
        // findByIds(...).first() throws when no itinerary matches, so the Single fails and the
        // observer's onSuccess never updates the last-update view.
        Single.fromCallable { galsatiaDatabase.itineraryDao().findByIds(listOf(itineraryId!!)).first() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LastUpdateObserver(lastUpdateView, this))

        // Calculate the hours between the current time and the departure time.
        val hoursUntilDeparture = TimeMath.hoursBetween(TimeMath.currentDateTime(), departureDateTime)
        val ivCornerRectangle = fragmentView.findViewById<View>(R.id.corner_rectangle)
        val white = ContextCompat.getColor(requireContext(), android.R.color.white)
        val black = ContextCompat.getColor(requireContext(), android.R.color.black)

        val ivHeaderIcon = fragmentView.findViewById<AppCompatImageView>(R.id.header_icon)
        // Highlighted while now is before the scheduled arrival instant and the hour count from
        // TimeMath.hoursBetween is at most 48. For example, a departure 30 hours ahead is
        // highlighted and one 50 hours ahead is not.
        if (System.currentTimeMillis() < endIso
                .toInstant().toEpochMilli() && hoursUntilDeparture <= 48
        ) {
            ivCornerRectangle.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), R.color.flight_highlight
                )
            )
            tvDepartAirport.setTextColor(white)
            tvDepartCity.setTextColor(white)
            tvArrivalDate.setTextColor(white)
            tvDepartDate.setTextColor(white)
            tvArrivalAirport.setTextColor(white)
            tvAirline.setTextColor(white)
            ivHeaderIcon
                .setImageResource(R.drawable.ic_flight_white)

        } else {
            ivCornerRectangle.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), R.color.flight_default
                )
            )
            tvDepartAirport.setTextColor(black)
            tvDepartCity.setTextColor(black)
            tvArrivalDate.setTextColor(black)
            tvDepartDate.setTextColor(black)
            tvArrivalAirport.setTextColor(black)
            tvAirline.setTextColor(black)
            ivHeaderIcon
                .setImageResource(R.drawable.ic_flight_black)
        }

        // The coroutine is tied to the fragment's lifecycle, not its view's. The image appears
        // only when the document has a non-empty local asset path; otherwise it is hidden.
        flight?.mapDocumentId?.let { documentId ->
            lifecycleScope.launch {
                val mapToLoad = galsatiaDatabase.documentDao().loadDocumentWithFile(documentId)?.asset?.localPath
                if (!mapToLoad.isNullOrEmpty()) {
                    mapImageView.visibility = View.VISIBLE
                    // Coil's loader queues the request and writes the image into mapImageView when
                    // it is ready.
                    mapImageView.context.imageLoader.enqueue(
                        ImageRequest.Builder(mapImageView.context).data(mapToLoad).target(mapImageView).build()
                    )
                } else {
                    mapImageView.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Nested rather than inner, so it keeps an explicit fragment reference to reach the private
     * disposables field.
     */
    class LastUpdateObserver(
        private val view: LastUpdateView,
        private val fragment: FlightDetailsFragment
    ) :
        SimpleSingleObserver<Itinerary>() {

        override fun onSubscribe(d: Disposable) {
            // Sharing the fragment's CompositeDisposable means onDestroyView also cancels this
            // query.
            fragment.disposables.add(d)
        }

        override fun onSuccess(itinerary: Itinerary) {
            view.showLastUpdate(itinerary.lastRefreshTimestamp)
        }
    }

    companion object {
        fun newInstance(
            itineraryId: Long,
            dbFlight: FlightEntity
        ): FlightDetailsFragment {
            return FlightDetailsFragment().apply {
                // Both keys must match what onCreateView reads. putSerializable requires
                // FlightEntity to be Serializable.
                arguments = Bundle().apply {
                    putLong("ITINERARY_ID_BUNDLE_KEY", itineraryId)
                    putSerializable("FLIGHT_PARCELABLE_BUNDLE_KEY", dbFlight)
                }
            }
        }
    }
}
