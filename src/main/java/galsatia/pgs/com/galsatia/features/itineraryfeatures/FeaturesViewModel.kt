/*
 * Loads the features for an id from GalsatiaRepository and exposes them, or a loading error, as
 * LiveData that is read-only to callers.
 */
package galsatia.pgs.com.galsatia.features.itineraryfeatures

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import common.Event
import common.SchedulerProvider
import ld.c_2
import repository.Feature
import repository.GalsatiaRepository

class FeaturesViewModel(private val schedulersProvider: SchedulerProvider,
                        private val galsatiaRepository: GalsatiaRepository) : ViewModel() {

    /**
     * Declared as LiveData so observers cannot write to it. The class casts it back to
     * MutableLiveData to set values.
     */
    val features: LiveData<List<Feature>> = MutableLiveData<List<Feature>>()
    val errorEvent: LiveData<Event<Pair<Int, Throwable>>> = MutableLiveData<Event<Pair<Int, Throwable>>>()
    private var disposable: c_2? = null

    override fun onCleared() {
        super.onCleared()
        disposable?.d()
    }

    fun onScreenShown(id: Long) {
        // Calls d() on any earlier chain before building a new one, so repeated calls keep only
        // the latest handle.
        disposable?.d()
        disposable = galsatiaRepository
            .getFeatures(id)
            .y(schedulersProvider.background())
            .t(schedulersProvider.main())
            .w(
                { (features as MutableLiveData).value = it },
                { (errorEvent as MutableLiveData).value = Event(R.string.error_general_loading to it) }
            )
    }

}
