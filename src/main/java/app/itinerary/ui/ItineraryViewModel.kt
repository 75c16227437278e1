/*
 * Holds the state behind an itinerary screen: a gallery list and a screen title loaded from the
 * repository, plus a picture selection posted as an Event. Each load runs through launchSafely
 * with a generic error style. Before a new load starts, the previous job of the same kind is
 * cancelled, so an earlier load is not left running beside the new one. The currently selected
 * picture is kept in a plain field, apart from the observable selection.
 */
package app.itinerary.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.db.Itinerary
import app.itinerary5.ImageLoader
import app.itinerary.ItineraryRepository
import app.menu.ButtonType
import model.Image2
import app.resources.StyleIds
import common.Event
import common.SchedulerProvider as SchedulersProvider
import app.sync.ItinerarySyncManager
import app.viewmodel.MapViewModel
import kotlinx.coroutines.Job

class ItineraryViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {

    private val screenTitle = MutableLiveData<String>()
    private val galleryPictures = MutableLiveData<List<Image2>>()
    private val pictureSelection = MutableLiveData<Event<Image2>>()
    private var galleryJob: Job? = null
    private var titleJob: Job? = null

    fun getGalleryPictures(): LiveData<List<Image2>> = galleryPictures

    fun getScreenTitle(): LiveData<String> = screenTitle

    fun getPictureSelection(): LiveData<Event<Image2>> = pictureSelection

    fun loadGalleryPictures() {
        galleryJob?.cancel()
        galleryJob = launchSafely(StyleIds.genericError) {
            galleryPictures.value = galsatiaRepository.loadTripList()
        }
    }

    fun loadScreenTitle(screen: ButtonType) {
        titleJob?.cancel()
        titleJob = launchSafely(StyleIds.genericError) {
            // A null link leaves the current title unchanged rather than clearing it.
            galsatiaRepository.buildShareLink(screen)?.let {
                screenTitle.value = it
            }
        }
    }

    fun selectPicture(galleryPicture: Image2) {
        // LiveData.setValue must run on the main thread. Each call wraps the picture in a new
        // Event, even when the same picture is selected again.
        pictureSelection.value = Event(galleryPicture)
    }

    fun trackEvent(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary?) -> Any? = NullMapper
    ) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    /**
     * Not observable. It changes only through the setter and clear method below, and it lasts as
     * long as this ViewModel.
     */
    private var selectedPicture: Image2? = null

    fun setSelectedPicture(picture: Image2?) {
        selectedPicture = picture
    }

    fun clearSelectedPicture() {
        selectedPicture = null
    }

    fun getSelectedPicture(): Image2? = selectedPicture

    /**
     * Default label mapper for trackEvent. It returns null for any itinerary, including a null
     * one.
     */
    object NullMapper : (Itinerary?) -> Nothing? {
        override fun invoke(itinerary: Itinerary?): Nothing? = null
    }
}
