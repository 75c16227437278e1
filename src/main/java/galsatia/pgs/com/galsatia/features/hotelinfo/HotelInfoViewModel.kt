/*
 * Loads a screen name and hotel details from the repository on the io scheduler and publishes them
 * on the main scheduler through read-only LiveData. Load failures go to one error stream as a
 * string resource paired with the throwable. Each loader disposes its previous subscription before
 * resubscribing, and onCleared disposes both. Address clicks and nested itinerary selections
 * become navigation events that the screen observes.
 */
package galsatia.pgs.com.galsatia.features.hotelinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.appex.galsatia.R
import kotlinx.coroutines.launch
import jk.MapActivityStarter
import ld.Disposable
import common.Event
import common.SchedulerProvider
import app.db.Itinerary
import ni.Screen
import pi.NestedItineraryListener
import app.stays.Hotel
import xh.GalsatiaRepository

class HotelInfoViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: GalsatiaRepository,
    private val mapActivityStarter: MapActivityStarter
) : ViewModel(), NestedItineraryListener {
    private var loadDisposable: Disposable? = null
    private var infoDisposable: Disposable? = null

    private val nameLiveData: MutableLiveData<String> = MutableLiveData()
    private val hotelLiveData: MutableLiveData<Hotel> = MutableLiveData()
    /**
     * Errors carry a string resource id for the message plus the cause; both loaders use
     * R.string.error_general_loading.
     */
    private val errorLiveData: MutableLiveData<Event<Pair<Int, Throwable>>> = MutableLiveData()
    private val navigationLiveData: MutableLiveData<Event<NavigationEvent>> = MutableLiveData()

    val errors: LiveData<Event<Pair<Int, Throwable>>> get() = errorLiveData
    val hotel: LiveData<Hotel> get() = hotelLiveData
    val name: LiveData<String> get() = nameLiveData
    val navigation: LiveData<Event<NavigationEvent>> get() = navigationLiveData

    fun loadScreenName(screen: Screen) {
        // Disposing first means only the most recent request can update the name.
        loadDisposable?.dispose()

        loadDisposable = galsatiaRepository.getScreenName(screen)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                // A null data field is skipped, so the last published name stays in place.
                it.data?.let { name ->
                    nameLiveData.value = name
                }
            }, {
                errorLiveData.value = Event(R.string.error_general_loading to it)
            })
    }

    fun loadHotel() {
        infoDisposable?.dispose()

        infoDisposable = galsatiaRepository.getHotelInfo()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                hotelLiveData.value = it
            }, {
                errorLiveData.value = Event(R.string.error_general_loading to it)
            })
    }

    fun onAddressClick() {
        // Acts only after loadHotel has published a hotel with a non-null locationId; otherwise
        // the click does nothing.
        hotel.value?.locationId?.toLong()?.let { id ->
            viewModelScope.launch {
                // Runs in viewModelScope, so the check is cancelled along with the ViewModel; only
                // the Found and Error results produce an event.
                when (val result = mapActivityStarter.checkAvailability()) {
                    MapActivityStarter.Result.Found -> {
                        navigationLiveData.value = Event(NavigationEvent.Map(id))
                    }
                    is MapActivityStarter.Result.Error -> {
                        // No real throwable exists here, so a bare Exception fills the pair
                        // alongside the result's own message resource.
                        errorLiveData.value = Event(result.messageRes to Exception())
                    }
                }
            }
        }
    }

    fun openWithLabel(
        placeId: Int,
        locationId: Int,
        label: (Itinerary) -> String? = { null }
    ) {
        // Passes straight to the repository; the default label yields null for every itinerary.
        galsatiaRepository.showMap(placeId, locationId, label)
    }

    override fun onNestedItinerarySelected(nestedItineraryId: Long) {
        navigationLiveData.value = Event(NavigationEvent.NestedItineraryFeatures(nestedItineraryId))
    }

    override fun onCleared() {
        super.onCleared()
        loadDisposable?.dispose()
        infoDisposable?.dispose()
    }

    sealed class NavigationEvent {
        data class Map(val locationId: Long) : NavigationEvent()
        data class NestedItineraryFeatures(val nestedItineraryId: Long) : NavigationEvent()
    }
}
