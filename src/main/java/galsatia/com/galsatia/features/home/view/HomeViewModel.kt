/*
 * Drives the home screen. Itinerary data is loaded off the main thread and posted as
 * MainItineraryData, from which a bottom menu of actions is built. A collector started in init
 * reacts to each posted value: it fills the button adapter, restarts the unread-count subscription
 * and the adapter loaders, registers the itinerary and re-checks the messaging prompt. User
 * actions run as coroutines or Rx subscriptions held in one Job or Disposable field each, so a
 * repeated action cancels the previous run first. Results reach the screen through LiveData,
 * StateFlow and Compose state: mostly one-shot navigation events, errors and menu events.
 */
package galsatia.com.galsatia.features.home.view

import app.ui.menu.ButtonListAdapter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.assets.ItineraryAssets
import app.viewmodel.MapViewModel
import app.menu.BottomMenuItem
import app.menu.ButtonType
import app.menu.ButtonState
import bottommenu.MenuButtonAction
import bottommenu.MenuIndicator
import app.menu.Repositories
import app.itinerary6.CurrentItineraryData
import common.Event
import app.event.ErrorEvent
import common.SchedulerProvider as SchedulersProvider
import app.auth.ConnectivityUtilsWrapper
import app.sync.AssetRepository
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import dialog.DialogHost
import app.itinerary3.ItineraryDownloader
import io.reactivex.rxjava3.disposables.Disposable
import itinerary.state.ItineraryV5
import localjson.LocalJsonProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import main.ItineraryData
import main.MainRepository
import app.map.markers.MapsLauncher
import app.db.DbClient
import app.db.Itinerary
import app.db.DbMenuButton
import app.offline.OfflineWorkScheduler
import app.itinerary.ItineraryRepository
import resources.Strings
import document.Document
import app.itinerary5.DocumentType
import app.itinerary5.ImageLoader
import app.itinerary5.TimeProvider
import utils.dayIndex
import app.itinerary5.isButtonActive
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodResponse
import galsatia.pgs.com.galsatia.features.login.SignInOption
import galsatia.pgs.com.galsatia.features.login.toLoginMethod
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.trip.ForecastState

class HomeViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val schedulersProvider: SchedulersProvider,
    private val mainRepository: MainRepository,
    private val galsatiaRepository: ItineraryRepository,
    private val mapActivityStarter: MapsLauncher,
    private val timeProvider: TimeProvider,
    private val firebaseManager: FirebaseManager,
    private val galsatiaLogger: Logger,
    private val documentsRepository: DocumentStore,
    private var assetsRepository: AssetRepository,
    private val itineraryDownloadManager: ItineraryDownloader,
    private val bottomAdapterConfig: Repositories,
    private val connectivityUtilsWrapper: ConnectivityUtilsWrapper,
    localJsonProvider: LocalJsonProvider,
    offlineMapsServiceStarter: OfflineWorkScheduler,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository), DialogHost {

    /**
     * Set by the screen before onStart; newlyLogged and dbUpgrade are read there, and
     * openedFromMap is read when the menu data is built.
     */
    data class BundleData(
        val newlyLogged: Boolean,
        val dbUpgrade: Boolean,
        val openedFromMap: Boolean,
    )

    data class GpsData(
        val hasAnyGpsNotifications: Boolean = false,
        val askedForBackgroundLocationPermission: Boolean = false,
    )

    /**
     * The Boolean in buttonsData keeps the messaging button in buildBottomMenu even when the usual
     * activity rules would hide it.
     */
    data class LoadItineraryData(
        val itineraryData: ItineraryData,
        val buttonsData: Pair<List<DbMenuButton>, Boolean>,
        val carouselItineraries: List<*>,
        val askedForBackgroundLocationPermission: Boolean,
        val isAuthenticated: Boolean,
    )

    /**
     * carouselItineraries is null rather than empty when there is nothing to show, and
     * shouldSetGestureListener is false when the screen was opened from the map.
     */
    data class MainItineraryData(
        val itineraryData: ItineraryData,
        val bottomMenu: List<BottomMenuItem>,
        val carouselItineraries: List<*>? = null,
        val shouldAnimate: Boolean = false,
        val shouldSetGestureListener: Boolean = false,
        val isAuthenticated: Boolean,
    )

    /**
     * The screen either shows nothing extra or sets up the messaging prompt or onboarding, which
     * needs the menu size and whether messaging is already allowed.
     */
    sealed class MenuEvent {
        object MenuEventNone : MenuEvent()

        data class Setup(val menuItemsCount: Int, val isAllowed: Boolean) : MenuEvent()
    }

    /** The traveller's answers in the home's overlay (HomeOverlay). */
    enum class OverlayEvent { AcceptMessaging, DeclineMessaging }

    data class SavedStateData(
        val openedFromMap: Boolean,
    )

    /**
     * InProgress is the state until the current itinerary flow emits for the first time.
     */
    sealed class ItineraryState {
        data class DataLoaded(
            val data: CurrentItineraryData,
            val showClientsDialog: Boolean,
            val description: String,
        ) : ItineraryState()

        data object InProgress : ItineraryState()
    }

    /**
     * Each Job or Disposable below holds the latest run of one action, so that action can cancel
     * or dispose it before starting again.
     */
    private var loadItineraryJob: Job? = null
    private var refreshJob: Job? = null
    private var unreadCountDisposable: Disposable? = null
    private var updateNameJob: Job? = null
    private var dailyJob: Job? = null
    private var segueJob: Job? = null
    private var postsJob: Job? = null
    private var weatherJob: Job? = null
    private var inspirationJob: Job? = null
    private var downloadJob: Job? = null
    private var registerDisposable: Disposable? = null
    private var pendingDisposable: Disposable? = null
    private var itineraryReferenceJob: Job? = null
    private var refreshAssetsJob: Job? = null
    /**
     * Written only by setBundleData and read by onStart to decide whether to refresh itineraries
     * and how.
     */
    private var newlyLogged: Boolean = false
    private var dbUpgrade: Boolean = false
    var openedFromMap: Boolean = false
        private set
    private var messagingMenuJob: Job? = null
    private var homeDataJob: Job? = null

    /**
     * Starts with no buttons; the init collector sets the buttons and the loaders fill in their
     * extra data.
     */
    val buttonListAdapter = ButtonListAdapter(emptyList())

    private val _navigationEvents = MutableLiveData<Event<HomeNavigation.Destination>>()
    val navigationEvents: LiveData<Event<HomeNavigation.Destination>>
        get() = _navigationEvents

    private val _mainItineraryData = MutableLiveData<MainItineraryData>()
    val mainItineraryData: LiveData<MainItineraryData>
        get() = _mainItineraryData

    /**
     * Compose state, so a copy must be assigned for observers to see any change in its fields.
     */
    var gpsData: GpsData by mutableStateOf(GpsData())
        private set

    private val _clientSelected = MutableLiveData<Event<Unit>>()
    val clientSelected: LiveData<Event<Unit>>
        get() = _clientSelected

    var refCode: String by mutableStateOf("")
        private set

    /**
     * DataLoaded sets showClientsDialog only when the itinerary has more than one client, none chosen, and a
     * null description becomes an empty string. After catch reports an error the flow ends, so the
     * state keeps its last value. WhileSubscribed(5000) keeps the upstream alive for 5 s after the
     * last collector leaves, so a quick resubscribe (for example on rotation) does not restart it.
     */
    val itineraryStateFlow: StateFlow<ItineraryState> = mainRepository.currentItineraryFlow()
        .map<CurrentItineraryData, ItineraryState> { data ->
            ItineraryState.DataLoaded(data, data.clients.size > 1 && data.itinerary.clientId == null, data.itinerary.homeScreenDescription.orEmpty())
        }
        .catch { e ->
            errors.value = ErrorEvent(null to e)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ItineraryState.InProgress)

    /**
     * Null asset values are dropped, so the initial empty assets stay until real ones arrive. An
     * error is logged as well as reported, and the flow then stops.
     */
    val itineraryAssets: StateFlow<ItineraryAssets> = itineraryRepository.observeAssets(itineraryRepository.storedItineraryIdState).filterNotNull()
        .catch { e ->
            galsatiaLogger.logError(e)
            errors.value = ErrorEvent(null to e)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ItineraryAssets(null, null, 0.0f))

    /**
     * With no stop timeout, the upstream stops as soon as the last collector leaves; NONE is shown
     * until the first emission.
     */
    val downloadStatus: StateFlow<Itinerary.ActivityType> = mainRepository.currentItineraryFlow().map { it.itinerary.refreshState }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), Itinerary.ActivityType.NONE)

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _scrollUpEvents = MutableLiveData<Event<Unit>>()
    val scrollUpEvents: LiveData<Event<Unit>>
        get() = _scrollUpEvents

    private val _itineraryReference = MutableLiveData<String>()
    val itineraryReference: LiveData<String>
        get() = _itineraryReference

    private val _poweredByUrl = MutableLiveData<Event<String>>()
    val poweredByUrl: LiveData<Event<String>>
        get() = _poweredByUrl

    private val _menuEvents = MutableLiveData<MenuEvent>()
    val menuEvents: LiveData<MenuEvent>
        get() = _menuEvents

    /** Moves the details panel; the home screen drives it from swipes, flings and its action button. */
    val swipeController = SwipeController()

    private val _timerDisplay = MutableLiveData<Int>()

    /** How the countdown shows the time left; each tap on it moves on to the next way. */
    val timerDisplay: LiveData<Int>
        get() = _timerDisplay

    private val _inputDialogEvents = MutableLiveData<Event<Unit>>()

    /** Asks for the traveller's name, which an itinerary that requires personal details needs. */
    val inputDialogEvents: LiveData<Event<Unit>>
        get() = _inputDialogEvents

    var isGoogleSignInAvailable: Boolean by mutableStateOf(false)
        private set

    /**
     * Starts with the current connection state and then follows the observed changes.
     */
    val connectivityState: StateFlow<Boolean>
        get() = connectivityUtilsWrapper.observeConnectivity()
            .stateIn(viewModelScope, SharingStarted.Eagerly, connectivityUtilsWrapper.isConnected())

    init {
        // Auth methods that toLoginMethod cannot map are dropped. A missing entry for this app
        // gives an empty list, so Google sign-in stays unavailable.
        val authMethods = localJsonProvider.getAuthMethods().authMethods["com.appex.galsatia"]
            ?.mapNotNull { response: AuthMethodResponse -> response.toLoginMethod(galsatiaLogger) }
            ?: emptyList()
        updateGoogleSignInAvailable(authMethods.filterIsInstance<SignInOption.Google>().isNotEmpty())

        // Every value that loadHome posts passes through here, so each load or refresh rebuilds
        // the menu and restarts the jobs below.
        viewModelScope.launch {
            mainItineraryData.asFlow().collect { data ->
                // The menu's buttons are shown, and their download progress loads again for them.
                buttonListAdapter.setButtons(data.bottomMenu)
                // The new messaging button shows the unread count again.
                observeUnreadCount()
                // The previous set of loaders is cancelled first, so only one set fills the
                // adapter at a time.
                homeDataJob?.cancel()
                homeDataJob = errorHandlingCoroutineScope { loadHomeData() }
                // Registration is skipped when the data has no itinerary.
                data.itineraryData.itinerary?.let { registerItinerary(it) }
                messagingMenuJob?.cancel()
                messagingMenuJob = observeMessagingMenu()
            }
        }

        // Runs once, when the view model is created, for the itinerary id known at that moment.
        offlineMapsServiceStarter.enqueueWork(itineraryRepository.currentItineraryId)
    }

    /**
     * Disposes any earlier subscription so that only one feeds the adapter. It is called both from
     * onStart and on each new menu.
     */
    fun observeUnreadCount() {
        unreadCountDisposable?.dispose()
        unreadCountDisposable = galsatiaRepository.getRefSource()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({ count ->
                buttonListAdapter.updateTimerValue(count)
            }, { e ->
                errors.value = ErrorEvent(null to e)
            })
    }

    /**
     * The menu event is cleared only after the repository call returns.
     */
    fun declineMessaging() {
        viewModelScope.launch {
            galsatiaRepository.declineMessaging()
            _menuEvents.value = MenuEvent.MenuEventNone
        }
    }

    /**
     * Must run before onStart for newlyLogged and dbUpgrade to affect it.
     */
    fun setBundleData(bundleData: BundleData) {
        newlyLogged = bundleData.newlyLogged
        openedFromMap = bundleData.openedFromMap
        dbUpgrade = bundleData.dbUpgrade
    }

    /**
     * A newer name cancels the earlier job and disposes its subscription, so only the latest
     * update drives the loading flag.
     */
    fun updateUserName(name: String) {
        updateNameJob?.cancel()
        pendingDisposable?.dispose()
        updateNameJob = viewModelScope.launch {
            pendingDisposable = mainRepository.updateUserName(name)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .doOnSubscribe { _loading.value = true }
                .doFinally {
                    // doFinally runs on success, on error and on disposal, so the itinerary is
                    // refreshed and loading is cleared in every case.
                    itineraryRepository.refreshItinerary()
                    _loading.value = false
                }
                .subscribe({ }, { e ->
                    errors.value = ErrorEvent(Strings.errorGeneric to e)
                })
        }
    }

    /**
     * Only openedFromMap is restored; newlyLogged and dbUpgrade keep their current values.
     */
    fun setSavedStateData(savedStateData: SavedStateData) {
        openedFromMap = savedStateData.openedFromMap
    }

    fun updateRefCode(refCode: String) {
        this.refCode = refCode
    }

    /**
     * Success fires a one-shot event with no payload, and failure reports a generic error.
     */
    fun selectClient(client: DbClient) {
        viewModelScope.launch {
            val result = mainRepository.selectClient(client)
            result.onSuccess {
                _clientSelected.value = Event(Unit)
            }
            result.onFailure { e ->
                errors.value = ErrorEvent(Strings.errorGeneric to e)
            }
        }
    }

    /**
     * The daily screen opens at the day index computed from the itinerary's start date and the
     * current time. Without dailies or an itinerary, an error is reported instead.
     */
    fun openDaily() {
        dailyJob?.cancel()
        dailyJob = errorHandlingCoroutineScope {
            val (hasDailies, itinerary) = mainRepository.getDailies()
            if (hasDailies && itinerary != null) {
                _navigationEvents.value = Event(
                    HomeNavigation.Destination.Daily(null, dayIndex(itinerary.startDate, timeProvider.now()))
                )
            } else {
                errors.value = ErrorEvent(null to Exception("No dailies for itinerary"))
            }
        }
    }

    /**
     * Replaces any earlier registration. Both completion and errors are ignored here.
     */
    private fun registerItinerary(itinerary: Itinerary) {
        registerDisposable?.dispose()
        registerDisposable = galsatiaRepository.registerItinerary(itinerary)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({ }, { })
    }

    fun loadSegue(segueId: Long) {
        segueJob?.cancel()
        segueJob = viewModelScope.launch {
            val item = documentsRepository.uploadDocument(segueId)
            // An unknown segue id emits nothing. A web page opens as a link; every other document
            // opens in the documents screen, which shows each by its type.
            if (item != null) {
                _navigationEvents.value = when (item) {
                    is Document.RemoteDocument -> Event(HomeNavigation.Destination.ExternalLink(item.remoteUrl, item.name))
                    else -> Event(HomeNavigation.Destination.Document(item))
                }
            }
        }
    }

    /**
     * A null inspiration reports an error instead of navigating.
     */
    fun openInspiration() {
        inspirationJob?.cancel()
        inspirationJob = errorHandlingCoroutineScope {
            val inspiration = mainRepository.getInspiration()
            if (inspiration != null) {
                // An inspiration already downloaded as a trip or stay opens as that itinerary.
                _navigationEvents.value = Event(
                    HomeNavigation.Destination.Inspiration(inspiration, inspiration.type != Itinerary.ActivityKind.INSPIRATION)
                )
            } else {
                errors.value = ErrorEvent(null to Exception("Inspiration not found"))
            }
        }
    }

    /**
     * Cancels only an earlier loadItinerary run; a refresh still running is left alone.
     */
    fun loadItinerary(shouldAnimate: Boolean = false, isGooglePlayServicesAvailable: Boolean) {
        loadItineraryJob?.cancel()
        loadItineraryJob = loadHome(shouldAnimate, isGooglePlayServicesAvailable, asksForName = true)
    }

    /**
     * Loads the home's data again, as [loadItinerary] does, without asking for the traveller's name
     * again; it leaves a load still running to end, so that load still asks.
     */
    fun refresh(playServicesAvailable: Boolean) {
        refreshJob?.cancel()
        refreshJob = loadHome(false, playServicesAvailable, asksForName = false)
    }

    /**
     * The work runs on ioDispatcher, so LiveData values are set with postValue. Null data ends the
     * load without posting anything, so observers keep the previous value.
     */
    private fun loadHome(shouldAnimate: Boolean, isGooglePlayServicesAvailable: Boolean, asksForName: Boolean): Job =
        errorHandlingCoroutineScope {
            withContext(ioDispatcher) {
                val data = mainRepository.loadItineraryData(isGooglePlayServicesAvailable) ?: return@withContext
                gpsData = gpsData.copy(
                    hasAnyGpsNotifications = mainRepository.hasGpsNotifications(),
                    // An answer given on this screen stands; the stored permission only adds one given before.
                    askedForBackgroundLocationPermission = gpsData.askedForBackgroundLocationPermission || data.askedForBackgroundLocationPermission
                )
                val itinerary = data.itineraryData.itinerary
                // The name dialog fires only when asksForName is set and the itinerary requires
                // personal details but has no client name yet.
                if (asksForName && itinerary != null && itinerary.isRequirePersonalDetails && itinerary.clientName == null) {
                    _inputDialogEvents.postValue(Event(Unit))
                }
                _mainItineraryData.postValue(
                    MainItineraryData(
                        itineraryData = data.itineraryData,
                        bottomMenu = buildBottomMenu(data.itineraryData, data.buttonsData),
                        // The carousel shows only when there are stays to show.
                        carouselItineraries = data.carouselItineraries.takeIf { it.isNotEmpty() },
                        shouldAnimate = shouldAnimate,
                        shouldSetGestureListener = !openedFromMap,
                        isAuthenticated = data.isAuthenticated,
                    )
                )
            }
        }

    /**
     * Navigates to the journal at today's day index, or reports itinerary-not-found when there is
     * no stored itinerary.
     */
    fun openPosts() {
        postsJob?.cancel()
        postsJob = errorHandlingCoroutineScope {
            val itinerary = itineraryRepository.getItinerary()
            if (itinerary != null) {
                _navigationEvents.value = Event(
                    HomeNavigation.Destination.Journal(dayIndex(itinerary.startDate, timeProvider.now()))
                )
            } else {
                errors.value = ErrorEvent(Strings.errorItineraryNotFound to Exception("Itinerary not found"))
            }
        }
    }

    /**
     * Fire-and-forget wrapper for callers that are not in a coroutine.
     */
    private fun setupMessagingMenu(menuItemsCount: Int) {
        viewModelScope.launch { showMessagingMenu(menuItemsCount) }
    }

    /**
     * Availability is checked first, then permission. A failed Result, or messaging being
     * unavailable, leaves menuEvents unchanged. For example, with 5 menu items, allowed=false
     * gives Setup(5, false), and allowed=true with onboarding pending gives Setup(5, true).
     */
    private suspend fun showMessagingMenu(menuItemsCount: Int) {
        coroutineScope {
            galsatiaRepository.isMessagingAvailable().onSuccess { available ->
                if (available) {
                    galsatiaRepository.isMessagingAllowed().onSuccess { isAllowed ->
                        // Once allowed, the onboarding it brings is shown until it was seen once.
                        _menuEvents.value = if (isAllowed && !galsatiaRepository.isOnboardingPending()) MenuEvent.MenuEventNone else MenuEvent.Setup(menuItemsCount, isAllowed)
                    }
                }
            }
        }
    }

    /**
     * Without a last itinerary, or on any failure to read it, the screen goes to Login.
     */
    fun loadItineraryReference() {
        itineraryReferenceJob?.cancel()
        itineraryReferenceJob = errorHandlingCoroutineScope {
            try {
                val itinerary = galsatiaRepository.getLastItinerary()
                if (itinerary != null) {
                    _itineraryReference.value = itinerary.refCode
                } else {
                    _navigationEvents.value = Event(HomeNavigation.Destination.Login)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the job is not mistaken for a failure and does not
                // trigger a Login navigation.
                throw e
            } catch (e: Exception) {
                _navigationEvents.value = Event(HomeNavigation.Destination.Login)
            }
        }
    }

    fun openWeather() {
        weatherJob?.cancel()
        weatherJob = errorHandlingCoroutineScope {
            val result = mainRepository.getWeather()
            val destination = when (result) {
                // Only the several-locations case carries a temperature scale; the other cases
                // pass null.
                ForecastState.RefreshNeeded -> HomeNavigation.Destination.Weather(emptyList(), null)
                is ForecastState.OneLocation -> HomeNavigation.Destination.Weather(listOf(result.forecast), null)
                is ForecastState.ManyLocations ->
                    HomeNavigation.Destination.Weather(result.forecasts, result.temperatureScale)
            }
            // Every weather result, including one still to be refreshed, navigates, so the screen
            // decides how to show it.
            _navigationEvents.value = Event(destination)
        }
    }

    /**
     * The screen goes to Login even when logout fails, after the error is reported.
     */
    fun logout() {
        viewModelScope.launch {
            galsatiaRepository.logout().onFailure { e ->
                errors.value = ErrorEvent(null to e)
            }
            _navigationEvents.value = Event(HomeNavigation.Destination.Login)
        }
    }

    /**
     * Message sync runs in the background without being awaited, while the unread count and the
     * animated load start right away. Itineraries are refreshed only when the user did not just
     * log in.
     */
    fun onStart(isGooglePlayServicesAvailable: Boolean) {
        viewModelScope.launch {
            galsatiaRepository.syncMessages()
        }
        observeUnreadCount()
        loadItinerary(true, isGooglePlayServicesAvailable)
        if (!newlyLogged) {
            refreshItineraries(dbUpgrade)
        }
    }

    fun openPoweredBy() {
        // Nothing is emitted until loaded data with a reference number exists.
        val reference = mainItineraryData.value?.itineraryData?.itinerary?.refNumber
        if (reference != null) {
            _poweredByUrl.value = Event("https://api.travel-app.example/api/itineraries/$reference/poweredby")
        }
    }

    /**
     * The itinerary is refreshed after any dialog this view model hosts is closed.
     */
    override fun onDialogClosed() {
        viewModelScope.launch {
            itineraryRepository.refreshItinerary()
        }
    }

    fun openSegue(segueId: Long) {
        loadSegue(segueId)
    }

    /**
     * Only records analytics; the navigation itself is left to the caller.
     */
    fun openSettings() {
        mainRepository.trackEvent(Strings.analyticsCategoryHome, Strings.analyticsActionSettings)
    }

    fun onItineraryIdChanged(itineraryId: Long) {}

    /**
     * The current time is read once, so every button is judged against the same instant.
     */
    fun buildBottomMenu(
        itineraryData: ItineraryData,
        buttonsData: Pair<List<DbMenuButton>, Boolean>
    ): List<BottomMenuItem> {
        val now = timeProvider.now()
        return buttonsData.first
            .filter { button ->
                // The messaging button is always shown once messaging is enabled
                if (button.segue == ButtonType.MESSAGING.key && buttonsData.second) {
                    true
                } else {
                    isButtonActive(button, itineraryData, now)
                }
            }
            .map { it.toBottomMenuItem(itineraryData.itinerary) }
    }

    fun refreshItineraries(isDbUpgrade: Boolean) {
        viewModelScope.launch {
            // After a database upgrade an outdated itinerary must be refreshed; otherwise an update
            // is only offered.
            itineraryRepository.checkItineraryExpiration(!isDbUpgrade)
        }
    }

    override fun onCleared() {
        super.onCleared()
        unreadCountDisposable?.dispose()
        registerDisposable?.dispose()
        pendingDisposable?.dispose()
    }

    /**
     * Uses the size of the current menu, or 0 before any data has loaded.
     */
    private suspend fun observeMessagingMenu(): Job = viewModelScope.launch {
        showMessagingMenu(mainItineraryData.value?.bottomMenu?.size ?: 0)
    }

    /**
     * A new passcode cancels the download still running.
     */
    fun downloadItinerary(passcode: String) {
        downloadJob?.cancel()
        downloadJob = errorHandlingCoroutineScope {
            itineraryDownloadManager.download(passcode)
        }
    }

    /**
     * Nothing happens unless the availability check both succeeds and returns true.
     */
    fun acceptMessaging() {
        viewModelScope.launch {
            val result = galsatiaRepository.isMessagingAvailable()
            if (result.isSuccess && result.getOrThrow()) {
                galsatiaRepository.acceptMessaging()
                _menuEvents.value = MenuEvent.MenuEventNone
                // Set up again, now allowed: the bottom menu's onboarding shows where the menu overflows.
                setupMessagingMenu(mainItineraryData.value?.bottomMenu?.size ?: 0)
            }
        }
    }

    /**
     * Sends the traveller's answer in the overlay to accept or decline.
     */
    fun onOverlayEvent(event: OverlayEvent) {
        when (event) {
            OverlayEvent.AcceptMessaging -> acceptMessaging()
            OverlayEvent.DeclineMessaging -> declineMessaging()
        }
    }

    /**
     * A new refresh cancels the one still running; the work runs on ioDispatcher.
     */
    fun refreshAssets() {
        refreshAssetsJob?.cancel()
        refreshAssetsJob = errorHandlingCoroutineScope {
            withContext(ioDispatcher) {
                assetsRepository.refresh()
            }
        }
    }

    fun logEvent(event: FirebaseManager.Event, vararg values: Pair<FirebaseManager.Param, Any?>) {
        firebaseManager.logEvent(event, *values)
    }

    /**
     * The lambda ignores the Itinerary it is given and returns the destination of the latest
     * loaded data, which may be null.
     */
    fun trackEvent(categoryResId: Int, actionResId: Int) {
        mainRepository.trackItineraryEvent(categoryResId, actionResId) { _: Itinerary ->
            mainItineraryData.value?.itineraryData?.itinerary?.destination
        }
    }

    /**
     * Records which button was tapped by its label and segue.
     */
    private fun DbMenuButton.logClick() {
        firebaseManager.logEvent(
            FirebaseManager.Event.HOME_BOTTOM_MENU_ITEM_CLICK,
            FirebaseManager.Param.NAV_LABEL to label,
            FirebaseManager.Param.SEGUE to segue
        )
    }

    fun refreshUser() {
        viewModelScope.launch {
            mainRepository.refreshUser()
        }
    }

    private fun updateGoogleSignInAvailable(isAvailable: Boolean) {
        isGoogleSignInAvailable = isAvailable
    }

    /**
     * Navigation is set directly, while the error is posted; both are emitted from the launched
     * coroutine.
     */
    fun openMap() {
        viewModelScope.launch {
            when (val result = mapActivityStarter.openMaps()) {
                MapsLauncher.Outcome.OpenMaps ->
                    _navigationEvents.value = Event(HomeNavigation.Destination.Map)

                is MapsLauncher.Outcome.Error ->
                    errors.postValue(ErrorEvent(result.message to Exception()))
            }
        }
    }

    /**
     * Assigning a new instance is what notifies Compose observers.
     */
    private fun updateGpsData(gpsData: GpsData) {
        this.gpsData = gpsData
    }

    /** The location permission was asked for, whatever the answer. */
    fun onLocationPermissionResult() = updateGpsData(gpsData.copy(askedForBackgroundLocationPermission = true))

    /**
     * Hides the bottom-menu onboarding once it was seen, or when the menu fits the screen; a
     * messaging prompt (a Setup not allowed, which shows no onboarding) stays until answered.
     */
    fun completeOnboarding() {
        // A value that is not a Setup, or no value yet, gives null, which is not false, so it is
        // cleared too.
        if ((_menuEvents.value as? MenuEvent.Setup)?.isAllowed != false) {
            _menuEvents.value = MenuEvent.MenuEventNone
            viewModelScope.launch { galsatiaRepository.completeOnboarding() }
        }
    }

    fun onTimerClick(displaySettings: Int) {
        // Cycles 0 to 1, 1 to 2, and 2 back to 0.
        _timerDisplay.value = (displaySettings + 1) % TIMER_DISPLAY_MODES
    }

    /** Without a connection only the app itself can be shared. */
    fun isShareEnabled(): Boolean = connectivityUtilsWrapper.isConnected()

    fun scrollUp() {
        // The panel moves up before the event fires, so observers of the event see it up.
        swipeController.swipe(SwipeController.Direction.UP)
        _scrollUpEvents.value = Event(Unit)
    }

    /**
     * The messaging button starts with a count of 0 and opens the messages screen. Every other
     * segue maps to a button type, an indicator and an action.
     */
    fun DbMenuButton.toBottomMenuItem(itinerary: Itinerary?): BottomMenuItem {
        if (segue == ButtonType.MESSAGING.key) {
            return BottomMenuItem.MessagingButton(label, mainRepository.getIconUrl(iconId), 0) {
                logClick()
                _navigationEvents.value = Event(HomeNavigation.Destination.Messages)
            }
        }
        // MenuButtonAction is destructured into its type, indicator, target segue id and click
        // action.
        val (buttonType, indicator, targetSegueId, onClick) = when (segue) {
            ButtonType.SUMMARY.key -> MenuButtonAction(ButtonType.SUMMARY, MenuIndicator.Arrow) {
                _navigationEvents.value = Event(HomeNavigation.Destination.Summary)
            }

            ButtonType.GALLERY.key -> MenuButtonAction(ButtonType.GALLERY) {
                _navigationEvents.value = Event(HomeNavigation.Destination.Gallery)
            }

            ButtonType.DAILY.key -> MenuButtonAction(ButtonType.DAILY, MenuIndicator.Arrow) {
                openDaily()
            }

            ButtonType.POSTS.key -> MenuButtonAction(ButtonType.POSTS) {
                openPosts()
            }

            ButtonType.POI_LIST.key -> MenuButtonAction(ButtonType.POI_LIST, MenuIndicator.Arrow) {
                _navigationEvents.value = Event(HomeNavigation.Destination.PoiList)
            }

            ButtonType.MAP.key -> MenuButtonAction(ButtonType.MAP) {
                openMap()
            }

            ButtonType.WEATHER.key -> MenuButtonAction(ButtonType.WEATHER) {
                openWeather()
            }

            ButtonType.FLIGHTS.key -> MenuButtonAction(ButtonType.FLIGHTS, MenuIndicator.Arrow) {
                _navigationEvents.value = Event(HomeNavigation.Destination.Flights)
            }

            ButtonType.INSPIRATION.key -> MenuButtonAction(ButtonType.INSPIRATION) {
                openInspiration()
            }

            ButtonType.DIRECTORY.key -> MenuButtonAction(ButtonType.DIRECTORY) {
                _navigationEvents.value = Event(HomeNavigation.Destination.Directory)
            }

            ButtonType.VOUCHERS.key -> MenuButtonAction(ButtonType.VOUCHERS) {
                _navigationEvents.value = Event(HomeNavigation.Destination.Vouchers)
            }

            ButtonType.ACTIVITIES.key -> MenuButtonAction(ButtonType.ACTIVITIES) {
                _navigationEvents.value = Event(HomeNavigation.Destination.DailyActivities)
            }

            ButtonType.HOTEL_INFO.key -> MenuButtonAction(ButtonType.HOTEL_INFO, MenuIndicator.Arrow) {
                _navigationEvents.value = Event(HomeNavigation.Destination.HotelInfo)
            }

            ButtonType.DO_NOT_DISTURB.key -> MenuButtonAction(ButtonType.DO_NOT_DISTURB, MenuIndicator.Arrow) {
                _navigationEvents.value = Event(HomeNavigation.Destination.DoNotDisturb)
            }

            else -> MenuButtonAction(ButtonType.OTHER, segueId = segueId) {
                segueId?.let { openSegue(it) }
            }
        }
        // Every button built here is Enabled, and a tap logs the click before running the action.
        return BottomMenuItem.BottomMenuButton(
            buttonType,
            targetSegueId,
            label,
            mainRepository.getIconUrl(iconId),
            ButtonState.Enabled
        ) {
            logClick()
            onClick()
        }
    }

    /**
     * The eight loaders run as siblings in the caller's scope, so cancelling homeDataJob cancels
     * them all. Each one fills its part of buttonListAdapter.
     */
    private fun CoroutineScope.loadHomeData() {
        launch { bottomAdapterConfig.loadSummaryAndGallery(buttonListAdapter) }
        launch { bottomAdapterConfig.loadMapItems(buttonListAdapter) }
        launch { bottomAdapterConfig.loadOtherCategory(buttonListAdapter) }
        launch { bottomAdapterConfig.loadPosts(buttonListAdapter) }
        launch { bottomAdapterConfig.loadWeather(buttonListAdapter) }
        launch { bottomAdapterConfig.loadAttachments(buttonListAdapter) }
        launch { bottomAdapterConfig.loadPostsOf(buttonListAdapter) }
        launch { bottomAdapterConfig.loadDirectories(buttonListAdapter) }
    }

    private fun clearOnStop() {
        buttonListAdapter.setButtons(emptyList())
    }

    private companion object {
        /** How many ways the countdown has of showing the time left. */
        const val TIMER_DISPLAY_MODES = 3
    }
}
