/*
 * Drives a login and account screen by exposing a loading flag, a screen state built from the
 * current itinerary and the auth state, the user's email list, and one-shot navigation actions.
 * The remove-user, logout, submit-email and rename actions each launch a coroutine that sets
 * loading to true around one repository or login-manager call and then sets it back to false.
 * Failures go into the inherited error stream, paired with a style id chosen for each case. The
 * screen state comes from a combined flow wrapped in a custom flow whose collector turns each
 * bundle into DataLoaded. Renames run on the IO dispatcher, outside viewModelScope, and each new
 * rename first waits for the previous one to end.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.FormMode
import app.db.Itinerary
import app.itinerary.ui3.ItineraryBundle
import app.itinerary3.ItineraryLoginManager
import app.itinerary5.ImageLoader
import app.itinerary6.CurrentItineraryData
import app.resources.StyleIds
import app.sync.ItinerarySyncManager
import app.viewmodel.MapViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import main.MainRepository
import common.Event
import galsatia.pgs.com.galsatia.components.repository.login.auth.CannotRemoveUserException

class LoginViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val mainRepository: MainRepository,
    private val loginManager: ItineraryLoginManager,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {

    private val loadingMutable = MutableStateFlow(false)
    val loading = loadingMutable.asStateFlow()

    /**
     * Actions are wrapped in Event so each navigation step is handled once, even after the
     * observer re-subscribes.
     */
    private val stateLiveData = MutableLiveData<Event<LoginAction>>()

    /**
     * Emits again whenever either the itinerary or the auth state changes. Each pair becomes a
     * bundle, which DataLoadingFlow converts into a DataLoaded state.
     */
    val dataState = DataLoadingFlow(combine(mainRepository.currentItineraryFlow(), loginManager.observeAuthState()) { data, state ->
        ItineraryBundle(data, state.user?.name)
    })
        .catch { error -> mutableErrors.value = Event(StyleIds.fm_dwp_share to error) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ScreenState.Init
        )

    /**
     * When no user is signed in, or the user has no emails, this yields an empty list.
     */
    val userState = loginManager.observeAuthState().map { state -> state.user?.emails ?: emptyList() }
        .catch { error -> mutableErrors.value = Event(StyleIds.fm_dwp_share to error) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * Holds the latest rename job so that the next call to updateFriendlyName can cancel it and
     * wait for it.
     */
    private var launchJob: Job? = null

    fun getStateLiveData(): LiveData<Event<LoginAction>> = stateLiveData

    sealed class LoginAction {
        data class LoginForm(val formMode: FormMode, val timeZoneId: String?): LoginAction()
        data object AddEmail: LoginAction()
        data object Login : LoginAction()
    }

    fun requestAddEmail() {
        stateLiveData.value = Event(LoginAction.AddEmail)
    }

    fun removeUser() {
        viewModelScope.launch {
            loadingMutable.value = true
            val result = loginManager.clearSession()

            // Navigates to Login only on success, while loading is still true.
            if (result.isSuccess) {
                stateLiveData.value = Event(LoginAction.Login)
            }

            result.exceptionOrNull()?.run {
                mutableErrors.value = Event(
                    (if (this is CannotRemoveUserException) {
                        StyleIds.fm_storm
                    } else {
                        StyleIds.fm_dwp_share
                    }) to this
                )
            }
            loadingMutable.value = false
        }
    }

    fun logout() {
        viewModelScope.launch {
            loadingMutable.value = true
            val result = mainRepository.logout()

            result.exceptionOrNull()?.run {
                mutableErrors.value = Event(
                    StyleIds.fm_dwp_share to this
                )
            }
            loadingMutable.value = false
            // This runs whether or not logout failed, so the screen always returns to Login after
            // it has shown any error.
            stateLiveData.value = Event(LoginAction.Login)
        }
    }

    fun showLoginForm(formMode: FormMode, timeZoneId: String?) {
        stateLiveData.value = Event(LoginAction.LoginForm(formMode, timeZoneId))
    }

    fun submitEmail(email: String) {
        viewModelScope.launch {
            loadingMutable.value = true
            // The call's result is not checked here. Only the loading flag reflects this call.
            loginManager.requestEmail(email)
            loadingMutable.value = false
        }
    }

    fun showSnackbarMessage(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary) -> Any? = { null }
    ) {
        // Forwards the ids to event tracking. The default label lambda yields null for every
        // itinerary.
        mainRepository.trackItineraryEvent(categoryResId, actionResId, label)
    }

    fun updateFriendlyName(friendlyName: String) {
        // Cancelling outside the coroutine stops the old job at once. The new job then joins it,
        // so the old job's finally block, which sets loading to false, runs before the new job
        // sets loading to true.
        launchJob?.cancel()
        val previousJob = launchJob
        // This is a fresh scope on ioDispatcher rather than viewModelScope, so clearing the
        // ViewModel does not cancel it. Uncaught exceptions go to LoginErrorHandler.
        launchJob = CoroutineScope(ioDispatcher).launch(
            LoginErrorHandler(this)
        ) {
            try {
                previousJob?.cancelAndJoin()
                loadingMutable.value = true
                val pendingResult = mainRepository.updateUserName(friendlyName)
                pendingResult.await()
                mainRepository.trackItineraryEvent(
                    StyleIds.friendly_name_category,
                    StyleIds.friendly_name_action
                ) { friendlyName }
            }
            finally {
                // The finally block refreshes the itinerary and clears loading after success,
                // failure or cancellation.
                itineraryRepository.refreshItinerary()
                loadingMutable.value = false
            }
        }
    }

    /**
     * The handler is registered under the CoroutineExceptionHandler key so that launch uses it.
     * Under coroutine rules it does not receive cancellation exceptions.
     */
    private class LoginErrorHandler(
        private val viewModel: LoginViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.mutableErrors.value = Event(
                StyleIds.fm_dwp_unblock_action to exception
            )
        }
    }

    sealed class ScreenState {
        data object Init : ScreenState()
        data class DataLoaded(
            val itineraryData: CurrentItineraryData,
            val showStayCards: Boolean,
            val name: String?,
            val email: String?
        ) : ScreenState()
    }

    /**
     * Collecting this flow collects the origin flow through a DataLoadingCollector, which behaves
     * like a map from ItineraryBundle to ScreenState.
     */
    private class DataLoadingFlow(
        private val originFlow: Flow<ItineraryBundle>
    ) : Flow<ScreenState> {
        override suspend fun collect(collector: FlowCollector<ScreenState>) {
            originFlow.collect(DataLoadingCollector(collector))
        }
    }

    private class DataLoadingCollector(
        private val destinationFlow: FlowCollector<ScreenState>
    ) : FlowCollector<ItineraryBundle> {
        override suspend fun emit(value: ItineraryBundle) {
            val data = value.currentItinerary

            // Stay cards need all three: a STAY itinerary, stay data present, and no personal details still required.
            val showStayCards = data.itinerary.type == Itinerary.ActivityKind.STAY &&
                    data.stayData != null && !data.itinerary.isRequirePersonalDetails

            // prefer the matching client's friendly name, then the user name, then the trip name
            val userName = data.itinerary.clientName
            // For example, if clientName is "Ann" and a client with fullName "Ann" has
            // friendlyName "Annie", the result is "Annie". With no such client, the result is
            // "Ann". If clientName is null, the search can still match a client whose fullName is
            // null.
            val name = (data.clients
                .find { client -> client.fullName == userName }
                ?.friendlyName ?: userName)
                ?: if (data.itinerary.type ==
                    Itinerary.ActivityKind.TRIP
                ) {
                    // For a TRIP, a null label becomes an empty string, but a null authData leaves
                    // the name null. Every other type without a client name gets null.
                    data.authData?.let { it.label ?: "" }
                } else null

            destinationFlow.emit(
                ScreenState.DataLoaded(
                    itineraryData = data,
                    showStayCards = showStayCards,
                    name = name,
                    email = value.email
                )
            )
        }
    }
}
