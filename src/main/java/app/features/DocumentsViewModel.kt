/*
 * Loads an itinerary's details from the repository and exposes the resulting feature sections to
 * the UI as LiveData. Failures are sent through a separate error LiveData. Only one subscription
 * is kept at a time, and both load and onCleared call c on it first.
 */
package app.features

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.Event
import common.SchedulerProvider as SchedulersProvider
import app.itinerary.FeaturesSection
import app.itinerary.ItineraryRepository
import app.resources.StyleIds
import vk.c_2

class DocumentsViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository
) : ViewModel() {

    private var subscription: c_2? = null

    private val _sections = MutableLiveData<List<FeaturesSection>>()
    private val _error = MutableLiveData<Event<Pair<Int, Throwable>>>()

    val error: LiveData<Event<Pair<Int, Throwable>>> get() = _error
    val sections: LiveData<List<FeaturesSection>> get() = _sections

    override fun onCleared() {
        super.onCleared()
        subscription?.c()
    }

    fun load(itineraryId: Long) {
        subscription?.c()
        // The provider's io and ui schedulers are passed in that order. The first callback takes
        // the section list and the second takes the error.
        subscription = galsatiaRepository.loadDetailsSingle(itineraryId)
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .w({
                _sections.q(it)
            }) {
                // The error is paired with the errorMessage style id and wrapped in an Event, so
                // observers receive both together.
                _error.q(Event(StyleIds.errorMessage to it))
            }
    }
}
