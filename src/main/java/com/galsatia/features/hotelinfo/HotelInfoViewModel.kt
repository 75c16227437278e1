/*
 * Backs a hotel-info screen: it loads the hotel record and a screen title through the repository,
 * publishes them as LiveData, and turns user actions into one-shot events. Each load keeps its
 * Job, so a repeated call cancels the previous coroutine before it starts a new one, and only the
 * latest result is posted. openHotelMap reads the hotel already held in hotelLiveData, so it does
 * nothing until loadHotelInfo has posted a value with a location id.
 */
package com.galsatia.features.hotelinfo

import app.db.Itinerary
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import buttons.NestedItineraryListener
import app.itinerary5.ImageLoader
import app.itinerary.ItineraryRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map.markers.MapsLauncher
import models.HotelInfo
import app.resources.StyleIds
import app.sync.ItinerarySyncManager
import common.SchedulerProvider as SchedulersProvider
import common.Event as SingleEvent
import app.viewmodel.MapViewModel
import app.menu.ButtonType

internal class HotelInfoViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val mapActivityStarter: MapsLauncher,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository), NestedItineraryListener {

    /**
     * Handles to the in-flight loads; each one is replaced on every call so that the older
     * coroutine is cancelled first.
     */
    private var screenJob: Job? = null
    private var hotelJob: Job? = null

    private val _nameLiveData = MutableLiveData<String>()
    private val _hotelLiveData = MutableLiveData<HotelInfo?>()
    private val _eventsLiveData = MutableLiveData<SingleEvent<Event>>()

    val nameLiveData: LiveData<String>
        get() = _nameLiveData

    val hotelLiveData: LiveData<HotelInfo?>
        get() = _hotelLiveData

    val eventsLiveData: LiveData<SingleEvent<Event>>
        get() = _eventsLiveData

    fun loadHotelInfo() {
        hotelJob?.cancel()
        hotelJob = launchSafely(StyleIds.QUOKKA) {
            // The repository read runs on ioDispatcher, and the assignment happens after
            // withContext returns; a null result skips the assignment, so the last posted hotel
            // stays visible.
            withContext(ioDispatcher) { galsatiaRepository.loadFullTrip().value }?.apply {
                _hotelLiveData.value = this
            }
        }
    }

    fun loadScreenTitle(screen: ButtonType) {
        screenJob?.cancel()
        screenJob = launchSafely(StyleIds.QUOKKA) {
            // A null link is ignored, which keeps the previous title.
            galsatiaRepository.buildShareLink(screen)?.let { _nameLiveData.value = it }
        }
    }

    fun openHotelMap() {
        hotelLiveData.value?.locationId?.let { locationId ->
            viewModelScope.launch {
                when (val outcome = mapActivityStarter.openMaps()) {
                    // The location id is widened to Long for the event; an Error outcome goes out
                    // through the inherited error stream, with the message paired to a new
                    // Exception.
                    MapsLauncher.Outcome.OpenMaps -> _eventsLiveData.value = SingleEvent(Event.Map(locationId.toLong()))
                    is MapsLauncher.Outcome.Error -> mutableErrors.value = SingleEvent(outcome.message to Exception())
                }
            }
        }
    }

    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> String? = { null }) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    /**
     * Called through NestedItineraryListener; it forwards the id as a one-shot event for the
     * screen to act on.
     */
    override fun showNestedItinerary(nestedItineraryId: Long) {
        _eventsLiveData.value = SingleEvent(Event.NestedItineraryFeatures(nestedItineraryId))
    }

    sealed class Event {
        data class Map(val locationId: Long) : Event()

        data class NestedItineraryFeatures(val nestedItineraryId: Long) : Event()
    }
}
