/*
 * Loads a screen title and the gallery pictures from the repository, running the work on the io
 * scheduler and handling results on the main one. It exposes them, with selection and error
 * events, as read-only LiveData. Each load keeps its subscription, so a repeat call disposes the
 * previous one first, and onCleared disposes both. Failures from either load go to errorEvents,
 * paired with the general loading error string.
 */
package galsatia.pgs.com.galsatia.features.gallery.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import common.Resource
import gallery.GalleryPicture
import ld.Disposable
import app.db.Itinerary
import navigation.Screen
import repository.GalsatiaRepository
import common.Event
import common.SchedulerProvider

class GalleryViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: GalsatiaRepository
) : ViewModel() {

    private val titleData = MutableLiveData<String>()
    private val picturesData = MutableLiveData<List<GalleryPicture>>()
    private val pictureSelection = MutableLiveData<Event<GalleryPicture>>()
    private val errorEvents = MutableLiveData<Event<Pair<Int?, Throwable>>>()

    private var pendingScreenJob: Disposable? = null
    private var pendingPicturesJob: Disposable? = null

    /**
     * Plain state for the UI: selectPicture does not set it, and clearSelection only resets it to
     * null.
     */
    var selectedPicture: GalleryPicture? = null

    val errorLiveData: LiveData<Event<Pair<Int?, Throwable>>>
        get() = errorEvents

    val picturesLiveData: LiveData<List<GalleryPicture>>
        get() = picturesData

    val titleLiveData: LiveData<String>
        get() = titleData

    val pictureSelectionLiveData: LiveData<Event<GalleryPicture>>
        get() = pictureSelection

    /**
     * Forwards straight to the repository and keeps no result here; the default mapper gives a
     * null label for every itinerary.
     */
    fun loadLabelled(page: Int, size: Int, labelMapper: (Itinerary) -> String? = { null }) {
        galsatiaRepository.loadLabelled(page, size, labelMapper)
    }

    fun loadScreenTitle(screen: Screen) {
        // Dispose the earlier title subscription so only the latest screen's title reaches
        // titleData.
        pendingScreenJob?.dispose()
        val titleListener = { result: Resource<String> ->
            val title = result.value
            if (title != null) {
                titleData.p(title)
            }
        }
        val errorListener = { error: Throwable -> errorEvents.p(Event(R.string.error_general_loading to error)) }
        pendingScreenJob = galsatiaRepository
            .getScreenTitle(screen)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe(titleListener, errorListener)
    }

    fun loadPictures() {
        // Same replace-the-previous rule as loadScreenTitle, applied to the picture list.
        pendingPicturesJob?.dispose()
        val picturesListener = { pictures: List<GalleryPicture> -> picturesData.p(pictures) }
        val errorListener = { error: Throwable -> errorEvents.p(Event(R.string.error_general_loading to error)) }
        pendingPicturesJob = galsatiaRepository
            .getGalleryPictures()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe(picturesListener, errorListener)
    }

    fun selectPicture(galleryPicture: GalleryPicture) {
        // Only emits the selection; selectedPicture is left unchanged.
        pictureSelection.p(Event(galleryPicture))
    }

    fun clearSelection() {
        selectedPicture = null
    }

    override fun onCleared() {
        super.onCleared()

        // Either job may still be null if its load was never started, hence the safe calls.
        pendingScreenJob?.dispose()
        pendingPicturesJob?.dispose()
    }
}
