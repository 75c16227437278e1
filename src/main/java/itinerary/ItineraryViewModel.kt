package itinerary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.viewmodel.MapViewModel
import app.viewmodel.Screen
import app.itinerary5.ImageLoader
import app.sync.ItinerarySyncManager
import app.itinerary.ItineraryLoader
import app.itinerary.ItineraryRepository
import items.DailyActivityItem
import items.ItemRouter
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
    private var itemSubscription: vk.c_2? = null

    /**
     * Keyed by the position that getPointId reads.
     */
    private val atmosphereData = MutableLiveData<Map<Int, List<DailyActivityItem>>>()
    private val content = MutableLiveData<String>()
    private val headerData = MutableLiveData<Event>()
    private val navigation = MutableLiveData<Event>()
    fun getId(): LiveData<Map<Int, List<DailyActivityItem>>> {
        return atmosphereData
    }

    /**
     * Null before the first load, or for a position with no entry.
     */
    fun getPointId(pos: Int): List<DailyActivityItem>? {
        return atmosphereData.value?.get(pos)
    }

    fun loadData() {
        // Cancelling the previous load keeps a slower, older result from posting over a newer one.
        loadJob?.cancel()
        loadJob = launchSafely {
            directoriesRepository.loadDailyActivities()
                .y(schedulers.io())
                .t(schedulers.main())
                .w({ atmosphereData.postValue(it) },
                    { mutableErrors.postValue(Event(R.string.general_error to it)) })
        }
    }

    fun getItineraryData(): LiveData<Event> {
        return headerData
    }

    fun getNavigation(): LiveData<Event> {
        return navigation
    }

    fun getContent(): LiveData<String> {
        return content
    }

    /**
     * Loads the value for the given screen and publishes it when one is found.
     */
    fun loadScreen(screen: Screen) {
        // Only the latest screen request may publish. A null share link publishes nothing, so
        // content keeps its last value.
        screenJob?.cancel()
        screenJob = launchSafely(R.string.general_error) {
            galsatiaRepository.buildShareLink(screen)
                    ?.let { directory ->
                        content.postValue(directory)
                    }
        }
    }

    fun loadItem(item: DailyActivityItem) {
        itemSubscription?.c()
        // The tapped item is paired with its fetched entries before the navigation target is
        // resolved.
        itemSubscription = directoriesRepository.fetchActivities(item.itineraryId, item.id)
                .s { entries -> item to entries }
                .y(schedulers.io())
                .t(schedulers.main())
                .w({ navigation.postValue(Event(ItemRouter.resolveTarget(it))) },
                    { mutableErrors.postValue(Event(R.string.general_error to it)) })
    }

    /**
     * By default the label lambda returns null and value is null.
     */
    fun logEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> String? = { null }, value: Long? = null) {
        firebaseManager.trackEvent(categoryResId, actionResId, label, value)
    }

    fun emitEmptyState() {
        // Uses setValue, so this must run on the main thread. 2 and 1 are the header codes
        // observers compare against.
        headerData.value = Event(2)
    }

    fun emitContentState() {
        headerData.value = Event(1)
    }

    override fun onCleared() {
        itemSubscription?.c()
        super.onCleared()
    }

}
