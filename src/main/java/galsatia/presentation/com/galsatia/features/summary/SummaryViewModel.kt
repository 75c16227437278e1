/*
 * Keeps two pieces of screen state in Compose state holders: the trip's days and a summary share
 * link. Each is filled by its own cancellable coroutine started through launchSafely from
 * MapViewModel, and a repository exception becomes an Error state instead of escaping the
 * coroutine. loadAll starts both loads, and day-detail requests go to the UI as one-off events on
 * a shared flow.
 */
package galsatia.presentation.com.galsatia.features.summary

import androidx.compose.runtime.mutableStateOf
import app.itinerary5.ImageLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.db.Itinerary
import app.itinerary.ItineraryRepository
import app.sync.ItinerarySyncManager
import app.summary.DayItem
import app.viewmodel.MapViewModel
import app.menu.ButtonType

class SummaryViewModel(
    private val galsatiaRepository: ItineraryRepository,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Each load cancels its previous job before starting, so an older, slower load cannot
     * overwrite a newer result.
     */
    private var loadTripJob: Job? = null
    private var loadSummaryJob: Job? = null

    private val _tripState = mutableStateOf<TripState>(TripState.Loaded())
    val tripState: TripState get() = _tripState.value

    private val _summaryState = mutableStateOf<SummaryState>(SummaryState.Idle)
    val summaryState: SummaryState get() = _summaryState.value

    // A buffer slot lets tryEmit hand the event to a collecting subscriber instead of failing.
    private val _events = MutableSharedFlow<SummaryEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<SummaryEvent> get() = _events

    fun loadTrip() {
        loadTripJob?.cancel()
        loadTripJob = launchSafely {
            try {
                val days = galsatiaRepository.buildTripInfo()
                setTripState(TripState.Loaded(days))
            } catch (e: Exception) {
                setTripState(TripState.Error(e))
            }
        }
    }

    fun loadSummary() {
        loadSummaryJob?.cancel()
        loadSummaryJob = launchSafely {
            try {
                // When buildShareLink returns null, the summary state is left as it was, for
                // example still Idle.
                galsatiaRepository.buildShareLink(ButtonType.SUMMARY)?.let { url ->
                    setSummaryState(SummaryState.Loaded(url))
                }
            } catch (e: Exception) {
                setSummaryState(SummaryState.Error(e))
            }
        }
    }

    fun loadAll() {
        loadTrip()
        loadSummary()
    }

    /**
     * The label lambda defaults to returning null and is handed to the repository unchanged.
     */
    fun logEvent(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> Any? = { null }) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    private fun setTripState(state: TripState) {
        _tripState.value = state
    }

    private fun setSummaryState(state: SummaryState) {
        _summaryState.value = state
    }

    /**
     * Emits a ShowDayDetails event.
     */
    fun sendDayEvent(day: DayItem, hideNumber: Boolean, hideDate: Boolean) {
        // The tryEmit result is ignored, and the flow has no replay, so an event sent while
        // nothing collects is not kept.
        _events.tryEmit(SummaryEvent.ShowDayDetails(day, hideNumber, hideDate))
    }
}
