/*
 * Drives the login screens. It turns typed user IDs and passcodes, operator lookups, nearby-hotel
 * picks and web sign-in redirects into itinerary downloads or auth calls on the login manager, and
 * reports progress, errors and navigation through LiveData and flows that the screens observe.
 * Every itinerary result ends up in loginResultFlow. initialize combines that flow with the
 * finishedForm subject, so onLoginResult decides whether a stay first needs the details and dates
 * form, and finishLogin makes it decide again once the form is done. The form path runs
 * initializeForm, then submitForm and createSubmission, which read name, email, dates and operator
 * code from formPrefill, stayDataState, datesState and operatorData. Login results are acted on
 * only after initialize has been called, and reset clears the state of one login.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import auth.repository.UserState
import auth.AuthToken
import app.event.ErrorEvent
import autoopen.AutoOpenMode
import autoopen.autoOpenModeOf
import app.viewmodel.MapViewModel
import app.booking.FinishedForm
import app.booking.FormData
import app.booking.FormMode
import app.booking.OperatorData
import app.booking.SkipMode
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.itinerary3.ItineraryDownloader
import app.itinerary3.ItineraryLoginManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import logging.Logger as GalsatiaLogger
import app.db.Itinerary
import model.LoginChoice
import app.sync.ItinerarySyncManager
import res.R
import app.stays.Hotel
import app.stays.ItineraryResult
import app.stays.HotelList
import app.stays.toHotelList
import app.trip.StayData
import stay.endDate
import stay.startDate
import app.itinerary5.ImageLoader
import app.itinerary5.LatLng
import app.itinerary5.PkceHelper
import app.itinerary5.TimeProvider
import app.itinerary5.UuidGenerator
import app.auth.ApiUrlBuilder
import common.Event
import common.SchedulerProvider as SchedulersProvider
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlParam
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlPlaceholder
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * View model behind the login flow: user ID and passcode login, web authentication and the stay form.
 */
class LoginViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val pkceTool: PkceHelper,
    private val schedulersProvider: SchedulersProvider,
    private val loginManager: ItineraryLoginManager,
    private val galsatiaLogger: GalsatiaLogger,
    private val uriParser: ApiUrlBuilder,
    private val uuidGenerator: UuidGenerator,
    private val savedStateHandle: SavedStateHandle,
    private val firebaseManager: FirebaseManager,
    private val timeProvider: TimeProvider,
    private val itineraryDownloadManager: ItineraryDownloader,
    itineraryRepository: ItinerarySyncManager,
    glideLoader: ImageLoader
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Set by fetchOperatorInfo, selectLoginChoice or initialize. Its code is the prefix of the
     * reference that loginWithPasscode builds, and it comes first when collectFormData picks an
     * operator code.
     */
    var operatorData: OperatorData? = null
        private set
    /**
     * When true, submitting the user ID logs in with it directly as the passcode, and an operator
     * without passcode skip leads to the load-next screen instead of the passcode screen.
     */
    private var useHardcodedUserIdOnly = false
    /**
     * Filled from a login result by applyLoginResult, or from settings data in initializeForm.
     * Cleared by reset.
     */
    var itinerary: Itinerary? = null
        private set
    /**
     * Null after reset, otherwise the newlyLogged flag of the last applied result. Only the value
     * false lets onCloseForm restart without signing out.
     */
    var loginProcessStarted: Boolean? = null
        private set
    /**
     * The passcode typed for the current login, or null when the default passcode was used. It is
     * passed on to the inspirations screen.
     */
    var passcode: String? = null
        private set
    /**
     * Set to true whenever a passcode or choice login starts. Only reset sets it back to false.
     */
    var isLoginBackground = false
        private set
    /**
     * Holds the name first and the email second.
     */
    var formPrefill: Pair<String, String>? = null
        private set
    /**
     * Null while the form belongs to the login flow. initializeForm sets it when the form is
     * opened on its own, and in that case a successful submit posts Finish instead of calling
     * finishLogin.
     */
    var formMode: FormMode? = null
        private set
    /**
     * Set by applyLoginResult for stays or by initializeForm. Reading it before either has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var timeZone: ZoneId
    /**
     * Each call to loginWithReference cancels this job, so only the latest download's results are
     * handled.
     */
    private var loginJob: Job? = null
    /**
     * Each Rx subscription below is disposed before its replacement is stored, and onCleared
     * disposes all of them.
     */
    private var hotelGroupsDisposable: Disposable? = null
    private var settingsJob: Job? = null
    private var operatorInfoDisposable: Disposable? = null
    private var authDisposable: Disposable? = null
    private var formDisposable: Disposable? = null
    private var itineraryDisposable: Disposable? = null
    private var nearbyHotelsDisposable: Disposable? = null

    /**
     * Starts as not finished with an empty auto-open value. As a BehaviorSubject it hands its
     * latest value to every new collector at once, so the combines in initialize and
     * loginWithReference can emit as soon as a result arrives.
     */
    private val finishedForm: BehaviorSubject<FinishedForm> =
        BehaviorSubject.createDefault(FinishedForm(false, AutoOpenMode<String>(null)))
    /**
     * Holds the typed text and a flag that is true only when the text isn't blank.
     */
    private val userIdState: MutableState<Pair<String, Boolean>> = mutableStateOf("" to false)
    /**
     * Carries ShowProgress and HideProgress, and is also where viewStateFlow reads whether
     * progress is shown.
     */
    internal val uiEvents = MutableLiveData<LoginUiEvent>()
    private val navigationEvents = MutableLiveData<Event<LoginContract.Navigation>>()
    private val backgroundState = MutableLiveData<LoginBackground?>()
    private val formMessage = MutableLiveData<String?>()
    private val datesState = MutableLiveData<Pair<ZonedDateTime, ZonedDateTime>?>()
    private val stayDataState = MutableLiveData<Pair<StayData, Itinerary>>()
    private val hotelsState = MutableLiveData<HotelList>()
    private val webUrl = MutableLiveData<Event<String>>()
    private val closeEvent = MutableLiveData<Event<Unit>>()
    private val nearbyHotels = MutableLiveData<List<LoginChoice>>()
    /**
     * emitRetry posts to this; the screen answers by asking for the location.
     */
    private val locationRequestEvents = MutableLiveData<Unit>()
    val locationRequests: LiveData<Unit> get() = locationRequestEvents

    // While progress is shown the screen stays in progress, otherwise the auth state decides what to show
    private val viewStateFlow: StateFlow<UiState> = combine(
        progressState.asFlow()
            .map { it is LoginUiEvent.ShowProgress }
            .onStart { emit(false) },
        loginManager.observeAuthState()
    ) { inProgress, authState ->
        if (inProgress) UiState.InProgress else authState.toViewState()
    }
        .distinctUntilChanged()
        .catch { error -> errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), UiState.Init)

    /**
     * Holds the latest found itinerary, or null. handleResult and setLoginResult write it, reset
     * clears it, and initialize collects it. Being a StateFlow, it does not emit again when a
     * value equal to the current one is set.
     */
    private val loginResultFlow = MutableStateFlow<ItineraryResult.Found?>(null)

    /**
     * Returns the mutable flow itself, so callers can also write results into it.
     */
    fun getLoginResult(): MutableStateFlow<ItineraryResult.Found?> = loginResultFlow
    val loginBackground: LiveData<LoginBackground?> get() = backgroundState
    fun getDates(): LiveData<Pair<ZonedDateTime, ZonedDateTime>?> = datesState
    fun getCloseEvent(): LiveData<Event<Unit>> = closeEvent
    fun getHotels(): LiveData<HotelList> = hotelsState
    /**
     * The same LiveData as uiEvents, exposed read-only.
     */
    val progressState: LiveData<LoginUiEvent> get() = uiEvents
    fun getFormMessage(): LiveData<String?> = formMessage
    val navigation: LiveData<Event<LoginContract.Navigation>> get() = navigationEvents
    val loginChoices: LiveData<List<LoginChoice>> get() = nearbyHotels
    fun getWebUrl(): LiveData<Event<String>> = webUrl
    fun getStayData(): LiveData<Pair<StayData, Itinerary>> = stayDataState
    val uiState: StateFlow<UiState> get() = viewStateFlow
    /**
     * Returns the mutable Compose state itself. Writing it directly skips the trimming done in
     * onUserIdChanged.
     */
    fun getUserIdInput(): MutableState<Pair<String, Boolean>> = userIdState
    fun formMode(): FormMode? = formMode

    /**
     * On the IO dispatcher it sets the stay flag for the current itinerary, if there is one. Only
     * after that does it emit a finished form, which makes the combine in initialize run
     * onLoginResult again with isFinished true, so the form is skipped. The job runs in its own
     * scope rather than in viewModelScope.
     */
    fun finishLogin(autoOpen: AutoOpenMode<String> = AutoOpenMode(null)) {
        CoroutineScope(ioDispatcher).launch {
            val itinerary = itinerary
            if (itinerary != null) {
                loginManager.updateStayFlag(true, itinerary.id)
            }
        }.invokeOnCompletion {
            // The completion handler runs whether the flag update succeeded, threw or was
            // cancelled, so the form is marked finished in every case.
            finishedForm.onNext(FinishedForm(true, autoOpen))
        }
    }

    /**
     * Joins the two codes with a dash: operator "ABC" and passcode "1234" give reference
     * "ABC-1234". Progress is not shown before the download starts.
     */
    fun selectLoginChoice(operatorCode: String, passcode: String, type: SkipMode) {
        isLoginBackground = true
        operatorData = OperatorData(operatorCode, type)
        loginWithReference("$operatorCode-$passcode", false)
    }

    /**
     * Shows progress around signOut and reports any failure. It hides progress and posts Close
     * whether or not signing out succeeded.
     */
    fun logout() {
        viewModelScope.launch {
            uiEvents.value = LoginUiEvent.ShowProgress(null)
            val result = loginManager.signOut()
            result.exceptionOrNull()?.let { error ->
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null))
            }
            uiEvents.value = LoginUiEvent.HideProgress
            navigationEvents.value = Event(LoginContract.Navigation.Close)
        }
    }

    fun onCloseForm() {
        // && binds tighter than ||, so the screen restarts without signing out in two cases:
        // formMode is set to anything other than REQUIRED_PERSONAL_DETAILS, or loginProcessStarted
        // is exactly false (null does not count). For example, formMode DATES restarts at once,
        // while REQUIRED_PERSONAL_DETAILS with loginProcessStarted true signs out first.
        if (formMode != null && formMode != FormMode.REQUIRED_PERSONAL_DETAILS || loginProcessStarted == false) {
            reset()
            navigationEvents.value = Event(LoginContract.Navigation.Restart)
            return
        }
        // In every other case it signs out. Only on success is state reset and Restart posted. A
        // failure posts an error carrying the itinerary reference and leaves the screen as it is.
        viewModelScope.launch {
            val result = loginManager.signOut()
            if (result.isSuccess) {
                reset()
                // Calling onCleared here disposes every Rx subscription listed there while the
                // view model stays in use.
                onCleared()
                navigationEvents.value = Event(LoginContract.Navigation.Restart)
            }
            result.exceptionOrNull()?.let { error ->
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, itinerary?.refNumber))
            }
        }
    }

    /**
     * Builds the page URL from the first hotel's operator and reference codes, joined with a dash.
     * It does nothing while the hotel list is unloaded or empty.
     */
    fun openPoweredBy() {
        val hotel = hotelsState.value?.hotels?.firstOrNull()
        if (hotel != null) {
            webUrl.value = Event(
                "https://api.travelapp.example/api/itineraries/" + hotel.operatorCode + "-" + hotel.referenceCode + "/poweredby"
            )
        }
    }

    /**
     * Logs an auth failure with a fixed provider value and posts a Cancelled error rather than
     * LoginFailed.
     */
    fun onAuthFailed(exception: Exception) {
        firebaseManager.logEvent(
            FirebaseManager.Event.AUTH_FAILED,
            FirebaseManager.Param.AUTH_PROVIDER to "GOOGLE"
        )
        errors.value = ErrorEvent(null to LoginContract.SignInError.Cancelled(exception))
    }

    /**
     * Clearing the background lets the next screen set its own.
     */
    fun onDrawerLoginSelected() {
        navigationEvents.value = Event(LoginContract.Navigation.NavigateToLoadNext)
        backgroundState.value = null
    }

    fun setLoginResult(result: ItineraryResult.Found) {
        loginResultFlow.update { result }
    }

    /**
     * Checks three outcomes in order. An inspiration opens inspirations with the operator code (""
     * when none) and the passcode. A stay that needs the form opens account details with the
     * result's background and message. Anything else opens the main screen with newlyLogged and
     * the auto-open reference.
     */
    fun navigateAfterLogin(result: ItineraryResult.Found, showForm: Boolean) {
        uiEvents.value = LoginUiEvent.HideProgress
        if (result.itinerary.type == Itinerary.ActivityKind.INSPIRATION) {
            navigationEvents.value = Event(
                LoginContract.Navigation.OpenInspirations(operatorData?.code ?: "", passcode)
            )
            return
        }
        if (showForm) {
            // The first part of the result's paths is the background image URL and the second is the
            // form message. A missing image clears the background.
            backgroundState.value = result.paths?.first?.let { LoginBackground.Remote(it) }
            formMessage.value = result.paths?.second
            navigationEvents.value = Event(LoginContract.Navigation.NavigateToAccountDetails)
            return
        }
        navigationEvents.value = Event(
            LoginContract.Navigation.OpenMain(result.newlyLogged, result.autoOpeningRefCode)
        )
    }

    /**
     * Only the Welcome state, meaning signed in with no stored itinerary, triggers a new auth
     * login.
     */
    fun refreshIfWelcome() {
        if (viewStateFlow.value is UiState.Loaded.Welcome) {
            refreshLogin()
        }
    }

    fun close() {
        closeEvent.value = Event(Unit)
    }

    /**
     * A trailing space is first trimmed through onUserIdChanged, and the later reads of the state
     * see the trimmed value: "ab12 " becomes "ab12".
     */
    fun onSubmitUserId() {
        val userId = userIdState.value.first
        if (userId.endsWith(" ")) {
            onUserIdChanged(userId.trim())
        }
        // In this mode the user ID itself becomes the passcode, paired with the operator code
        // already held, and no operator lookup is made.
        if (useHardcodedUserIdOnly) {
            loginWithPasscode(userIdState.value.first, false)
            return
        }
        fetchOperatorInfo(userIdState.value.first)
    }

    /**
     * Details modes need loaded stay data and an itinerary reference. If the stay data already has
     * both name and email, submitStayForm sends them together with the new data; otherwise a plain
     * form submit is used. DATES needs name and email to be present. The IllegalStateException is
     * thrown while the Completable is being built, so it leaves submitForm directly instead of
     * reaching the Rx error callback.
     */
    fun FormMode.createSubmission(formData: FormData): Completable {
        return when (this) {
            FormMode.DETAILS, FormMode.REQUIRED_PERSONAL_DETAILS -> {
                val itinerary = stayDataState.value?.second
                val stayData = stayDataState.value?.first
                if (itinerary?.refNumber == null || stayData == null) {
                    throw IllegalStateException("${itinerary?.refNumber} $stayData")
                }
                if (stayData.name != null && stayData.email != null) {
                    submitStayForm(itinerary, stayData, formData)
                } else {
                    loginManager.submitForm(itinerary.refNumber, formData)
                }
            }
            FormMode.DATES -> {
                val itinerary = stayDataState.value?.second
                val stayData = stayDataState.value?.first
                if (itinerary == null || stayData == null || stayData.name == null || stayData.email == null) {
                    throw IllegalStateException("Hotel name or email not loaded: ${itinerary?.refNumber} $stayData")
                }
                submitStayForm(itinerary, stayData, formData)
            }
        }
    }

    /** Loads the stored itinerary [id] through the sync manager, on the IO dispatcher. */
    suspend fun loadItinerary(id: Long) = withContext(ioDispatcher) {
        itineraryRepository.loadItinerary(id)
    }

    /**
     * Disposes any earlier search and shows progress with the searching text until the call ends.
     * An empty result is reported as an error and leaves the earlier nearbyHotels value in place.
     */
    fun searchNearbyHotels(latLng: LatLng) {
        nearbyHotelsDisposable?.dispose()
        nearbyHotelsDisposable = loginManager.findNearbyHotels(latLng)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe { uiEvents.value = LoginUiEvent.ShowProgress(R.string.searching_hotels) }
            .doFinally { uiEvents.value = LoginUiEvent.HideProgress }
            .subscribe({ hotels ->
                if (hotels.isNotEmpty()) {
                    nearbyHotels.value = hotels
                } else {
                    errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(Exception("No hotels found nearby"), null))
                }
            }, { error ->
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null))
            })
    }

    /**
     * The dates are stored first because collectFormData reads them. Incomplete data returns
     * early, after collectFormData has posted its error. With no formMode, the submission goes to
     * the current itinerary's reference, so a login result must already have set itinerary.
     */
    suspend fun submitForm(dates: Pair<ZonedDateTime, ZonedDateTime>?) {
        formDisposable?.dispose()
        datesState.value = dates
        val formData = collectFormData() ?: return
        val submission = if (formMode != null) {
            formMode!!.createSubmission(formData)
        } else {
            loginManager.submitForm(itinerary!!.refNumber, formData)
        }
        // andThen fetches the auto-opening value only after the submission completes. In the login
        // flow that value goes to finishLogin, so the form counts as finished and login continues.
        formDisposable = submission.andThen(loginManager.getAutoOpening())
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe { uiEvents.value = LoginUiEvent.ShowProgress(R.string.submitting_form) }
            .doFinally { uiEvents.value = LoginUiEvent.HideProgress }
            .subscribe({ autoOpen ->
                if (formMode == null) {
                    finishLogin(autoOpen)
                } else {
                    navigationEvents.value = Event(LoginContract.Navigation.Finish)
                }
            }, { error ->
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, itinerary?.refNumber))
            })
    }

    /**
     * Runs the suspending submit inside errorHandlingCoroutineScope, which also receives the
     * IllegalStateException that createSubmission can throw.
     */
    fun selectTravelDates(dates: Pair<ZonedDateTime, ZonedDateTime>?) {
        errorHandlingCoroutineScope {
            submitForm(dates)
        }
    }

    /**
     * Dates are stored only when both ends resolve in the given zone; otherwise the earlier dates
     * stay.
     */
    fun setDates(stayData: StayData, zone: ZoneId) {
        val (start, end) = stayData.startDate(zone) to stayData.endDate(zone)
        if (start != null && end != null) {
            datesState.value = start to end
        }
    }

    /**
     * Only for stays does it set timeZone from the itinerary, and only when the form will show
     * does it prefill the form and its dates. The prefill needs an email; a missing name becomes
     * "", so a null name with an email gives ("", email).
     */
    fun applyLoginResult(result: ItineraryResult.Found, showForm: Boolean) {
        itinerary = result.itinerary
        loginProcessStarted = result.newlyLogged
        if (result.itinerary.type == Itinerary.ActivityKind.STAY) {
            timeZone = with(TimeMath) { result.itinerary.timeZoneId() }
            if (showForm) {
                val stayData = result.stayData
                if (stayData != null) {
                    val email = stayData.email
                    if (email != null) {
                        formPrefill = (stayData.name ?: "") to email
                    }
                    setDates(stayData, timeZone)
                }
            }
        }
    }

    /**
     * A signed-in user with a stored itinerary is LoggedIn. A signed-in user without one gets
     * Welcome, and refreshLogin starts only while the view state is still Init, which means on the
     * first auth emission. With no user, the configured auth methods under a fixed key are
     * converted, entries that don't convert are dropped, and a missing key gives an empty list.
     * Every state here shows the user ID input.
     */
    fun UserState.toViewState(): UiState {
        val user = user
        if (user != null) {
            if (itineraryRepository.hasItinerary()) {
                return UiState.Loaded.LoggedIn(true)
            }
            val welcome = UiState.Loaded.Welcome(
                true,
                user.name ?: "",
                user.emails
            )
            if (viewStateFlow.value is UiState.Init) {
                refreshLogin()
            }
            return welcome
        }
        val methods = authMethods.authMethods["com.appex.galsatia"]
            ?.mapNotNull { response -> response.toLoginMethod(galsatiaLogger) }
            ?: emptyList()
        return UiState.Loaded.LoggedOut(methods, true)
    }

    /**
     * A Found result goes into loginResultFlow through handleResult, and NotFound is only logged.
     * A failure posts an error. Progress is hidden in both cases.
     */
    fun refreshLogin() {
        viewModelScope.launch {
            uiEvents.value = LoginUiEvent.ShowProgress()
            val result = loginManager.loginWithAuth()
            if (result.isSuccess) {
                result.getOrThrow().handleResult()
            }
            result.exceptionOrNull()?.let { error ->
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null))
            }
            uiEvents.value = LoginUiEvent.HideProgress
        }
    }

    /**
     * Only a leading space triggers the trim, and trim then strips both ends: " ab " becomes "ab",
     * while "ab " is kept until submit.
     */
    fun onUserIdChanged(text: String) {
        var value = text
        if (value.startsWith(" ")) {
            value = value.trim()
        }
        userIdState.value = value to !value.isBlank()
    }

    /**
     * Stores the operator data from the response. When the passcode can be skipped, it logs in
     * with the default passcode and leaves the progress already shown in place. Otherwise it hides
     * progress and navigates to the next input screen. A failure reports the code that was looked
     * up.
     */
    fun fetchOperatorInfo(code: String) {
        operatorInfoDisposable?.dispose()
        operatorInfoDisposable = loginManager.fetchOperatorType(code)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe { uiEvents.value = LoginUiEvent.ShowProgress() }
            .subscribe({ response ->
                operatorData = response.toOperatorSelection(code)
                if (response.skipPasscode) {
                    loginWithPasscode(null, false)
                } else {
                    uiEvents.value = LoginUiEvent.HideProgress
                    navigationEvents.value = Event(
                        if (useHardcodedUserIdOnly) LoginContract.Navigation.NavigateToLoadNext
                        else LoginContract.Navigation.NavigateToPasscode
                    )
                }
            }, { error ->
                uiEvents.value = LoginUiEvent.HideProgress
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, code))
            })
    }

    /** The traveller's name and e-mail the form starts from, or null when none is known. */
    fun getUser(): Pair<String, String>? = formPrefill

    /** Whether the itinerary asks for the traveller's details; null before a login result. */
    fun isEmailRequired(): Boolean? = itinerary?.isRequirePersonalDetails

    /** The itinerary's check-in time (HH:mm) that the picked dates take, or null. */
    fun timeSettings(): String? = itinerary?.checkInTime

    /**
     * Unlike isEmailRequired, this gives false instead of null before a login result.
     */
    fun isItineraryLocked(): Boolean = itinerary?.isRequirePersonalDetails ?: false

    override fun onCleared() {
        super.onCleared()
        hotelGroupsDisposable?.dispose()
        operatorInfoDisposable?.dispose()
        authDisposable?.dispose()
        formDisposable?.dispose()
        itineraryDisposable?.dispose()
        nearbyHotelsDisposable?.dispose()
    }

    /**
     * Only a stay that is not finished can show the form. It shows when there is no stay data, or
     * when the stay's end timestamp is missing or earlier than now. For example, an end before
     * timeProvider.now() shows the form. For stays, the auto-open reference is taken from
     * finishForm, which is null until finishLogin supplies one.
     */
    fun onLoginResult(result: ItineraryResult.Found, finishForm: FinishedForm) {
        val type = result.itinerary.type
        var showForm = false
        // A stay asks for the form unless it was just finished or the stored form data is still valid
        if (type == Itinerary.ActivityKind.STAY && !finishForm.isFinished) {
            val stayData = result.stayData
            if (stayData != null) {
                val validUntil = stayData.endTimestamp
                if (validUntil == null || validUntil < timeProvider.now()) {
                    showForm = true
                }
            } else {
                showForm = true
            }
        }
        // The result is applied before navigating, so itinerary, timeZone, prefill and dates are
        // set when the next screen opens.
        applyLoginResult(result, showForm)
        navigateAfterLogin(
            if (result.itinerary.type == Itinerary.ActivityKind.STAY) result.copy(autoOpeningRefCode = finishForm.autoOpen.value) else result,
            showForm
        )
    }

    /**
     * A Found result replaces the value in loginResultFlow, which the collector in initialize
     * reacts to. NotFound is only logged, and no error reaches the screen.
     */
    fun ItineraryResult.handleResult() {
        val result = this
        when (result) {
            is ItineraryResult.Found -> loginResultFlow.update { result }
            is ItineraryResult.NotFound -> galsatiaLogger.logError(Exception("No itineraries to login"))
        }
    }

    /**
     * Stores the flag and background. With operator data and loginProcessStarted true, it resumes
     * the login at once with the given passcode. It then collects the combine until the view model
     * is cleared: a null result is skipped, and each new result or finishedForm emission runs
     * onLoginResult again.
     */
    fun initialize(
        operatorData: OperatorData? = null,
        passcode: String? = null,
        loginProcessStarted: Boolean? = false,
        useHardcodedUserIdOnly: Boolean = false,
        loginBackground: LoginBackground? = null
    ) {
        this.useHardcodedUserIdOnly = useHardcodedUserIdOnly
        backgroundState.value = loginBackground
        if (operatorData != null) {
            this.operatorData = operatorData
            if (loginProcessStarted == true) {
                loginWithPasscode(passcode, false)
            }
        }
        viewModelScope.launch {
            combine(getLoginResult(), finishedForm.asFlow()) { result, finishForm ->
                if (result != null) {
                    onLoginResult(result, finishForm)
                }
            }.collect()
        }
    }

    /** Asks the screen for the device's location, to list the stays nearby. */
    fun emitRetry() {
        locationRequestEvents.value = Unit
    }

    fun onBack() {
        navigationEvents.value = Event(LoginContract.Navigation.Back)
    }

    /**
     * The saved data was written by startWebAuth. The token is built from the redirect's
     * parameters plus the saved nonce and the PKCE verifier held by pkceTool.
     */
    fun onDeepLink(uriString: String) {
        val webData = savedStateHandle.get<AuthWithWebData>("authWithWebData")
        if (webData != null) {
            val token = AuthToken(
                uriParser.extractAuthParam(uriString, AuthUrlParam.STATE),
                uriParser.extractAuthParam(uriString, AuthUrlParam.CODE),
                uriParser.extractAuthParam(uriString, AuthUrlParam.ID_TOKEN),
                uriParser.extractAuthParam(uriString, AuthUrlParam.ACCESS_TOKEN),
                webData.nonce,
                pkceTool.codeVerifier
            )
            // The state returned by the provider must match the one sent with the request
            if (webData.state == token.state) {
                // authenticate posts an error only on failure.
                authenticate(token, webData.method)
            } else {
                firebaseManager.logEvent(
                    FirebaseManager.Event.AUTH_FAILED,
                    FirebaseManager.Param.AUTH_PROVIDER to webData.method.name
                )
                errors.value = ErrorEvent(null to LoginContract.SignInError.NonAuth(Exception("Auth state validation failed")))
            }
            // The saved data is cleared after either outcome, so a repeated redirect falls into
            // the no-data branch below.
            savedStateHandle["authWithWebData"] = null
            return
        }
        // Without saved data there is no state to compare with, so the redirect is rejected and
        // logged with provider "Unknown".
        val exception = Exception("No auth with web data in view model")
        firebaseManager.logEvent(
            FirebaseManager.Event.AUTH_FAILED,
            FirebaseManager.Param.AUTH_PROVIDER to "Unknown"
        )
        errors.value = ErrorEvent(null to LoginContract.SignInError.NonAuth(exception))
    }

    /**
     * Cancels any earlier settings job and subscription before starting again. getSettingsFlowData
     * may give null, which posts a "No Itinerary" error. On data, it stores the stay data and
     * dates in the itinerary's own zone, then replaces formPrefill with the passed pair, even when
     * that pair is null.
     */
    fun initializeForm(formMode: FormMode, nameAndEmail: Pair<String, String>?, timeZoneId: String?) {
        timeZone = TimeMath.getTimezoneForId(timeZoneId, galsatiaLogger)
        this.formMode = formMode
        settingsJob?.cancel()
        itineraryDisposable?.dispose()
        settingsJob = errorHandlingCoroutineScope {
            val subscription = loginManager.getSettingsFlowData()
                ?.subscribeOn(schedulersProvider.io())
                ?.observeOn(schedulersProvider.main())
                ?.subscribe({ data ->
                    itinerary = data.itinerary
                    val stayData = data.stayData
                    if (stayData != null) {
                        stayDataState.value = stayData to data.itinerary
                        setDates(stayData, with(TimeMath) { data.itinerary.timeZoneId() })
                    }
                    formPrefill = nameAndEmail
                }, { error ->
                    errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null))
                })
            itineraryDisposable = subscription
            if (subscription == null) {
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(Exception("No Itinerary"), null))
            }
        }
    }

    /**
     * Only failures are handled here: they are logged with the method's name and posted as
     * LoginFailed.
     */
    fun authenticate(token: AuthToken, authMethod: SignInOption) {
        viewModelScope.launch {
            loginManager.authenticate(token, authMethod).onFailure { error ->
                firebaseManager.logEvent(
                    FirebaseManager.Event.AUTH_FAILED,
                    FirebaseManager.Param.AUTH_PROVIDER to authMethod.name
                )
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null))
            }
        }
    }

    /**
     * Fills only the placeholders the URL contains. State and nonce are fresh UUIDs, and the code
     * challenge is added only when the method uses PKCE and the URL has its placeholder. The URL
     * is used unchanged when no placeholder applies. onDeepLink later reads the verifier from the
     * same pkceTool.
     */
    fun startWebAuth(method: SignInOption.Other) {
        val placeholders = LinkedHashMap<AuthUrlPlaceholder, String>()
        var state: String? = null
        if (uriParser.containsPlaceholder(method.authUrl, AuthUrlPlaceholder.STATE)) {
            state = uuidGenerator.newUuid()
            placeholders[AuthUrlPlaceholder.STATE] = state
        }
        var nonce: String? = null
        if (uriParser.containsPlaceholder(method.authUrl, AuthUrlPlaceholder.NONCE)) {
            nonce = uuidGenerator.newUuid()
            placeholders[AuthUrlPlaceholder.NONCE] = nonce
        }
        if (uriParser.containsPlaceholder(method.authUrl, AuthUrlPlaceholder.REDIRECT_URI)) {
            placeholders[AuthUrlPlaceholder.REDIRECT_URI] = method.redirectUri
        }
        if (method.usePkce) {
            if (uriParser.containsPlaceholder(method.authUrl, AuthUrlPlaceholder.CODE_CHALLENGE)) {
                placeholders[AuthUrlPlaceholder.CODE_CHALLENGE] = pkceTool.createChallenge(method.pkceCodeChallengeMethod)
            }
        }
        // Kept so the redirect can be validated after the browser returns
        savedStateHandle["authWithWebData"] = AuthWithWebData(method, state, nonce)
        // Saving the data in SavedStateHandle lets it be restored if the process is recreated
        // while the browser is open.
        val url = if (placeholders.isNotEmpty()) uriParser.replacePlaceholders(method.authUrl, placeholders) else method.authUrl
        firebaseManager.logEvent(
            FirebaseManager.Event.AUTH_START,
            FirebaseManager.Param.AUTH_PROVIDER to method.name
        )
        navigationEvents.value = Event(LoginContract.Navigation.ExternalAuth(url, method.name))
    }

    /**
     * Sends two forms. The first is rebuilt from the stored stay data, with dates in the
     * itinerary's zone and the operator code taken as the reference up to its first dash
     * ("ABC-1234" gives "ABC"). The second is the new data. Callers check name and email first,
     * because the !! operators throw on null.
     */
    fun submitStayForm(itinerary: Itinerary, stayData: StayData, formData: FormData): Completable {
        return loginManager.submitStayForm(
            itinerary.refNumber,
            FormData(
                stayData.name!!,
                stayData.email!!,
                stayData.startDate(with(TimeMath) { itinerary.timeZoneId() }),
                stayData.endDate(with(TimeMath) { itinerary.timeZoneId() }),
                itinerary.refNumber.substringBefore("-")
            ),
            formData
        )
    }

    /**
     * operatorData, timeZone, hotels, the user ID input and stayDataState are left as they are.
     * Setting loginResultFlow to null makes the collector in initialize skip until a new result
     * arrives.
     */
    fun reset() {
        uiEvents.value = LoginUiEvent.HideProgress
        itinerary = null
        loginProcessStarted = null
        passcode = null
        isLoginBackground = false
        backgroundState.value = null
        formMessage.value = null
        formPrefill = null
        datesState.value = null
        formMode = null
        loginResultFlow.update { null }
    }

    /**
     * Each value comes from the first source that has one. With operatorData null and reference
     * "ABC-1234", the operator code is "ABC"; a reference without a dash is used whole.
     */
    fun collectFormData(): FormData? {
        val name = formPrefill?.first ?: stayDataState.value?.first?.name ?: ""
        val email = formPrefill?.second ?: stayDataState.value?.first?.email ?: ""
        val start = datesState.value?.first
        val end = datesState.value?.second
        val operatorCode = operatorData?.code ?: itinerary?.refNumber?.substringBefore("-") ?: ""
        val formData = FormData(name, email, start, end, operatorCode)
        // Dates may be null, but a blank name, email or operator code rejects the data and posts an
        // error.
        if (!formData.name.isBlank() && !formData.email.isBlank() && !formData.operatorCode.isBlank()) {
            return formData
        }
        errors.value = ErrorEvent(
            null to LoginContract.SignInError.LoginFailed(Exception("Missing form data: $formData"), itinerary?.refNumber)
        )
        return null
    }

    /**
     * The default background is set on every call, but the groups are fetched only while none are
     * loaded. No schedulers are set here.
     */
    fun loadHotelGroups() {
        backgroundState.value = LoginBackground.Default
        if (hotelsState.value == null) {
            hotelGroupsDisposable?.dispose()
            hotelGroupsDisposable = loginManager.getHotelGroups().subscribe({ response ->
                hotelsState.value = response.toHotelList()
            }, { error ->
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null))
            })
        }
    }

    /**
     * Close is posted only when the session is cleared. Progress is hidden in both cases.
     */
    fun deleteAccount() {
        viewModelScope.launch {
            uiEvents.value = LoginUiEvent.ShowProgress(null)
            val result = loginManager.clearSession()
            if (result.isSuccess) {
                navigationEvents.value = Event(LoginContract.Navigation.Close)
            }
            result.exceptionOrNull()?.let { error ->
                errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(error, null))
            }
            uiEvents.value = LoginUiEvent.HideProgress
        }
    }

    /**
     * The exception handler receives the reference, so failures can name it. The inner launch
     * downloads on the IO dispatcher and hides progress when it ends, even on failure or
     * cancellation. The combine then calls handleResult on every emission once the result is
     * non-null, and keeps collecting until this job is cancelled.
     */
    fun loginWithReference(referenceNumber: String, showProgressOnStart: Boolean = true) {
        if (showProgressOnStart) {
            uiEvents.value = LoginUiEvent.ShowProgress()
        }
        val exceptionHandler = CoroutineErrorHandler(this, referenceNumber)
        loginJob?.cancel()
        loginJob = viewModelScope.launch(exceptionHandler) {
            val result = MutableStateFlow<ItineraryResult?>(null)
            launch {
                result.value = withContext(ioDispatcher) { itineraryDownloadManager.download(referenceNumber) }
            }.invokeOnCompletion {
                uiEvents.value = LoginUiEvent.HideProgress
            }
            combine(result, finishedForm.asFlow()) { loginResult, _ ->
                loginResult?.handleResult()
            }.collect()
        }
    }

    /**
     * Stores the pair as the prefill that collectFormData reads first.
     */
    fun onNameAndEmailEntered(nameAndEmail: Pair<String, String>) {
        formPrefill = nameAndEmail
        navigationEvents.value = Event(LoginContract.Navigation.NavigateToDates)
    }

    /**
     * Falls back to the operator's default passcode when none is typed: operator "ABC" with
     * default "0000" gives "ABC-0000". The event is logged only for a typed passcode.
     */
    fun loginWithPasscode(passcode: String?, showProgressOnStart: Boolean = true) {
        this.passcode = passcode
        isLoginBackground = true
        val operatorCode = operatorData?.code
        val code = passcode ?: operatorData?.defaultPasscode
        loginWithReference("$operatorCode-$code", showProgressOnStart)
        if (passcode != null) {
            firebaseManager.logEvent(FirebaseManager.Event.PASSCODE_LOGIN)
        }
    }

    /**
     * Parcelable so that startWebAuth can keep it in SavedStateHandle until the redirect returns.
     */
    @Parcelize
    data class AuthWithWebData(
        val method: SignInOption.Other,
        val state: String?,
        val nonce: String?
    ) : Parcelable

    /**
     * Init holds until the combined flow first emits. InProgress replaces any auth state while
     * progress is shown.
     */
    sealed class UiState {

        sealed class Loaded(open val displayUserIdInput: Boolean) : UiState() {

            data class LoggedIn(override val displayUserIdInput: Boolean) : Loaded(displayUserIdInput)

            data class LoggedOut(
                val loginOptions: List<SignInOption>,
                override val displayUserIdInput: Boolean
            ) : Loaded(displayUserIdInput)

            data class Welcome(
                override val displayUserIdInput: Boolean,
                val authEmail: String,
                val secondaryEmails: List<String>
            ) : Loaded(displayUserIdInput)
        }

        data object InProgress : UiState()

        data object Init : UiState()
    }
}
