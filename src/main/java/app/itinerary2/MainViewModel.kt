/*
 * Backs a screen that shows a grouped message list, an itinerary count, a loading flag, a screen
 * title and a search or menu button whose visibility and label depend on repository data. Each
 * public method starts one request through the repositories, using RxJava streams or coroutines,
 * and publishes the result or an error through LiveData. Most methods first cancel or dispose the
 * handle they stored on the previous call, so only the newest request of each kind writes its
 * result. The button state in stateLiveData is written by search, updateSearchState and loadMenu,
 * and InProgress blocks the updates made by updateSearchState. loadInitial and refresh are the
 * entry points that start these loads in groups.
 */
package app.itinerary2

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.ConnectivityUtils
import autoopen.AutoOpenMode
import common.Event
import common.SchedulerProvider as SchedulersProvider
import app.db.Itinerary
import app.db.DbMenuButton
import app.itinerary.ItineraryRepository
import main.ItineraryData
import app.itinerary4.ItineraryManager
import app.itinerary5.ImageLoader
import app.itinerary5.TimeProvider
import app.itinerary5.isButtonActive
import app.resources.StyleIds
import app.stays.Message2
import app.stays.MessagingThread
import app.sync.ItinerarySyncManager
import app.viewmodel.MapViewModel
import app.menu.ButtonType
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import galsatia.pgs.com.galsatia.utils.TimeMath
import io.reactivex.rxjava3.disposables.Disposable

class MainViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val mainRepository: ItineraryManager,
    private val connectivityUtils: ConnectivityUtils,
    private val timeProvider: TimeProvider,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Holds the Rx subscription created inside searchJob, so search can dispose both the job and
     * the subscription before starting again, and onCleared can dispose it.
     */
    private var pendingDisposable: Disposable? = null
    /**
     * Each Job or Disposable field below belongs to one method, which cancels or disposes it
     * before storing a new one.
     */
    private var screenJob: Job? = null
    private var observeJob: Job? = null
    private var searchJob: Job? = null

    private var listDisposable: Disposable? = null
    private var itineraryDisposable: Disposable? = null
    private var delayedJob: Job? = null
    private var debounceJob: Job? = null
    private var resolveJob: Job? = null
    private var countDisposable: Disposable? = null
    private var loadJob: Job? = null
    private val mutableTitleLiveData = MutableLiveData<String>()
    val titleLiveData: LiveData<String> get() = mutableTitleLiveData

    /**
     * The first value is the day-grouped list of separators and message items, and the second is
     * passed through unchanged from buildRefRoute.
     */
    private val mutableItineraryDataLiveData = MutableLiveData<Pair<List<Any>, Any?>>()
    val itineraryDataLiveData: LiveData<Pair<List<Any>, Any?>> get() = mutableItineraryDataLiveData

    /**
     * Shared by search, updateSearchState and loadMenu; while it is InProgress, updateSearchState
     * leaves it unchanged.
     */
    private val mutableStateLiveData = MutableLiveData<VisibilityState>()
    val stateLiveData: LiveData<VisibilityState> get() = mutableStateLiveData

    private val mutableNameLiveData = MutableLiveData<String>()
    val nameLiveData: LiveData<String> get() = mutableNameLiveData

    private val mutableItineraryListLiveData = MutableLiveData<List<MessagingThread>>()
    val itineraryListLiveData: LiveData<List<MessagingThread>> get() = mutableItineraryListLiveData
    /**
     * Posted when the requested itinerary matches the stored one, while otherDayLiveData carries
     * the requested id and name otherwise.
     */
    private val mutableCurrentDayLiveData = MutableLiveData<Event<Long>>()
    val currentDayLiveData: LiveData<Event<Long>> get() = mutableCurrentDayLiveData
    private val mutableOtherDayLiveData = MutableLiveData<Event<Pair<Long, String>>>()
    val otherDayLiveData: LiveData<Event<Pair<Long, String>>> get() = mutableOtherDayLiveData
    private val mutableTickLiveData = MutableLiveData<Event<Long>>()
    val tickLiveData: LiveData<Event<Long>> get() = mutableTickLiveData

    private val mutableCountLiveData = MutableLiveData<Int>()
    val countLiveData: LiveData<Int> get() = mutableCountLiveData
    private val mutableLoadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> get() = mutableLoadingLiveData

    fun search(text: String) {
        // Connectivity is checked before anything else, so an offline call only posts the error,
        // even for blank text.
        if (!connectivityUtils.isConnected()) {
            mutableErrors.value = Event(StyleIds.noConnection to null)
            return
        }

        if (!text.isBlank()) {
            // Set before the request so that text changes during the search do not overwrite the
            // state through updateSearchState.
            mutableStateLiveData.value = VisibilityState.InProgress
            searchJob?.cancel()
            pendingDisposable?.dispose()
            searchJob = launchSafely {
                pendingDisposable = galsatiaRepository.syncReference(text)
                        ?.subscribeOn(schedulersProvider.io())
                        ?.observeOn(schedulersProvider.main())
                        ?.subscribe({
                            // On success the button becomes Disabled and the name is cleared.
                            mutableStateLiveData.value = VisibilityState.Disabled
                            mutableNameLiveData.value = ""
                        }, {
                            // On failure the state goes back to Enabled, which is the state
                            // updateSearchState gives for non-blank text.
                            mutableStateLiveData.value = VisibilityState.Enabled
                            mutableErrors.value = Event(StyleIds.searchError to it)
                        })
            }
        }
    }

    fun scheduleDebounce(itineraryId: Long) {
        // No delay is applied: the previous call's job is cancelled and loadHistory is awaited for
        // the new id.
        debounceJob?.cancel()
        debounceJob = launchSafely {
            galsatiaRepository.loadHistory(itineraryId).await()
        }
    }

    fun scheduleDelayedLoad(itineraryId: Long) {
        delayedJob?.cancel()
        delayedJob = launchSafely {
            galsatiaRepository.loadAlerts(itineraryId).await()
        }
    }

    fun loadItinerary(itineraryId: Long) {
        // The result is posted as a one-shot tick event, and a failure is posted with the
        // itinerary error style.
        itineraryDisposable?.dispose()
        itineraryDisposable = galsatiaRepository.fetchOptionalItinerary(itineraryId, null, false)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe({
                    mutableTickLiveData.value = Event(it)
                }, {
                    mutableErrors.value = Event(StyleIds.itineraryError to it)
                })
    }

    fun loadUser() {
        // Not stored in a field, so repeated calls run side by side and none cancels another.
        viewModelScope.launch {
            galsatiaRepository.syncMessages().onFailure {
                mutableErrors.value = Event(StyleIds.syncError to it)
            }
        }
    }

    fun observeLoading() {
        loadJob?.cancel()
        loadJob = launchSafely {
            // Collects the Boolean stream until the job is cancelled by the next call to
            // observeLoading.
            galsatiaRepository.observeHistory().collect {
                mutableLoadingLiveData.value = it
            }
        }
    }

    fun updateDay(itineraryId: Long, itineraryName: String) {
        resolveJob?.cancel()
        // If getItinerary returns null, nothing is posted. For example, with stored id 7,
        // updateDay(7, "Trip B") posts Event(7), and updateDay(9, "Trip B") posts Event(9 to "Trip
        // B").
        resolveJob = launchSafely(StyleIds.itineraryError) {
            itineraryRepository.getItinerary()?.also {
                if (itineraryId == it.id) {
                    mutableCurrentDayLiveData.value =  Event(it.id)
                } else {
                    mutableOtherDayLiveData.value = Event(itineraryId to itineraryName)
                }
            }
        }
    }

    fun loadItineraryCount() {
        countDisposable?.dispose()
        countDisposable = galsatiaRepository.getRefSource().subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe({
                    mutableCountLiveData.value = it
                }, {
                    // Count and list failures are posted with a null style id, unlike the other
                    // loads.
                    mutableErrors.value = Event(null to it)
                })
    }

    fun loadItineraries() {
        listDisposable?.dispose()
        listDisposable = galsatiaRepository.loadDestinations()
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe({
                    mutableItineraryListLiveData.value = it
                }, {
                    mutableErrors.value = Event(null to it)
                })
    }

    fun loadScreenTitle(screen: ButtonType) {
        screenJob?.cancel()
        screenJob = launchSafely {
            galsatiaRepository.buildShareLink(screen).also {
                // A null link leaves the previous title in place.
                if (it != null) {
                    mutableTitleLiveData.value = it
                }
            }
        }
    }

    // Puts a day separator in front of the items whenever the day changes,
    // starting with the day of the first item.
    private fun List<Message2>.groupByDay(): List<Any> {
        // Separators are compared only with the previous item's day, so input must be sorted by
        // time. For example, messages at A 09:00, A 18:00 and B 08:00 give [Sep(A), m1, m2,
        // Sep(B), m3]; unsorted input A, B, A would repeat Sep(A).
        if (isEmpty()) return arrayListOf<Any>()

        val itemList = arrayListOf<Any>()
        var lastDay: String = with(TimeMath) { dateTimeAtStartOfDay(first().timestamp).toISOString() }
        itemList.add(MessagingItem.Separator(lastDay))
        // Items are appended to itemList in order, and the list that map builds is not used.
        map {
            if (with(TimeMath) { dateTimeAtStartOfDay(it.timestamp).toISOString() } != lastDay) {
                lastDay = with(TimeMath) { dateTimeAtStartOfDay(it.timestamp).toISOString() }
                itemList.add(MessagingItem.Separator(lastDay))
            }
            itemList.add(it.toMessagingItem())
        }

        return itemList
    }

    fun clearItineraries() {
        // Not cancelled with the screen: Back clears this view model as the screen is left.
        viewModelScope.launch(NonCancellable) {
            galsatiaRepository.deleteStaleItems().onFailure {
                // A failure is still posted to mutableErrors, with a null style id.
                mutableErrors.value = Event(null to it)
            }
        }
    }

    fun updateSearchState(text: CharSequence?) {
        // For example, "abc" gives Enabled, and null or "  " gives Disabled, unless a search is in
        // progress.
        if (stateLiveData.value != VisibilityState.InProgress) {
            mutableStateLiveData.value = if (text != null && !text.isBlank()) {
                VisibilityState.Enabled
            } else {
                VisibilityState.Disabled
            }
        }
    }

    /**
     * By default the label lambda returns null for any itinerary.
     */
    fun trackEvent(@StringRes categoryResId: Int, @StringRes actionResId: Int, label: (Itinerary?) -> Any? = { null }) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    /** Records that the screen named [screenName] of class [screenClass] is shown. */
    fun updateHeader(@StringRes screenName: Int, @StringRes screenClass: Int) {
        galsatiaRepository.logEvent(screenName, screenClass)
    }

    fun loadInitial() {
        // Starts the loading-flag collection and the count subscription, and neither depends on
        // the other.
        observeLoading()
        loadItineraryCount()
    }

    fun refresh() {
        // Only the message sync needs connectivity, while the list observation and the menu load
        // always restart.
        if (connectivityUtils.isConnected()) {
            loadUser()
        }
        observeItineraries()
        loadMenu()
    }

    fun loadMenu() {
        launchSafely {
            // Both lookups run at the same time inside one launch. If observeTrips fails, the
            // fallback AutoOpenMode(null) supplies its value as the name.
            val messageJob = async {
                galsatiaRepository.observeTrips().onErrorReturnItem(AutoOpenMode(null)).await().value
            }
            val buttonJob = async {
                mainRepository.getItineraryData().let {
                    it.itinerary?.let { itinerary -> galsatiaRepository.findMessagingButton(itinerary.id) } to it
                }
            }

            // awaitAll returns the results in the order listed, so index 0 is the name and index 1
            // is the button and itinerary-data pair.
            listOf(messageJob, buttonJob).awaitAll().also {
                val name = it[0] as String?
                val itineraryPair = it[1] as Pair<DbMenuButton?, ItineraryData>

                val isButtonActive =
                        itineraryPair.first?.let { isButtonActive(it, itineraryPair.second, timeProvider.currentTimeMillis()) } == true

                // Gone when the button is inactive, Enabled for an active button with a non-blank
                // name, and Disabled otherwise. This overwrites any InProgress state.
                mutableStateLiveData.value = if (isButtonActive) {
                    when {
                        name != null && !name.isBlank() -> VisibilityState.Enabled
                        else -> VisibilityState.Disabled
                    }
                } else {
                    VisibilityState.Gone
                }

                // The name is published under the same condition that produced Enabled, so a
                // Disabled or Gone state keeps the old name.
                if (name != null && isButtonActive && !name.isBlank()) {
                    mutableNameLiveData.value = name
                }
            }
        }
    }

    fun observeItineraries() {
        observeJob?.cancel()
        observeJob = launchSafely {
            // Each emission is regrouped by day before it is posted, and the second value is
            // passed through unchanged.
            galsatiaRepository.buildRefRoute().map {
                it.first.groupByDay() to it.second
            }.collect {
                mutableItineraryDataLiveData.value = it
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the four Rx subscriptions so their main-thread callbacks no longer write to
        // LiveData after the view model is cleared.
        pendingDisposable?.dispose()
        listDisposable?.dispose()
        itineraryDisposable?.dispose()
        countDisposable?.dispose()
    }
}
