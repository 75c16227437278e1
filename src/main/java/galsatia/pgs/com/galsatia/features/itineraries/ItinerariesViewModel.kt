/*
 * Backs an itineraries list screen. The history and alert flows are exposed as observable state,
 * the open dialog is kept in Compose state, and one-shot snackbar, navigation, switch and error
 * events are sent through LiveData. Removal runs on RxJava, subscribed on io and observed on main,
 * and its subscriptions are kept until onCleared disposes them. Opening by ref code and removal
 * from all devices run as coroutines in viewModelScope, which are cancelled when that scope ends.
 * showRemoveDialog reads itinerariesState.value, so the dialog it picks depends on the latest
 * emitted history state.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import android.app.ActivityOptions
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import auth.repository.ItinerariesToDownloadManager
import app.itinerary4.ItineraryManager
import app.sync.ItinerarySyncManager
import app.itinerary3.ItineraryDownloader
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.db.HistoryTrip
import app.db.Itinerary
import app.offline.OfflineWorkScheduler
import app.itinerary.ItineraryRepository
import app.resources.StyleIds
import common.Event
import common.SchedulerProvider as SchedulersProvider

class ItinerariesViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val offlineMapsServiceStarter: OfflineWorkScheduler,
    private val itineraryDeletionManager: ItineraryManager,
    private val authManager: AuthRepository,
    private val itinerariesToDownloadManager: ItinerariesToDownloadManager,
    private val itineraryRepository: ItinerarySyncManager,
    private val itineraryDownloader: ItineraryDownloader
) : ViewModel() {

    /**
     * Only deleteItinerary adds to this, and onCleared disposes whatever is still pending.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * This is not wrapped in Event, so a newly attached observer receives the last Show or Hide
     * that was posted.
     */
    private val _snackbarEvents = MutableLiveData<SnackbarEvent>()
    private val _openItineraryEvents = MutableLiveData<Event<String>>()
    private val _switchItineraryEvents = MutableLiveData<Event<SwitchData>>()
    private val _refCodeEvents = MutableLiveData<Event<Unit>>()
    private val _errorEvents = MutableLiveData<Event<Pair<Int, Throwable>>>()
    /**
     * Composables reading dialogState recompose when this changes, and it starts as Dismiss.
     */
    private val dialogStateHolder = mutableStateOf<DialogState>(DialogState.Dismiss)
    /**
     * catch sends flow errors to errorEvents and ends the stream, and the state keeps its last
     * value. WhileSubscribed(5000) keeps the upstream running 5 s after the last collector leaves.
     * Until the first emission, the state has an empty list with both flags false, so
     * showRemoveDialog offers Delete for saved items.
     */
    val itinerariesState: StateFlow<ItinerariesState> = galsatiaRepository.observeHistoryFlow()
        .catch { e ->
            _errorEvents.value = Event(StyleIds.genericError to e)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ItinerariesState(emptyList(), false, false)
        )
    /**
     * asLiveData collects only while the LiveData has active observers, and errors go to the same
     * errorEvents as the history flow.
     */
    val isAuthenticated = galsatiaRepository.observeAlertsFlow()
        .catch { e ->
            _errorEvents.value = Event(StyleIds.genericError to e)
        }
        .asLiveData()

    val dialogState: DialogState
        get() = dialogStateHolder.value

    val snackbarEvents: LiveData<SnackbarEvent>
        get() = _snackbarEvents

    val openItineraryEvents: LiveData<Event<String>>
        get() = _openItineraryEvents

    val switchItineraryEvents: LiveData<Event<SwitchData>>
        get() = _switchItineraryEvents

    val refCodeEvents: LiveData<Event<Unit>>
        get() = _refCodeEvents

    val errorEvents: LiveData<Event<Pair<Int, Throwable>>>
        get() = _errorEvents

    /**
     * Suspends until the manager's download returns, handing it itineraryDownloader.download as
     * the per-item action.
     */
    suspend fun waitForDownloads() {
        itinerariesToDownloadManager.download { itineraryDownloader.download(it) }
    }

    /**
     * label defaults to a lambda returning null and is passed to logEvent unchanged.
     */
    fun trackAnalyticsEvent(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary?) -> Any? = { null }
    ) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    sealed class SnackbarEvent {
        data class Show(val stringRes: Int) : SnackbarEvent()
        data object Hide : SnackbarEvent()
    }

    /**
     * Every state other than Dismiss carries a model. Delete, RemoveOnlyFromThisDevice and
     * AllOptions require a Saved model, while RemoveFromAllDevices accepts any ItineraryModel.
     */
    sealed class DialogState {
        data object Dismiss : DialogState()
        sealed class ItineraryDialogState(private val itinerary: ItineraryModel) : DialogState() {
            abstract val model: ItineraryModel

            sealed class DeleteDialogState(private val deletedItinerary: ItineraryModel.Saved) :
                ItineraryDialogState(deletedItinerary) {
                data class Delete(override val model: ItineraryModel.Saved) : DeleteDialogState(model)
            }

            sealed class RemoveDialogState(private val removedItinerary: ItineraryModel) :
                ItineraryDialogState(removedItinerary) {
                data class RemoveFromAllDevices(override val model: ItineraryModel) : RemoveDialogState(model)
                data class RemoveOnlyFromThisDevice(override val model: ItineraryModel.Saved) :
                    RemoveDialogState(model)

                data class AllOptions(override val model: ItineraryModel.Saved) : RemoveDialogState(model)
            }
        }
    }

    fun setDialogState(state: DialogState) {
        dialogStateHolder.value = state
    }

    fun dismissDialog() {
        setDialogState(DialogState.Dismiss)
    }

    /**
     * A Saved model with an authenticated user who can manage itineraries gets AllOptions. If the
     * user is authenticated but cannot manage them, the result is RemoveOnlyFromThisDevice. If the
     * user is not authenticated, the result is Delete. Any model that is not Saved gets
     * RemoveFromAllDevices.
     */
    fun showRemoveDialog(itinerary: ItineraryModel) {
        val state = if (itinerary is ItineraryModel.Saved) {
            if (itinerariesState.value.userIsAuthenticated) {
                if (itinerariesState.value.userCanManageItineraries) {
                    DialogState.ItineraryDialogState.RemoveDialogState.AllOptions(itinerary)
                } else {
                    DialogState.ItineraryDialogState.RemoveDialogState.RemoveOnlyFromThisDevice(
                        itinerary
                    )
                }
            } else {
                DialogState.ItineraryDialogState.DeleteDialogState.Delete(itinerary)
            }
        } else {
            DialogState.ItineraryDialogState.RemoveDialogState.RemoveFromAllDevices(itinerary)
        }
        setDialogState(state)
    }

    fun showDeleteDialog(itinerary: ItineraryModel.Saved) {
        setDialogState(DialogState.ItineraryDialogState.RemoveDialogState.RemoveFromAllDevices(itinerary))
    }

    fun showRemoveFromDeviceDialog(itinerary: ItineraryModel.Saved) {
        setDialogState(DialogState.ItineraryDialogState.RemoveDialogState.RemoveOnlyFromThisDevice(itinerary))
    }

    /**
     * The dialog closes before the work starts. Observing on main lets the callbacks set LiveData
     * values directly, and doFinally hides the snackbar after either success or error.
     */
    fun deleteItinerary(itineraryModel: ItineraryModel) {
        dismissDialog()
        // Each removal runs to its end and reports its own result.
        subscriptions.add(itineraryDeletionManager.removeItinerary(
            itineraryModel.id(), itineraryModel.refCode()
        )
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .doOnSubscribe { showLoadingSnackbar(it) }
            .doFinally { hideSnackbar() }
            .subscribe({
                // The HistoryTrip emitted by removeItinerary decides what is opened next.
                handleRemoveResult(itineraryModel, it)
            }, {
                emitError(it)
            }))
    }

    private fun showLoadingSnackbar(disposable: Disposable) {
        _snackbarEvents.value = SnackbarEvent.Show(StyleIds.loadingMessage)
    }

    private fun hideSnackbar() {
        this._snackbarEvents.value = SnackbarEvent.Hide
    }

    /**
     * The analytics action depends on isTemporary, and the label lambda ignores its Itinerary
     * argument and returns the removed model's ref code. The follow-up only runs when isShareable
     * is true.
     */
    private fun handleRemoveResult(itinerary: ItineraryModel, historyTrip: HistoryTrip) {
        trackAnalyticsEvent(
            StyleIds.itinerariesCategory,
            if (itinerary.isTemporary()) StyleIds.temporaryItineraryRemovedAction else StyleIds.itineraryRemovedAction
        ) {
            itinerary.refCode()
        }
        if (!itinerary.isTemporary()) {
            offlineMapsServiceStarter.workInfoFor(itinerary.id())
        }
        if (isShareable(itinerary)) {
            val refCode = historyTrip.refCode
            // An empty ref code from the HistoryTrip asks the UI to obtain one through
            // refCodeEvents instead of switching.
            if (refCode.isEmpty()) {
                _refCodeEvents.value = Event(Unit)
            } else {
                // For a non-Saved model with a non-empty ref code, nothing further happens.
                if (itinerary is ItineraryModel.Saved) {
                    // Pairs the HistoryTrip's ref code with the remote id of the removed
                    // itinerary, and no ActivityOptions are passed.
                    openItineraryByRefCode(
                        refCode, itinerary.remoteId()
                    )
                }
            }
        }
    }

    /** Whether [itinerary] is the one in use, so removing it needs another one opened. */
    private fun isShareable(itinerary: ItineraryModel) = itinerary.id() == itineraryRepository.storedItineraryId()

    private fun emitError(it: Throwable) {
        _errorEvents.value = Event(StyleIds.genericError to it)
    }

    /**
     * A Saved model is resolved here through applyRefCodeAsync. A Shared model only emits its ref
     * code for the observer to handle.
     */
    fun openItinerary(itineraryModel: ItineraryModel) {
        when (itineraryModel) {
            is ItineraryModel.Saved -> openItineraryByRefCode(
                itineraryModel.refCode(),
                itineraryModel.remoteId(),
                null
            )

            is ItineraryModel.Shared -> _openItineraryEvents.value =
                Event(itineraryModel.refCode())
        }
    }

    /**
     * Errors from registerLocalLogin are caught by runCatching and reported, and Hide is set
     * whether it succeeded or failed.
     */
    fun removeFromAllDevices(itineraryModel: ItineraryModel) {
        viewModelScope.launch {
            dismissDialog()
            _snackbarEvents.value = SnackbarEvent.Show(StyleIds.loadingMessage)
            runCatching { authManager.registerLocalLogin(itineraryModel.operatorCode(), itineraryModel.reference()) }.onFailure {
                _errorEvents.value = Event(StyleIds.genericError to it)
            }
            _snackbarEvents.value = SnackbarEvent.Hide
        }
    }

    /**
     * applyRefCodeAsync returns a Result. A success holding null is still reported as
     * itineraryLoadError, and a non-null itinerary is emitted together with bundle, which defaults
     * to null.
     */
    fun openItineraryByRefCode(newRefCode: String, remoteId: Long?, bundle: ActivityOptions? = null) {
        viewModelScope.launch {
            galsatiaRepository.applyRefCodeAsync(newRefCode, remoteId).apply {
                onSuccess {
                    it?.let { itinerary ->
                        _switchItineraryEvents.value = Event(SwitchData(itinerary, bundle))
                    } ?: run {
                        _errorEvents.value = Event(
                            StyleIds.itineraryLoadError to Exception("Itinerary is null")
                        )
                    }
                }
                onFailure {
                    _errorEvents.value = Event(StyleIds.itineraryLoadError to it)
                }
            }
        }
    }

    /**
     * Disposes pending removals, while coroutines are cancelled with viewModelScope itself.
     */
    override fun onCleared() {
        super.onCleared()
        subscriptions.dispose()
    }

    /**
     * userIsAuthenticated and userCanManageItineraries drive which remove dialog showRemoveDialog
     * builds.
     */
    data class ItinerariesState(
        val itineraries: List<ItineraryModel>,
        val userCanManageItineraries: Boolean,
        val userIsAuthenticated: Boolean
    )

    /**
     * activityOptions is null unless the caller of openItineraryByRefCode supplied options.
     */
    data class SwitchData(val itinerary: Itinerary, val activityOptions: ActivityOptions?)
}
