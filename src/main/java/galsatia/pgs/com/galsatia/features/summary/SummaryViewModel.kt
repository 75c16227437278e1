/*
 * Exposes three LiveData streams to a summary screen: summary days, screen text, and one-shot day
 * toggle events. loadSummary and loadScreen each request data from GalsatiaRepository. Each keeps
 * the returned handle in its own field and writes Loaded or Error into the matching state.
 * onCleared calls d() on both stored handles. toggleDay and openLabel load nothing: the first
 * wraps the toggle in an Event, and the second passes its arguments straight to the repository's
 * trackEvent.
 */
package galsatia.pgs.com.galsatia.features.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.Event
import common.SchedulerProvider
import day.Day
import ld.c
import app.db.Itinerary
import repository.GalsatiaRepository
import screens.Screen
import galsatia.pgs.com.galsatia.features.summary.SummaryStates.DayEventsState
import galsatia.pgs.com.galsatia.features.summary.SummaryStates.ScreenState
import galsatia.pgs.com.galsatia.features.summary.SummaryStates.SummaryState

internal class SummaryViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: GalsatiaRepository
) : ViewModel() {
    private var summaryDisposable: c? = null
    private var screenDisposable: c? = null

    private val summaryState: MutableLiveData<SummaryState> = MutableLiveData()
    val summaryLiveData: LiveData<SummaryState>
        get() = summaryState

    private val screenState: MutableLiveData<ScreenState> = MutableLiveData()
    val screenLiveData: LiveData<ScreenState>
        get() = screenState

    private val dayEvents: MutableLiveData<Event<DayEventsState>> = MutableLiveData() // Use LiveData with One Time Events
    val dayEventsLiveData: LiveData<Event<DayEventsState>>
        get() = dayEvents

    override fun onCleared() {
        super.onCleared()

        summaryDisposable?.d()
        screenDisposable?.d()
    }

    fun toggleDay(day: Day, expanded: Boolean) {
        dayEvents.value = Event(DayEventsState.ToggleDay(day, expanded))
    }

    fun loadSummary() {
        // d() is called on any earlier handle before the field is overwritten, so only the latest
        // request stays referenced. On the first call the field is null and this step is skipped.
        summaryDisposable?.d()
        summaryDisposable = galsatiaRepository.getSummaryDays()
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .w({
                // The repository delivers a pair, and its first and second values become the two
                // Loaded arguments in that order.
                summaryState.value = SummaryState.Loaded(it.first, it.second)
            }, {
                summaryState.value = SummaryState.Error(it)
            })
    }

    fun loadScreen(screen: Screen) {
        screenDisposable?.d()
        screenDisposable = galsatiaRepository.getScreenText(screen)
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .w({
                // A result whose value is null writes nothing, so screenState keeps what it held
                // before: an earlier Loaded, an Error, or no value at all.
                it.value?.let { screen ->
                    screenState.value = ScreenState.Loaded(screen)
                }
            }, {
                screenState.value = ScreenState.Error(it)
            })
    }

    /**
     * The default extractor returns null for every Itinerary, so a caller must pass its own
     * function to supply a label.
     */
    fun openLabel(latitude: Int, longitude: Int, labelExtractFunction: (Itinerary) -> String? = { null }) {
        galsatiaRepository.trackEvent(latitude, longitude, labelExtractFunction)
    }
}
