/*
 * Runs directory searches within the current trip and publishes the results and the item the user
 * selects as LiveData. fetchItineraryId loads the trip id. Until that load completes, or after
 * reset, searches run with -1. Each search replaces the previous subscription, so only the latest
 * query posts results.
 */
package app.ui.itinerary2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.Event
import common.SchedulerProvider as SchedulersProvider
import app.itinerary.ItineraryLoader
import app.itinerary.ItineraryRepository
import app.itinerary5.ImageLoader
import app.resources.StyleIds
import app.sync.ItinerarySyncManager
import app.viewmodel.MapViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import items.DirectoryItem

class ItinerarySearchViewModel(private val schedulersProvider: SchedulersProvider, private val directoriesRepository: ItineraryLoader, private val galsatiaRepository: ItineraryRepository, glideLoader: ImageLoader, itineraryRepository: ItinerarySyncManager) : MapViewModel(glideLoader, itineraryRepository) {
    var title: String? = null
    var searchCriteria = ""
        private set
    /**
     * -1 means no trip has been loaded yet; search passes it on unchanged.
     */
    private var itineraryId: Long = -1
    private val resultsLiveData = MutableLiveData<List<DirectoryItem>>()
    private val selectedItemLiveData = MutableLiveData<Event<DirectoryItem>>()
    private var searchDisposable = CompositeDisposable()

    val results: LiveData<List<DirectoryItem>>
        get() = resultsLiveData

    val selectedItem: LiveData<Event<DirectoryItem>>
        get() = selectedItemLiveData

    fun fetchItineraryId() {
        // Not tracked, so two calls start two loads, and whichever finishes last sets the id.
        launchSafely(StyleIds.genericError) { itineraryId = galsatiaRepository.loadCurrentTrip().id }
    }

    fun selectItem(item: DirectoryItem) {
        selectedItemLiveData.value = Event(item)
    }

    fun reset() {
        searchCriteria = ""
        itineraryId = -1
    }

    /**
     * An earlier search still running is disposed, so only the latest search posts results.
     */
    fun search(criteria: String) {
        searchCriteria = criteria
        // Uses clear rather than dispose so the composite still accepts the add that follows.
        searchDisposable.clear()
        searchDisposable.add(
            directoriesRepository.searchAsync(itineraryId, criteria)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
                .subscribe({ postResults(it) }, { handleError(it) })
        )
    }

    private fun postResults(list: List<DirectoryItem>) {
        resultsLiveData.value = list
    }

    private fun handleError(e: Throwable) {
        errors.value = Event(StyleIds.genericError to e)
    }

    public override fun onCleared() {
        // Unlike clear, dispose also rejects any later additions.
        searchDisposable.dispose()
        super.onCleared()
    }
}
