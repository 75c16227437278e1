/*
 * Drives the home screen. It loads the current itinerary together with its menu buttons, carousel
 * itineraries and a background-location flag, builds the bottom menu from them and publishes the
 * result. It also turns menu taps, passcode redemption, itinerary switching and similar requests
 * into one-shot navigation, modal, error and refresh events exposed as read-only LiveData. Each
 * asynchronous request keeps its handle in its own field; a new request calls d on the old handle
 * first, and onCleared calls d on all of them. Saved values must be restored before
 * onScreenCreated, because it reads newlyLogged, clientSelected and dbUpgrade to choose what to
 * load.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ci.CarouselItinerary
import com.appex.galsatia.R
import app.menu.BottomMenuItem
import fh.ButtonEntry
import fh.ButtonStyle
import fh.ButtonType
import gi.ItineraryEvent
import hi.DownloadTaskManager
import jk.MapActivityStarter
import kl.ItineraryUtils
import kl.MenuRules
import app.itinerary5.TimeProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import common.Event
import common.SchedulerProvider
import app.db.Itinerary
import mh.ItineraryDocument
import mh.MenuButton
import sk.FirebaseManager
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables
import xh.GalsatiaRepository
import yh.ItineraryData
import yh.MainRepository
import zh.WeatherResult
import java.net.HttpURLConnection
import request.ItineraryRequest

class MainViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val mainRepository: MainRepository,
    private val galsatiaRepository: GalsatiaRepository,
    private val mapActivityStarter: MapActivityStarter,
    private val timeProvider: TimeProvider,
    private val firebaseManager: FirebaseManager
) : ViewModel() {

    /**
     * One handle slot per request kind, so each slot holds at most the latest subscription of that
     * kind.
     */
    private var itineraryLoadDisposable: ld.c_2? = null
    private var badgeCountDisposable: ld.c_2? = null
    private var reservedDisposable: ld.c_2? = null
    private var settingsDisposable: ld.c_2? = null
    private var nameUpdateDisposable: ld.c_2? = null
    private var clientNameUpdateDisposable: ld.c_2? = null
    private var dailiesDisposable: ld.c_2? = null
    private var documentsDisposable: ld.c_2? = null
    private var postsDisposable: ld.c_2? = null
    private var weatherDisposable: ld.c_2? = null
    private var inspirationDisposable: ld.c_2? = null
    private var eventDisposable: ld.c_2? = null
    private var startModeDisposable: ld.c_2? = null
    private var itineraryItemsDisposable: ld.c_2? = null
    private var passcodeDisposable: ld.c_2? = null
    private var firebaseTokenDisposable: ld.c_2? = null
    private var switchItineraryDisposable: ld.c_2? = null
    private var fallbackItineraryDisposable: ld.c_2? = null
    private var generalLoadDisposable: ld.c_2? = null

    /**
     * Set from the restored bundle and read by onScreenCreated; ItineraryResultHandler resets it
     * to false after the first successful result.
     */
    private var newlyLogged: Boolean = false
    /**
     * Passed to loadItineraryItems on screen creation, and used as shouldAnimate when a load shows
     * no carousel.
     */
    private var dbUpgrade: Boolean = false
    /**
     * When set, a reload switches to this itinerary; any navigation event clears it again through
     * navigationObserver.
     */
    var parentItineraryId: Long? = null
    /**
     * Becomes true only after a successful rename or from saved state; onScreenCreated uses it as
     * the start-mode fallback flag.
     */
    var clientSelected: Boolean = false
        private set

    private val _navigationEvents = MutableLiveData<Event<MainAction.Navigation>>()
    private val _badgeCount = MutableLiveData<Int>()
    private val _backEvents = MutableLiveData<Event<Unit>>()
    private val _loadingState = MutableLiveData<Boolean>()
    private val _modalEvents = MutableLiveData<Event<MainAction.Modal>>()
    private val _refreshEvents = MutableLiveData<Event<Unit>>()
    private val _mainItinerary = MutableLiveData<MainItineraryData>()
    private val _itineraryDataEvents = MutableLiveData<Event<ItineraryData>>()
    private val _errorEvents = MutableLiveData<Event<Pair<Int?, Throwable>>>()
    private val _loadingProgress = MutableLiveData<Boolean>()
    private val _noItineraryEvents = MutableLiveData<Event<Unit>>()
    private val _throttleEvents = MutableLiveData<Event<Unit>>()
    private val _itineraryId = MutableLiveData<String>()
    private val _poweredByUrlEvents = MutableLiveData<Event<String>>()
    /**
     * Its lock makes onReloadItineraryRequested emit a throttle event instead of reloading;
     * ItineraryLoadHandler reports to it whether a carousel is shown.
     */
    val bottomMenuState = RefreshGate()

    val loadingProgress: LiveData<Boolean> get() = _loadingProgress
    val loadingState: LiveData<Boolean> get() = _loadingState
    val modalEvents: LiveData<Event<MainAction.Modal>> get() = _modalEvents
    val mainItinerary: LiveData<MainItineraryData> get() = _mainItinerary
    val navigationEvents: LiveData<Event<MainAction.Navigation>> get() = _navigationEvents
    val noItineraryEvents: LiveData<Event<Unit>> get() = _noItineraryEvents
    val poweredByUrlEvents: LiveData<Event<String>> get() = _poweredByUrlEvents
    val itineraryId: LiveData<String> get() = _itineraryId
    val refreshEvents: LiveData<Event<Unit>> get() = _refreshEvents
    val backEvents: LiveData<Event<Unit>> get() = _backEvents
    val throttleEvents: LiveData<Event<Unit>> get() = _throttleEvents
    val itineraryDataEvents: LiveData<Event<ItineraryData>> get() = _itineraryDataEvents
    val badgeCount: LiveData<Int> get() = _badgeCount
    val errorEvents: LiveData<Event<Pair<Int?, Throwable>>> get() = _errorEvents

    /**
     * Every navigation event, of any kind, clears parentItineraryId, so a later reload uses the
     * current itinerary instead of switching back to a parent.
     */
    private val navigationObserver = Observer<Event<MainAction.Navigation>> {
        parentItineraryId = null
    }

    init {
        // observeForever is used because a ViewModel has no lifecycle owner; onCleared removes
        // this observer so the LiveData stops holding it.
        navigationEvents.observeForever(navigationObserver)
    }

    fun onEventsRestored(bundleData: BundleData) {
        newlyLogged = bundleData.newlyLogged
        // 0 stands for no parent in the bundle; for example, 0L becomes null while 42L stays 42.
        parentItineraryId = if (bundleData.parentItineraryId != 0L) bundleData.parentItineraryId else null
        dbUpgrade = bundleData.dbUpgrade
    }

    /**
     * The loaded itinerary data only acts as a trigger and its value is ignored. On success, items
     * are loaded as a new itinerary, but only when allowLoadFallback is true.
     */
    fun onStartModeLoadRequested(allowLoadFallback: Boolean) {
        val disposable = startModeDisposable
        if (disposable != null) {
            disposable.d()
        }
        startModeDisposable =
            mainRepository.currentItineraryData()
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .subscribe(
                    {
                        if (allowLoadFallback) {
                            loadItineraryItems(true)
                        }
                    },
                    { error ->
                        _errorEvents.postValue(Event(null to error))
                    }
                )
    }

    /**
     * Unlike onEventsRestored, this restores clientSelected and leaves newlyLogged and dbUpgrade
     * untouched.
     */
    fun onSavedStateRestored(savedStateData: SavedStateData) {
        parentItineraryId = if (savedStateData.parentItineraryId != 0L) savedStateData.parentItineraryId else null
        clientSelected = savedStateData.clientSelected
    }

    /**
     * On success, only a generic ItinerarySwitched navigation is emitted, which also clears
     * parentItineraryId through navigationObserver; failures carry the switch error string.
     */
    fun onItinerarySwitchRequested(itineraryId: Long) {
        switchItineraryDisposable?.d()
        switchItineraryDisposable = galsatiaRepository.switchItinerary(itineraryId, null, true)
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                {
                    _navigationEvents.postValue(Event(MainAction.Navigation.ItinerarySwitched))
                },
                { error ->
                    _errorEvents.postValue(
                        Event(R.string.error_itinerary_switch to error)
                    )
                }
            )
    }

    /**
     * Asks for a refresh when logged out, when nothing is shown yet, or when the shown itinerary's
     * syncVersion or updatedAt differs from the checked one. For example, an equal syncVersion of
     * 3 with a newer updatedAt still refreshes, while identical values emit nothing.
     */
    fun onItineraryChecked(loggedOut: Boolean, itineraryData: ItineraryData) {
        val currentItinerary = mainItinerary.value?.itineraryData?.itinerary
        when {
            loggedOut || currentItinerary == null -> {
                _refreshEvents.postValue(Event(Unit))
            }
            currentItinerary.syncVersion != itineraryData.itinerary.syncVersion ||
                currentItinerary.updatedAt != itineraryData.itinerary.updatedAt -> _refreshEvents.postValue(
                Event(Unit)
            )
        }
    }

    fun onPoiListRequested(startIndex: Int, endIndex: Int) {
        // The name is passed as a lambda, so it reflects whatever mainItinerary holds when
        // trackEvent calls it, and it may be null.
        mainRepository.trackEvent(startIndex, endIndex) {
            mainItinerary.value?.itineraryData?.itinerary?.name
        }
    }

    /**
     * With dailies present, emits Dailies navigation carrying the start flag, the day computed for
     * the current time, and whether a daily overview exists. Without dailies, an error event is
     * posted with a null message id.
     */
    fun onLoadDailiesRequested(start: Boolean) {
        dailiesDisposable?.d()
        dailiesDisposable = mainRepository.loadDailies()
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                { (hasDailies, itinerary) ->
                    if (hasDailies) {
                        _navigationEvents.postValue(
                            Event(
                                MainAction.Navigation.Dailies(
                                    start,
                                    ItineraryUtils.computeDay(itinerary, timeProvider.now()),
                                    itinerary.hasDailyOverview
                                )
                            )
                        )
                    } else {
                        _errorEvents.postValue(
                            Event(
                                null to Exception("No dailies for itinerary")
                            )
                        )
                    }
                },
                { error ->
                    _errorEvents.postValue(Event(null to error))
                }
            )
    }

    fun onDailiesDashboardEvent(itineraryId: Long) {
        // Only a finished download reopens dailies, with start false; null progress or 99 percent
        // does nothing.
        val progress = mainRepository.getDownloadProgress(itineraryId)
        if (progress != null && progress.percent == 100) {
            onLoadDailiesRequested(false)
        }
    }

    fun onTrackFirebaseEvent(event: FirebaseManager.Event, vararg values: Pair<FirebaseManager.Param, String>) {
        firebaseManager.logEvent(event, *values)
    }

    /**
     * Loading progress goes true on subscribe and false in the block passed to o. On success, the
     * itinerary is loaded with animation and the gesture listener only when the result's second
     * component is true.
     */
    fun onRedeemPasscodeRequested(passcode: String) {
        passcodeDisposable?.d()
        passcodeDisposable = mainRepository.redeemPasscode(passcode)
            .a0(schedulersProvider.io())
            .N(schedulersProvider.ui())
            .doOnSubscribe { _loadingProgress.postValue(true) }
            .o { _loadingProgress.postValue(false) }
            .subscribe(
                { (_, loadItinerary) ->
                    if (loadItinerary) {
                        loadItinerary(true, true)
                    }
                },
                { error ->
                    val errorMessageId = when {
                        error is ItineraryObservables.PasscodeAlreadyLoggedException ->
                            R.string.error_passcode_already_logged
                        error is GalsatiaApiException &&
                            (error.code == 404 || error.code == 410) ->
                            R.string.error_passcode_not_recognised
                        else -> null
                    }
                    _errorEvents.postValue(Event(errorMessageId to error))
                }
            )
    }

    fun onRegisterReceiversRequested(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        mainRepository.registerReceivers(*receivers)
    }

    fun onUnregisterReceiversRequested(vararg receivers: BroadcastReceiver) {
        mainRepository.unregisterReceivers(*receivers)
    }

    /**
     * Each emitted flag goes to loadingState. onScreenCreated calls this with dbUpgrade, and the
     * start-mode path calls it with true.
     */
    fun loadItineraryItems(loadNewItinerary: Boolean) {
        itineraryItemsDisposable?.d()
        itineraryItemsDisposable = mainRepository.loadItineraryItems(loadNewItinerary)
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                { loading -> _loadingState.postValue(loading) },
                { error -> _errorEvents.postValue(Event(null to error)) }
            )
    }

    /**
     * Success is ignored; only failures are reported, with the general loading string.
     */
    fun onGeneralLoadRequested() {
        generalLoadDisposable?.d()
        generalLoadDisposable = mainRepository.loadGeneral()
            .y(schedulersProvider.io())
            .s(schedulersProvider.ui())
            .subscribe(
                {},
                { error ->
                    _errorEvents.postValue(Event(R.string.error_general_loading to error))
                }
            )
    }

    /**
     * Once the current itinerary data arrives, three more sources keyed on that itinerary are
     * passed to fe.c_2.b, and the result is destructured as buttons, carousel and
     * background-location flag. shouldAnimate has a default but precedes a required parameter, so
     * callers pass both positionally or name them, as in loadItinerary(true, true).
     */
    fun loadItinerary(shouldAnimate: Boolean = false, shouldSetGestureListener: Boolean) {
        itineraryLoadDisposable?.d()
        itineraryLoadDisposable = mainRepository.currentItineraryData()
            .flatMap { itineraryData ->
                fe.c_2.b(
                    galsatiaRepository.loadMenuButtons(itineraryData.itinerary.id),
                    galsatiaRepository.loadCarouselItineraries(itineraryData.itinerary),
                    mainRepository.wasAskedForBackgroundLocation()
                ).map { (buttonsData, carouselItineraries, askedForBackgroundLocation) ->
                    LoadItineraryData(itineraryData, buttonsData, carouselItineraries, askedForBackgroundLocation)
                }
            }
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                { loadedData ->
                    _mainItinerary.postValue(
                        MainItineraryData(
                            loadedData.itineraryData,
                            createBottomMenu(loadedData.itineraryData, loadedData.buttonsData),
                            loadedData.carouselItineraries,
                            shouldAnimate,
                            shouldSetGestureListener,
                            askedForBackgroundLocationPermission = loadedData.askedForBackgroundLocationPermission
                        )
                    )
                },
                { error ->
                    _errorEvents.postValue(Event(null to error))
                }
            )
    }

    fun onPostsClicked() {
        postsDisposable?.d()
        // The day is computed when the click's itinerary arrives, so Posts opens on the day
        // current at that moment.
        postsDisposable = mainRepository.currentItinerary()
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                { itinerary ->
                    _navigationEvents.postValue(
                        Event(
                            MainAction.Navigation.Posts(
                                itinerary.id,
                                ItineraryUtils.computeDay(itinerary, timeProvider.now())
                            )
                        )
                    )
                },
                { error ->
                    _errorEvents.postValue(Event(null to error))
                }
            )
    }

    /**
     * Routing by count: no documents gives an error. One document with a local path gives Single,
     * even if a web URL also exists. One with only a web URL gives WebPage, and one with neither
     * gives an error. Two or more give Multiple for the type, without their paths being checked.
     */
    fun onDocumentsClicked(itineraryId: Long, type: ItineraryDocument.Type) {
        documentsDisposable?.d()
        documentsDisposable = mainRepository.loadDocuments(itineraryId, type)
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                { documents ->
                    when {
                        documents.isEmpty() -> _errorEvents.postValue(
                            Event(
                                null to Exception("Documents btn clicked but there are no documents.")
                            )
                        )
                        documents.size == 1 -> {
                            when {
                                documents[0].localPath != null -> _navigationEvents.postValue(
                                    Event(MainAction.Navigation.Document.Single(documents[0]))
                                )
                                documents[0].webPageUrl.isNullOrEmpty().not() -> _navigationEvents.postValue(
                                    Event(
                                        MainAction.Navigation.Document.WebPage(
                                            documents[0]
                                        )
                                    )
                                )
                                else -> _errorEvents.postValue(
                                    Event(
                                        null to Exception(
                                            "Document asset/localPath and webPageUrl are null."
                                        )
                                    )
                                )
                            }
                        }
                        else -> _navigationEvents.postValue(
                            Event(
                                MainAction.Navigation.Document.Multiple(
                                    type
                                )
                            )
                        )
                    }
                },
                { error ->
                    _errorEvents.postValue(Event(null to error))
                }
            )
    }

    fun onWeatherRequested() {
        weatherDisposable?.d()
        weatherDisposable = mainRepository.loadWeather()
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                {
                    // The when has no else branch, so it compiles only while these three cases
                    // cover every WeatherResult.
                    val navigation = when (it) {
                        WeatherResult.None -> {
                            MainAction.Navigation.Weather.None
                        }
                        is WeatherResult.Single -> {
                            MainAction.Navigation.Weather.Single(it.weather)
                        }
                        is WeatherResult.Multiple -> {
                            MainAction.Navigation.Weather.Multiple(
                                it.items,
                                it.title
                            )
                        }
                    }
                    _navigationEvents.postValue(Event(navigation))
                },
                { error ->
                    _errorEvents.postValue(
                        Event(R.string.error_weather_loading to error)
                    )
                }
            )
    }

    /**
     * Tracks the screen view, emits a back event if an itinerary is currently shown, and always
     * requests a refresh afterwards.
     */
    fun onScreenViewed() {
        mainRepository.trackEvent(
            R.string.ga_event_category_screen_view,
            R.string.ga_main_activity_name
        )

        val itineraryData = mainItinerary.value?.itineraryData
        if (itineraryData != null) {
            if (itineraryData.itinerary != null) {
                onBackRequested()
            }
        }
        _refreshEvents.postValue(Event(Unit))
    }

    /**
     * isBottomButtonRefresh is passed as the loggedOut flag, so a bottom-button refresh always
     * yields a refresh event whatever the versions. loadingState is set false in the block passed
     * to h.
     */
    fun onEventRequested(event: ItineraryEvent, isBottomButtonRefresh: Boolean) {
        eventDisposable?.d()
        eventDisposable = mainRepository.currentItineraryData()
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .h {
                _loadingState.postValue(false)
            }
            .subscribe(
                { itineraryData ->
                    onItineraryChecked(isBottomButtonRefresh, itineraryData)
                },
                { error ->
                    _errorEvents.postValue(Event(null to error))
                }
            )
    }

    /**
     * Runs in viewModelScope, so clearing the view model cancels it. Ready opens maps, and Failed
     * posts its code as the message id with an empty Exception; any other result does nothing.
     */
    fun checkAndOpenMaps(itinerary: Itinerary): Job = viewModelScope.launch {
        val result = mapActivityStarter.checkAvailability()
        if (result == MapActivityStarter.MapCheckResult.Ready) {
            _navigationEvents.postValue(Event(MainAction.Navigation.OpenMaps(itinerary)))
        } else if (result is MapActivityStarter.MapCheckResult.Failed) {
            _errorEvents.postValue(Event(result.code to Exception()))
        }
    }

    fun onOpenPoweredByRequested() {
        // Nothing is emitted when no itinerary is shown or its uniqueId is null; otherwise the id
        // is embedded in the URL path.
        mainItinerary.value?.itineraryData?.itinerary?.uniqueId?.run {
            _poweredByUrlEvents.postValue(Event("https://api.example/v3/api/itineraries/$this/poweredby"))
        }
    }

    /**
     * Navigation happens only when the inspiration data has a non-null id; a missing id or missing
     * data gives an error event instead.
     */
    fun onInspirationClicked() {
        inspirationDisposable?.d()
        inspirationDisposable = mainRepository.loadInspiration()
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .subscribe(
                { inspiration ->
                    val inspirationId = inspiration.data?.id
                    if (inspirationId != null) {
                        _navigationEvents.postValue(
                            Event(MainAction.Navigation.Inspiration(inspiration.data))
                        )
                    } else {
                        _errorEvents.postValue(
                            Event(
                                null to Exception("Inspiration not found")
                            )
                        )
                    }
                },
                { error ->
                    _errorEvents.postValue(Event(null to error))
                }
            )
    }

    /**
     * A locked gate only emits a throttle event. Otherwise a known parent itinerary is switched
     * to, and failing that, the current itinerary is loaded. Its uniqueId is published if present;
     * no data, or any failure, emits a no-itinerary event rather than an error.
     */
    fun onReloadItineraryRequested() {
        if (!bottomMenuState.isLocked()) {
            val itineraryId = parentItineraryId
            if (itineraryId != null) {
                onItinerarySwitchRequested(itineraryId)
            } else {
                fallbackItineraryDisposable?.d()
                fallbackItineraryDisposable =
                    galsatiaRepository.loadCurrentItinerary()
                        .y(schedulersProvider.io())
                        .t(schedulersProvider.ui())
                        .subscribe({
                            if (it.data != null) {
                                _itineraryId.postValue(it.data.uniqueId)
                            } else {
                                _noItineraryEvents.postValue(Event(Unit))
                            }
                        }, {
                            _noItineraryEvents.postValue(Event(Unit))
                        })
            }
        } else {
            _throttleEvents.postValue(Event(Unit))
        }
    }

    /**
     * Order: the repository is initialised before anything reads it, then the download-progress
     * and itinerary-update receivers are registered. Next the badge count is observed and the
     * itinerary loaded with animation. A newly logged user goes through start mode, with the
     * fallback load allowed only if a client was selected; otherwise items load with dbUpgrade.
     */
    fun onScreenCreated(
        newChangeProgressReceiver: DownloadTaskManager.ProgressReceiver,
        itineraryUpdateReceiver: BroadcastReceiver,
        shouldSetGestureListener: Boolean
    ) {
        galsatiaRepository.initialize()
        onRegisterReceiversRequested(
            newChangeProgressReceiver to DownloadTaskManager.progressIntentFilter,
            itineraryUpdateReceiver to MyFcmListenerService.itineraryUpdateIntentFilter
        )
        loadBadgeCount()
        loadItinerary(true, shouldSetGestureListener)
        if (newlyLogged) {
            onStartModeLoadRequested(clientSelected)
        } else {
            loadItineraryItems(dbUpgrade)
        }
    }

    fun onCleanupRequested() {
        mainRepository.cleanUp()
    }

    /**
     * Success only sets clientSelected; no event is emitted, and a failure uses the name update
     * error string.
     */
    fun onRenameRequested(itineraryId: Long, name: String) {
        nameUpdateDisposable?.d()
        nameUpdateDisposable = mainRepository.updateName(itineraryId, name)
            .y(schedulersProvider.io())
            .s(schedulersProvider.ui())
            .subscribe(
                {
                    clientSelected = true
                },
                { error ->
                    _errorEvents.postValue(Event(R.string.error_name_update to error))
                }
            )
    }

    /**
     * Success is ignored; failures share the name update error string with onRenameRequested.
     */
    fun onUpdateClientNameRequested(clientName: String, name: String, refNumber: String, itineraryId: Long) {
        clientNameUpdateDisposable?.d()
        clientNameUpdateDisposable = mainRepository.updateClient(clientName, name, refNumber, itineraryId)
            .y(schedulersProvider.io())
            .s(schedulersProvider.ui())
            .subscribe(
                {},
                { error ->
                    _errorEvents.postValue(Event(R.string.error_name_update to error))
                }
            )
    }

    /**
     * MESSAGING becomes a Single item whose badge is the count at build time, 0 if none has
     * arrived yet. Every other segue becomes a Grouped item. An unknown segue maps to OTHER with
     * an empty action, though a tap still logs analytics.
     */
    fun onCreateBottomMenuRequested(menu: MenuButton, itinerary: Itinerary): BottomMenuItem {
        return when (menu.segue) {
            ButtonType.MESSAGING.value -> BottomMenuItem.Single(
                menu.label,
                mainRepository.getIconUrl(menu.icon),
                badgeCount.value ?: 0
            ) {
                onItineraryActionInvoked(menu)
                _navigationEvents.postValue(Event(MainAction.Navigation.Messaging))
            }
            else -> {
                // ButtonEntry is destructured in declaration order; entries that pass no style
                // take ButtonEntry's own default.
                val (type, style, action) = when (menu.segue) {
                    ButtonType.SUMMARY.value -> ButtonEntry(ButtonType.SUMMARY, ButtonStyle.Default) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.Summary(itinerary.id)))
                    }
                    ButtonType.GALLERY.value -> ButtonEntry(ButtonType.GALLERY) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.Gallery(false)))
                    }
                    ButtonType.DAILY.value -> ButtonEntry(ButtonType.DAILY, ButtonStyle.Default) {
                        onLoadDailiesRequested(false)
                    }
                    ButtonType.TRAVEL.value -> ButtonEntry(ButtonType.TRAVEL) {
                        onDocumentsClicked(itinerary.id, ItineraryDocument.Type.TRAVEL)
                    }
                    ButtonType.DESTINATION.value -> ButtonEntry(ButtonType.DESTINATION) {
                        onDocumentsClicked(itinerary.id, ItineraryDocument.Type.DESTINATION)
                    }
                    ButtonType.POSTS.value -> ButtonEntry(ButtonType.POSTS) {
                        onPostsClicked()
                    }
                    ButtonType.POI_LIST.value -> ButtonEntry(ButtonType.POI_LIST, ButtonStyle.Default) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.PoiList(itinerary.id)))
                    }
                    ButtonType.MAP.value -> ButtonEntry(ButtonType.MAP) {
                        checkAndOpenMaps(itinerary)
                    }
                    ButtonType.WEATHER.value -> ButtonEntry(ButtonType.WEATHER) {
                        onWeatherRequested()
                    }
                    ButtonType.FLIGHTS.value -> ButtonEntry(ButtonType.FLIGHTS, ButtonStyle.Default) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.Flights(itinerary.id)))
                    }
                    ButtonType.INSPIRATION.value -> ButtonEntry(ButtonType.INSPIRATION) {
                        onInspirationClicked()
                    }
                    ButtonType.DIRECTORY.value -> ButtonEntry(ButtonType.DIRECTORY) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.Directory(itinerary.id)))
                    }
                    ButtonType.VOUCHERS.value -> ButtonEntry(ButtonType.VOUCHERS) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.Vouchers(itinerary.id)))
                    }
                    ButtonType.ACTIVITIES.value -> ButtonEntry(ButtonType.ACTIVITIES) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.Activities(itinerary.id)))
                    }
                    ButtonType.HOTEL_INFO.value -> ButtonEntry(ButtonType.HOTEL_INFO, ButtonStyle.Default) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.HotelInfo(itinerary.id)))
                    }
                    ButtonType.DO_NOT_DISTURB.value -> ButtonEntry(ButtonType.DO_NOT_DISTURB, ButtonStyle.Default) {
                        _navigationEvents.postValue(Event(MainAction.Navigation.DoNotDisturb(itinerary.id)))
                    }
                    else -> ButtonEntry(ButtonType.OTHER) {}
                }
                BottomMenuItem.Grouped(
                    type,
                    menu.label,
                    mainRepository.getIconUrl(menu.icon),
                    style
                ) {
                    // Analytics are logged before the button's own action runs, on every grouped
                    // tap.
                    onItineraryActionInvoked(menu)
                    action()
                }
            }
        }
    }

    fun onItineraryActionInvoked(menu: MenuButton) {
        firebaseManager.logEvent(
            FirebaseManager.Event.HOME_BOTTOM_MENU_ITEM_CLICK,
            FirebaseManager.Param.NAV_LABEL to menu.label,
            FirebaseManager.Param.SEGUE to menu.segue
        )
    }

    /**
     * Each unread count from the repository replaces badgeCount, but existing menu items keep the
     * count they were built with.
     */
    fun loadBadgeCount() {
        badgeCountDisposable?.d()
        badgeCountDisposable = galsatiaRepository.observeUnreadCount()
            .v(schedulersProvider.io())
            .l(schedulersProvider.ui())
            .subscribe({
                _badgeCount.postValue(it)
            }, { error ->
                _errorEvents.postValue(Event(null to error))
            })
    }

    fun onBackRequested() {
        _backEvents.postValue(Event(Unit))
    }

    /**
     * Installs a one-time scroll listener only while onboarding is pending and no listener is set
     * yet. On its first call, it completes onboarding and removes itself, so later scrolls do
     * nothing.
     */
    fun onOnboardingLoad(bottomMenu: BottomMenu) {
        if (galsatiaRepository.isOnboardingPending() && bottomMenu.onboardingScrollListener == null) {
            bottomMenu.onboardingScrollListener = {
                galsatiaRepository.completeOnboarding()
                bottomMenu.onboardingScrollListener = null
            }
        }
    }

    /**
     * The pending state is read once, and the click listener is attached only when the overlay is
     * shown.
     */
    fun setUpOnboardingOverlay(view: View, button: View) {
        val isOverlayPending = galsatiaRepository.isOnboardingOverlayPending()
        view.visibility = if (isOverlayPending) View.VISIBLE else View.GONE
        if (isOverlayPending) {
            button.setOnClickListener {
                galsatiaRepository.completeOnboarding()
                // isOverlayPending is true inside this branch, so this expression always yields
                // GONE and hides the overlay.
                view.visibility = if (!isOverlayPending) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Sends the itinerary's uniqueId, operator code and passcode; success is ignored and failures
     * carry the token send error string.
     */
    fun onFirebaseTokenAvailable(itinerary: Itinerary) {
        firebaseTokenDisposable?.d()
        firebaseTokenDisposable = galsatiaRepository.sendFirebaseToken(
            itinerary.uniqueId,
            itinerary.operatorCode,
            itinerary.passcode
        )
            .a0(schedulersProvider.io())
            .N(schedulersProvider.ui())
            .subscribe(
                {},
                { error ->
                    _errorEvents.postValue(Event(R.string.error_firebase_token_send to error))
                }
            )
    }

    /**
     * The pending check keeps completeOnboarding from running once onboarding is already done.
     */
    fun onOnboardingDismissRequested() {
        if (galsatiaRepository.isOnboardingPending()) {
            galsatiaRepository.completeOnboarding()
        }
    }

    override fun onCleared() {
        super.onCleared()
        itineraryLoadDisposable?.d()
        badgeCountDisposable?.d()
        reservedDisposable?.d()
        settingsDisposable?.d()
        nameUpdateDisposable?.d()
        clientNameUpdateDisposable?.d()
        dailiesDisposable?.d()
        documentsDisposable?.d()
        postsDisposable?.d()
        weatherDisposable?.d()
        inspirationDisposable?.d()
        eventDisposable?.d()
        startModeDisposable?.d()
        itineraryItemsDisposable?.d()
        firebaseTokenDisposable?.d()
        switchItineraryDisposable?.d()
        fallbackItineraryDisposable?.d()
        passcodeDisposable?.d()
        generalLoadDisposable?.d()
        // Pairs with observeForever in init; without it, navigationEvents would keep referencing
        // the observer after clearing.
        navigationEvents.removeObserver(navigationObserver)
    }

    /**
     * Filters the buttons, keeping their order, then turns each one into a menu item; one time
     * snapshot is shared by all visibility checks.
     */
    fun createBottomMenu(itineraryData: ItineraryData, buttonsData: Pair<List<MenuButton>, Boolean>): List<BottomMenuItem> {
        val currentTime = timeProvider.now()
        val result = buttonsData.first.filter {
            when {
                // The second flag forces MESSAGING visible; when it is false, MESSAGING falls
                // through to MenuRules like any other button.
                it.segue == ButtonType.MESSAGING.value && buttonsData.second -> true
                it.segue == ButtonType.DESTINATION.value && itineraryData.itinerary.hasConditionalDestination -> {
                    val flags = itineraryData.flags
                    // Only an explicit false hides the conditional destination; null flags, or
                    // destinationEnabled true or null, defer to MenuRules.
                    when (flags != null && flags.destinationEnabled == false) {
                        true -> false
                        else -> MenuRules.isVisible(it, itineraryData, currentTime)
                    }
                }
                else -> MenuRules.isVisible(
                    it,
                    itineraryData,
                    currentTime
                )
            }
        }
        return result.map {
            onCreateBottomMenuRequested(it, itineraryData.itinerary)
        }
    }

    /**
     * parentItineraryId uses 0 for none, which the restore methods turn into null.
     */
    data class BundleData(
        val newlyLogged: Boolean,
        val dbUpgrade: Boolean,
        val parentItineraryId: Long
    )

    /**
     * buttonsData pairs the button list with the flag that forces MESSAGING visible in
     * createBottomMenu.
     */
    data class LoadItineraryData(
        val itineraryData: ItineraryData,
        val buttonsData: Pair<List<MenuButton>, Boolean>,
        val carouselItineraries: List<CarouselItinerary>,
        val askedForBackgroundLocationPermission: Boolean
    )

    /**
     * Gps notifications, the carousel flag and the background-location flag default to false, and
     * the carousel to null, when not supplied.
     */
    data class MainItineraryData(
        val itineraryData: ItineraryData,
        val bottomMenu: List<BottomMenuItem>,
        val carouselItineraries: List<CarouselItinerary>? = null,
        val shouldAnimate: Boolean = false,
        val shouldSetGestureListener: Boolean = false,
        val hasCarousel: Boolean = false,
        val hasAnyGpsNotifications: Boolean = false,
        val askedForBackgroundLocationPermission: Boolean = false
    )

    data class SavedStateData(
        val parentItineraryId: Long,
        val clientSelected: Boolean
    )

    /**
     * Builds the same LoadItineraryData as loadItinerary's map, as a function object bound to one
     * itineraryData.
     */
    private class ItineraryCombiner(
        private val itineraryData: ItineraryData
    ) : (Triple<Pair<List<MenuButton>, Boolean>, List<CarouselItinerary>, Boolean>) -> LoadItineraryData {

        override fun invoke(sources: Triple<Pair<List<MenuButton>, Boolean>, List<CarouselItinerary>, Boolean>): LoadItineraryData =
            LoadItineraryData(itineraryData, sources.first, sources.second, sources.third)
    }

    // Posts the itinerary data only when it carries items and the handler is not silent
    class ItineraryItemsHandler(
        private val silent: Boolean,
        private val viewModel: MainViewModel
    ) : (ItineraryData) -> Unit {

        override fun invoke(itineraryData: ItineraryData) {
            handleItems(itineraryData)
        }

        fun handleItems(itineraryData: ItineraryData) {
            val items = itineraryData.items
            if (!items.isNullOrEmpty() && !silent) {
                viewModel._itineraryDataEvents.postValue(Event(itineraryData))
            }
        }
    }

    /**
     * Applies one result to the view model. Mismatched results are ignored. Success may send the
     * token for a newly logged user, then emits ItineraryLoaded and reloads; failure emits an
     * error built from the status code.
     */
    class ItineraryResultHandler(
        private val request: ItineraryRequest,
        private val viewModel: MainViewModel,
        private val sendToken: Boolean
    ) : (ItineraryData) -> Unit {

        override fun invoke(result: ItineraryData) {
            handleResult(result)
        }

        fun handleResult(result: ItineraryData) {
            // Results for another itinerary only count when their API id matches the request
            val itineraryId = result.itinerary.id
            // For example, a request for id 5 and a result with id 7: if the result is from the
            // API and its apiItinerary id equals the request's apiItineraryId, it is processed; if
            // not from the API, it is dropped.
            if (itineraryId != request.itineraryId) {
                if (result.itinerary.isFromApi) {
                    val itineraryApiId = result.apiItinerary?.id
                    if (itineraryApiId != request.apiItineraryId) {
                        return
                    }
                } else {
                    return
                }
            }
            if (request.isSuccessful) {
                if (viewModel.newlyLogged) {
                    if (sendToken) {
                        viewModel.onFirebaseTokenAvailable(result.itinerary)
                    }
                    // Reset even when sendToken is false, so later results never send the token.
                    viewModel.newlyLogged = false
                }
                viewModel.modalEvents.p(Event(ModalItem.ItineraryLoaded(result)))

                viewModel.loadItinerary(sendToken = sendToken)
            } else {
                viewModel.errorEvents.p(
                    Event(
                        when (request.statusCode) {
                            // For example, 404 or 410 gives the not-recognised string, while 500
                            // gives a null id; either way, the Exception message is the status
                            // code.
                            HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_GONE -> R.string.error_itinerary_not_recognised
                            else -> null
                        } to Exception(request.statusCode.toString())
                    )
                )
            }
        }
    }

    /**
     * Turns loaded data into the published MainItineraryData, choosing the carousel or
     * non-carousel layout and updating bottomMenuState.
     */
    private class ItineraryLoadHandler(
        private val fromCache: Boolean,
        private val viewModel: MainViewModel,
        private val sendToken: Boolean
    ) : (LoadItineraryData) -> Unit {

        override fun invoke(loaded: LoadItineraryData) {
            handleLoaded(loaded)
        }

        fun handleLoaded(loaded: LoadItineraryData) {
            val itineraryData = loaded.itineraryData
            val buttonsData = loaded.buttonsData
            val carouselItineraries = loaded.carouselItineraries
            val askedForBackgroundLocationPermission = loaded.askedForBackgroundLocationPermission

            // Only loads from cache mark the active itinerary id and may send the token.
            if (fromCache) {
                viewModel.galsatiaRepository.setActiveItineraryId(itineraryData.itinerary.id)

                if (sendToken) {
                    viewModel.onFirebaseTokenAvailable(itineraryData.itinerary)
                }
            }
            viewModel.checkItineraryChangedFor(fromCache, itineraryData)

            val bottomMenu = viewModel.createBottomMenu(itineraryData, buttonsData)

            // A non-empty carousel sets hasCarousel, and shouldAnimate stays false. An empty
            // carousel publishes a null carousel, with shouldAnimate following dbUpgrade.
            val mainData = if (carouselItineraries.isNotEmpty()) {
                viewModel.bottomMenuState.onCarouselShown()
                MainItineraryData(
                    itineraryData,
                    bottomMenu,
                    carouselItineraries,
                    hasCarousel = true,
                    hasAnyGpsNotifications = itineraryData.hasAnyGpsNotifications,
                    askedForBackgroundLocationPermission = askedForBackgroundLocationPermission
                )
            } else {
                viewModel.bottomMenuState.onCarouselHidden()
                MainItineraryData(
                    itineraryData,
                    bottomMenu,
                    shouldAnimate = viewModel.dbUpgrade,
                    hasAnyGpsNotifications = itineraryData.hasAnyGpsNotifications,
                    askedForBackgroundLocationPermission = askedForBackgroundLocationPermission
                )
            }
            viewModel.mainItinerary.p(mainData)

            viewModel.emitReturnEventFor()
        }
    }

    /**
     * invoke delegates to accept, whose body is empty, so applying this object has no effect.
     */
    object NoOpConsumer : (Unit) -> Unit {
        override fun invoke(p1: Unit) {
            accept(p1)
        }

        fun accept(unit: Unit) {
        }
    }

    /**
     * invoke delegates to run, whose body is empty, so calling this object has no effect.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() {
            run()
        }

        fun run() {
        }
    }

    /**
     * Clears the menu's onboarding scroll listener first, then marks onboarding as shown in the
     * repository.
     */
    class OnboardingDismissAction(
        private val menu: BottomMenu,
        private val viewModel: MainViewModel
    ) : () -> Unit {

        override fun invoke() {
            dismissOnboarding()
        }

        fun dismissOnboarding() {
            menu.setOnboardingScrollListener(null)
            viewModel.galsatiaRepository.markOnboardingShown()
        }
    }
}
