/*
 * Backs an itinerary detail screen by loading directory lists, share links and a directory item's
 * open target off the main thread and publishing them as LiveData for the UI to observe. Each
 * loader first cancels or disposes its previous request, so only the latest result is posted.
 * Failures in the Rx loads go to the inherited errors stream with the generic error id. onCleared
 * releases both Rx subscriptions.
 */
package app.ui.itinerary2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.Event
import common.SchedulerProvider as SchedulersProvider
import app.db.Itinerary
import app.itinerary.ItineraryLoader
import app.itinerary.ItineraryRepository
import app.itinerary5.ImageLoader
import app.resources.StyleIds
import app.sync.ItinerarySyncManager
import app.buttons.ButtonItem
import app.menu.ButtonType
import app.viewmodel.MapViewModel
import io.reactivex.rxjava3.disposables.Disposable
import items.DirectoryItem
import grouping.GroupKey
import items.resolveTarget
import items.OpenTarget
import kotlinx.coroutines.Job
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class ItineraryDetailViewModel(private val schedulersProvider: SchedulersProvider, private val galsatiaRepository: ItineraryRepository, private val directoriesRepository: ItineraryLoader, private val firebaseManager: FirebaseManager, glideLoader: ImageLoader, itineraryRepository: ItinerarySyncManager) : MapViewModel(glideLoader, itineraryRepository) {
    /**
     * Coroutine of the latest share-link request; each loadScreen call replaces it.
     */
    private var activeJob: Job? = null
    /**
     * Subscription of loadItinerary, kept so that a repeated call and onCleared can dispose it.
     */
    private var disposable: Disposable? = null
    private var directoryDisposable: Disposable? = null
    private val itineraryLiveData = MutableLiveData<String>()
    private val resultsLiveData = MutableLiveData<List<DirectoryItem>>()
    private val directoryLiveData = MutableLiveData<Event<OpenTarget>>()

    val results: LiveData<List<DirectoryItem>>
        get() = resultsLiveData

    val shareLink: LiveData<String>
        get() = itineraryLiveData

    val directoryTarget: LiveData<Event<OpenTarget>>
        get() = directoryLiveData

    /**
     * Fetches on the io scheduler and delivers on the main thread, because postResults sets the
     * LiveData value directly, which must happen on the main thread.
     */
    fun loadItinerary(itineraryId: Long) {
        disposable?.dispose()
        disposable = directoriesRepository.fetchDirectories(itineraryId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe({ postResults(it) }, { handleItineraryError(it) })
    }

    fun loadScreen(screen: ButtonType) {
        activeJob?.cancel()
        activeJob = launchSafely(StyleIds.genericError) {
            val link = galsatiaRepository.buildShareLink(screen)
            // A null link is ignored, so the last published link stays in place.
            if (link != null) {
                itineraryLiveData.value = link
            }
        }
    }

    fun selectDirectoryItem(directoryItem: DirectoryItem) {
        directoryDisposable?.dispose()
        // The buttons are combined with the tapped item inside map, before observeOn, so the
        // combination runs on the io scheduler.
        directoryDisposable = directoriesRepository.fetchActivities(directoryItem.itemId, directoryItem.itineraryId)
            .map { combineDirectoryItem(directoryItem, it) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe({ postDirectory(it) }, { handleDirectoryError(it) })
    }

    fun sendAnalyticsEvent(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary) -> String? = { null },
        value: Long? = null
    ) {
        // label is applied only when the manager passes a non-null itinerary; otherwise the
        // event's label is null.
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label) }
    }

    private fun postResults(list: List<DirectoryItem>) {
        resultsLiveData.value = list
    }

    private fun handleItineraryError(e: Throwable) {
        errors.value = Event(StyleIds.genericError to e)
    }

    private fun combineDirectoryItem(directoryItem: DirectoryItem, buttons: List<ButtonItem>): GroupKey = GroupKey(directoryItem, buttons)

    private fun postDirectory(key: GroupKey) {
        directoryLiveData.value = Event(key.resolveTarget())
    }

    private fun handleDirectoryError(e: Throwable) {
        errors.value = Event(StyleIds.genericError to e)
    }

    /**
     * Disposes pending subscriptions so their callbacks no longer write to LiveData after the
     * ViewModel is gone.
     */
    public override fun onCleared() {
        disposable?.dispose()
        directoryDisposable?.dispose()
        super.onCleared()
    }
}
