/*
 * Shows the flights of one itinerary, or of one of its days, read from the app database with
 * RxJava on the io scheduler and delivered on the main thread. newInstance puts the itinerary id
 * and day number in the arguments. reloadFlights reads them on each call, so it can be called
 * again to refresh. Results go to the private adapter and, when non-empty, to a host activity that
 * implements Listener; taps go to that host too. Subscriptions live in a CompositeDisposable that
 * is cleared when the view is destroyed.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flight.FlightEntity
import app.flight.toFlightTimings
import app.ui.ScreenContext
import base.BaseFragment
import galsatia.pgs.com.galsatia.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import logging.LoggerImpl

/** The flights of the current itinerary, or of one of its days, as a list; a tap opens a flight. */
class FlightsListFragment : BaseFragment() {

    /** The host screen: it opens a tapped flight and lays out each non-empty list it is given. */
    interface Listener {
        fun onFlightClick(flight: FlightEntity)
        fun showFlights(flights: List<FlightEntity>)
    }

    private val disposables = CompositeDisposable()
    /**
     * The host is looked up at each tap, so the adapter, created with the fragment, follows
     * whichever activity is attached; a host that isn't a Listener ignores taps.
     */
    private val adapter = FlightsAdapter { (activity as? Listener)?.onFlightClick(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.list, container, false)
        view.findViewById<RecyclerView>(R.id.listRecycler).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        // The query starts before the view is returned, and rows appear when the result reaches
        // the main thread.
        reloadFlights()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the pending subscriptions but leaves the container usable, so a view
        // created again can subscribe again.
        disposables.clear()
    }

    /** Reads the flights again from the database: all of the itinerary's, or those of the given day. */
    fun reloadFlights() {
        val itineraryId = requireArguments().getLong(ITINERARY_ID_KEY)
        // -1 is both the default when the key is absent and the value that selects all flights.
        val dayNumber = requireArguments().getInt(DAY_NUMBER_KEY, -1)
        // The host activity must implement ScreenContext, or this cast throws.
        val flightDao = (requireActivity() as ScreenContext).graph.database.flightDao()
        val flights = if (dayNumber == -1) flightDao.listForecastsAsync(itineraryId)
            else flightDao.forecastSingle(itineraryId, dayNumber)
        disposables.add(flights
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                adapter.submit(list)
                // An empty result still clears the list but doesn't reach the host.
                if (list.isNotEmpty()) (activity as? Listener)?.showFlights(list)
            }, { LoggerImpl.logError(it) }))
    }

    private class FlightsAdapter(private val onClick: (FlightEntity) -> Unit) :
        RecyclerView.Adapter<FlightsAdapter.Holder>() {
        private var flights: List<FlightEntity> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.itemTitle)
            val value: TextView = view.findViewById(R.id.itemValue)
        }

        fun submit(list: List<FlightEntity>) {
            flights = list
            // Every row is redrawn after each submit; no diff is computed.
            notifyDataSetChanged()
        }

        override fun getItemCount() = flights.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_row, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val flight = flights[position]
            holder.title.text = "${flight.flightNumber} ${flight.departureCityName} - ${flight.arrivalCityName}"
            // Uses the locale's short date-time style for the scheduled departure.
            holder.value.text = flight.toFlightTimings().departureScheduledDateTime
                .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
            // The listener is set again on each bind because holders are recycled across
            // positions.
            holder.itemView.setOnClickListener { onClick(flight) }
        }
    }

    companion object {
        private const val ITINERARY_ID_KEY = "ITINERARY_ID_KEY"
        private const val DAY_NUMBER_KEY = "DAY_NUMBER_KEY"

        /** [dayNumber] -1 lists all the itinerary's flights. */
        fun newInstance(itineraryId: Long, dayNumber: Int) = FlightsListFragment().apply {
            arguments = Bundle().apply {
                putLong(ITINERARY_ID_KEY, itineraryId)
                putInt(DAY_NUMBER_KEY, dayNumber)
            }
        }
    }
}
