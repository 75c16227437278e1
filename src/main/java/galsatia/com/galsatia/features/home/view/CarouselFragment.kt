/*
 * Shows the current trip's stays as a horizontal list built in code, without a layout file. Each
 * emission of homeViewModel.mainItineraryData replaces the adapter with one over the carousel
 * itineraries that are Itinerary instances. A tap on a row asks itinerariesViewModel to open that
 * stay by its reference number. A gesture detector on the list calls the host's swipe-down
 * callback when a fling runs mostly downward. The host-facing methods act only through list, so
 * they do nothing before the view exists or after onDestroyView clears it.
 */
package galsatia.com.galsatia.features.home.view

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.Itinerary
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

/**
 * The stays of the current trip, side by side in the home screen's top panel; a tap opens one, a
 * downward fling pulls the details panel down.
 */
class CarouselFragment : Fragment() {

    private val homeViewModel: HomeViewModel by activityViewModels()
    private val itinerariesViewModel: ItinerariesViewModel by activityViewModels()
    private var list: RecyclerView? = null
    /**
     * Set by the host through setOnSwipeDownListener; while it is null, a downward fling is still
     * consumed but does nothing.
     */
    private var onSwipeDown: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    // Android's y axis points down, so only a downward fling that is faster
                    // vertically than horizontally passes. Example: velocityY 1200 with velocityX
                    // 300 fires the callback; velocityY -1200, an upward fling, returns false;
                    // equal speeds also return false.
                    if (velocityY <= Math.abs(velocityX)) return false
                    onSwipeDown?.invoke()
                    return true
                }
            })
            // Events the detector reports as handled, such as a downward fling, are consumed and
            // do not reach the list's own touch handling.
            setOnTouchListener { _, event -> detector.onTouchEvent(event) }
            list = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle, so the observer stops when the view is destroyed. A null
        // carousel list gives an empty carousel, and elements that are not Itinerary are dropped.
        homeViewModel.mainItineraryData.observe(viewLifecycleOwner) { data ->
            list?.adapter = StayAdapter(data.carouselItineraries.orEmpty().filterIsInstance<Itinerary>())
        }
    }

    /** Shows the first stay again. */
    fun prepare() {
        // No effect if called before onCreateView or after onDestroyView, while list is null.
        list?.scrollToPosition(0)
    }

    fun setOnSwipeDownListener(listener: () -> Unit) {
        onSwipeDown = listener
    }

    /** The details panel covers the carousel, so it hides. */
    fun onPanelCollapsed() {
        // Only hides the list; the adapter and the scroll position are kept for onPanelExpanded.
        list?.visibility = View.GONE
    }

    fun onPanelExpanded() {
        list?.visibility = View.VISIBLE
    }

    /** Keeps the stays below the status bar. */
    fun setTopOffset(offset: Int) {
        // Sets all four paddings, so any left, right or bottom padding is reset to 0.
        list?.setPadding(0, offset, 0, 0)
    }

    override fun onDestroyView() {
        // Drops the reference to the destroyed view, so later host calls on this fragment become
        // no-ops instead of touching a detached list.
        list = null
        super.onDestroyView()
    }

    private inner class StayAdapter(private val stays: List<Itinerary>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 16, 32, 16) }) {}

        override fun getItemCount() = stays.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val stay = stays[position]
            (holder.itemView as TextView).apply {
                // The label falls back to the reference number when the stay has no destination.
                text = stay.destination ?: stay.refNumber
                // Reads stay.refNumber when the row is tapped, from the list this adapter was
                // built with.
                setOnClickListener { itinerariesViewModel.openItineraryByRefCode(stay.refNumber, null) }
            }
        }
    }
}
