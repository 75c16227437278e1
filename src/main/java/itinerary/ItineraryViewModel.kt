/*
 * A view model that loads daily activity items into a map keyed by position, turns a chosen item
 * into a navigation target, fetches a text value for a screen, and passes analytics calls on to
 * FirebaseManager. The Rx chains run on the io scheduler and deliver on main. Their errors reach
 * the inherited mutableErrors as an Event pairing R.string.general_error with the throwable. Each
 * loader cancels or disposes its previous run before starting a new one, and onCleared disposes
 * both Rx subscriptions.
 */
package itinerary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.viewmodel.MapViewModel
import app.menu.ButtonType
import app.itinerary5.ImageLoader
import app.sync.ItinerarySyncManager
import app.itinerary.ItineraryLoader
import app.itinerary.ItineraryRepository
import items.DailyActivityItem
import grouping.GroupKey
import items.resolveTarget
import items.OpenTarget
import io.reactivex.rxjava3.disposables.Disposable
import app.db.Itinerary
import common.SchedulerProvider as SchedulersProvider
import common.Event
import kotlinx.coroutines.Job

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class ItineraryViewModel(
    schedulersProvider: SchedulersProvider,
    private val directoriesRepository: ItineraryLoader,
    private val galsatiaRepository: ItineraryRepository,
    private val firebaseManager: FirebaseManager,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {

    companion object

    private val schedulers = schedulersProvider

    private var loadJob: Job? = null
    private var screenJob: Job? = null
    /**
     * Both disposables are kept so that a repeated call or onCleared can stop the Rx chain that is
     * still running.
     */
    private var itemSubscription: Disposable? = null
    private var loadSubscription: Disposable? = null

    /**
     * Keyed by the position that getItemsForPosition reads.
     */
    private val atmosphereData = MutableLiveData<Map<Int, List<DailyActivityItem>>>()
    /**
     * Holds the last non-null string from buildShareLink. A null result leaves the old value in
     * place.
     */
    private val content = MutableLiveData<String>()
    /**
     * One-shot codes: showContent sends 1 and showEmptyState sends 2.
     */
    private val headerData = MutableLiveData<Event<Int>>()
    private val navigation = MutableLiveData<Event<OpenTarget>>()
    val mapLiveData: LiveData<Map<Int, List<DailyActivityItem>>>
        get() = atmosphereData

    /**
     * Returns null if nothing has loaded yet or if the map has no entry for pos.
     */
    fun getItemsForPosition(pos: Int): List<DailyActivityItem>? {
        return atmosphereData.value?.get(pos)
    }

    fun loadData() {
        // Cancelling the previous load and disposing its subscription keeps a slower, older
        // result from posting over a newer one.
        loadJob?.cancel()
        loadSubscription?.dispose()
        // The subscription is stored in its own field so it can be disposed apart from the job
        // that created it.
        loadJob = launchSafely {
            loadSubscription = directoriesRepository.loadDailyActivities()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribe({ atmosphereData.postValue(it) },
                    { mutableErrors.postValue(Event(R.string.general_error to it)) })
        }
    }

    val eventLiveData: LiveData<Event<Int>>
        get() = headerData

    val resultLiveData: LiveData<Event<OpenTarget>>
        get() = navigation

    val textLiveData: LiveData<String>
        get() = content

    /**
     * Loads the value for the given screen and publishes it when one is found.
     */
    fun loadScreen(screen: ButtonType) {
        screenJob?.cancel()
        // If buildShareLink returns null, nothing is posted and observers of textLiveData see no
        // change.
        screenJob = launchSafely(R.string.general_error) {
            galsatiaRepository.buildShareLink(screen)
                    ?.let { directory ->
                        content.postValue(directory)
                    }
        }
    }

    fun loadItem(item: DailyActivityItem) {
        // Disposing first means that only the most recently requested item can post a navigation
        // event.
        itemSubscription?.dispose()
        itemSubscription = directoriesRepository.fetchActivities(item.itemId, item.itineraryId)
                .map { entries -> GroupKey(item, entries) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribe({ navigation.postValue(Event(it.resolveTarget())) },
                    { mutableErrors.postValue(Event(R.string.general_error to it)) })
    }

    /**
     * By default the label lambda returns null for every itinerary.
     */
    fun logEvent(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> String? = { null }) {
        firebaseManager.logEvent(categoryResId, actionResId, label)
    }

    /** Records that the screen named by the string resources was shown. */
    fun trackScreen(screenName: Int, screenClass: Int) {
        // The third argument is always null here.
        firebaseManager.trackScreen(screenName, screenClass, null)
    }

    fun showEmptyState() {
        // This uses setValue rather than postValue, so it must be called on the main thread.
        headerData.value = Event(2)
    }

    fun showContent() {
        headerData.value = Event(1)
    }

    override fun onCleared() {
        itemSubscription?.dispose()
        loadSubscription?.dispose()
        super.onCleared()
    }

}
