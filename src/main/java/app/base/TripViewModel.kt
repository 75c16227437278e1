/*
 * Drives trip screens by starting one asynchronous job per public method and reporting results
 * through LiveData. The jobs are coroutines on viewModelScope or the inherited
 * errorHandlingCoroutineScope, or an RxJava chain kept in disposables. Most results are wrapped in
 * Event before they are set or posted. Each private MutableLiveData is exposed only as a read-only
 * LiveData. Rx subscriptions are cleared in onCleared, and coroutine jobs are left to
 * viewModelScope.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.itinerary3.ItineraryDownloader
import app.itinerary3.ItineraryLoginManager
import app.itinerary4.ItineraryManager
import app.itinerary4.SessionLogoutManager
import app.itinerary5.ImageLoader
import app.resources.R
import app.stays.ItineraryResult
import app.sync.ItinerarySyncManager
import app.viewmodel.MapViewModel
import auth.repository.ItinerariesToDownloadManager
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import itinerary.state.InspirationEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import logging.Logger
import trips.TripSummaries
import common.Event
import common.SchedulerProvider as SchedulersProvider
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.registerToken

/**
 * itineraryRepository and glideLoader go to MapViewModel instead of being stored here, and
 * loadItineraryByRefCode reads itineraryRepository through that base class.
 */
class TripViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaLogger: Logger,
    private val galsatiaDatabase: GalsatiaDatabase,
    itineraryRepository: ItinerarySyncManager,
    private val itineraryDeletionManager: ItineraryManager,
    private val appDataCleaner: SessionLogoutManager,
    private val loginManager: ItineraryLoginManager,
    private val itinerariesToDownloadManager: ItinerariesToDownloadManager,
    private val firebaseManager: FirebaseManager,
    private val serviceStarter: WorkScheduler,
    private val itineraryDownloadManager: ItineraryDownloader,
    glideLoader: ImageLoader
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Function object used as the success callback of the Rx chain. It uses postValue, so it can
     * deliver each InspirationEvent to tripLiveData from whatever thread it runs on.
     */
    private class TripPublisher(private val viewModel: TripViewModel) : (InspirationEvent) -> Unit {
        override fun invoke(event: InspirationEvent) {
            viewModel._tripLiveData.postValue(Event(event))
        }
    }

    private val _tripLiveData = MutableLiveData<Event<InspirationEvent>>()

    private val disposables = CompositeDisposable()

    private val _refCodeLiveData = MutableLiveData<Event<Unit>>()

    /**
     * Holds string resource ids, which observers receive through toastLiveData.
     */
    private val errorMessage = MutableLiveData<Event<Int>>()
    val toastLiveData: LiveData<Event<Int>> get() = errorMessage

    /**
     * True only while downloadByReferenceNumber is running.
     */
    private val _pendingLiveData = MutableLiveData<Boolean>()
    val pendingLiveData: LiveData<Boolean> get() = _pendingLiveData

    val refCodeLiveData: LiveData<Event<Unit>> get() = _refCodeLiveData

    private val _downloadLiveData = MutableLiveData<Event<ItineraryResult.Found>>()
    val downloadLiveData: LiveData<Event<ItineraryResult.Found>> = _downloadLiveData

    private val _deleteLiveData = MutableLiveData<Event<TripSummaries>>()
    val deleteLiveData: LiveData<Event<TripSummaries>> = _deleteLiveData

    private val _syncLiveData  = MutableLiveData<Event<Unit>>()
    val syncLiveData  : LiveData<Event<Unit>> = _syncLiveData
    val tripLiveData: LiveData<Event<InspirationEvent>> = _tripLiveData

    /**
     * Returns without emitting anything when there is no current itinerary. For example, with a
     * current tripId of "A", refCode "A" looks up the stored itinerary by reference and removes
     * it. Whether the removed entry matches the current one decides between moving it to history
     * and BackgroundEntryRemoved. refCode "B" emits Nothing.
     */
    fun loadItineraryByRefCode(refCode: String) {
        errorHandlingCoroutineScope {
            val currentItinerary = itineraryRepository.getItineraryOrNull() ?: return@errorHandlingCoroutineScope
            val resultCallback = TripPublisher(this@TripViewModel)

            val request = if (currentItinerary.tripId == refCode) {
                // checkNotNull throws when no row matches. The chain then fails into
                // galsatiaLogger.logError, and no event is posted.
                Single.fromCallable { checkNotNull(galsatiaDatabase.itineraryDao().findByReference(refCode)) }
                    .flatMap { itinerary ->
                        itineraryDeletionManager.removeItinerary(itinerary.id, itinerary.refNumber)
                            .flatMap { lastEntry ->
                                if (itinerary.id == currentItinerary.id) {
                                    // Bridges the suspend call into a Single that runs on a
                                    // dispatcher built from the io scheduler.
                                    rxSingle(schedulersProvider.io().asCoroutineDispatcher()) {
                                        itineraryDeletionManager.moveItineraryFromRecentToHistory(lastEntry)
                                    }
                                } else {
                                    Single.just<InspirationEvent>(InspirationEvent.BackgroundEntryRemoved)
                                }
                            }
                    }
            } else {
                // When refCode is not the current itinerary's reference, nothing is looked up
                // or removed.
                Single.just<InspirationEvent>(InspirationEvent.Nothing)
            }

            // subscribeOn moves the database callable off the main thread, and observeOn delivers
            // the result on main. Keeping the subscription in disposables lets onCleared cancel
            // it.
            disposables.add(request
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe(resultCallback::invoke, galsatiaLogger::logError))
        }
    }

    /**
     * The pending flag is set on the main thread before the download runs on Dispatchers.IO. Any
     * Exception becomes an error toast, and finally clears the flag on both success and failure.
     */
    fun downloadByReferenceNumber(referenceNumber: String) {
        viewModelScope.launch {
            _pendingLiveData.value = true
            try {
                val itineraryOrDefault = withContext(Dispatchers.IO) { itineraryDownloadManager.refreshItinerary(referenceNumber, true, false) }
                // Marks the result as newlyLogged and takes its paths from the downloaded trip's
                // time range.
                val result = ItineraryResult.Found(
                    itineraryOrDefault.itinerary.dbItinerary,
                    newlyLogged   = true,
                    paths = itineraryOrDefault.getTimeRange()
                )
                _downloadLiveData.value = Event(result)
            } catch (e: Exception) {
                errorMessage.value = Event(R.string.itinerary_download_error)
            } finally {
                _pendingLiveData.value = false
            }
        }
    }

    /**
     * Passes itineraryId to deleteNotificationById and awaits the returned Rx result without
     * blocking the thread.
     */
    fun deleteItinerary(itineraryId: Long) {
        errorHandlingCoroutineScope {
            try {
                galsatiaDatabase.notificationDao().deleteNotificationById(itineraryId).await()
            } catch (e: Exception) {
                galsatiaLogger.logError(e)
                // Rethrown after logging so the failure still reaches the error handler.
                throw e
            }
        }
    }

    /**
     * Runs the same deletion, logging and rethrow as deleteItinerary.
     */
    fun deleteItineraryAndSync(itineraryId: Long) {
        errorHandlingCoroutineScope {
            try {
                galsatiaDatabase.notificationDao().deleteNotificationById(itineraryId).await()
            } catch (e: Exception) {
                galsatiaLogger.logError(e)
                throw e
            }
        }
    }

    /**
     * logoutSafely returns a Result, so failures arrive through onFailure rather than as
     * exceptions. Only success emits on refCodeLiveData.
     */
    fun signOut() {
        viewModelScope.launch {
            appDataCleaner.logoutSafely(automatic = true)
                .onSuccess { _refCodeLiveData.postValue(Event(Unit)) }
                .onFailure(galsatiaLogger::logError)
        }
    }

    fun registerFirebaseToken() {
        viewModelScope.launch {
            firebaseManager.registerToken()
        }
    }

    /**
     * Sets the stay flag to true for the itinerary. A sync event is posted only when forceChange
     * is true, and a failure is neither logged nor reported.
     */
    fun refreshItinerary(itineraryId: Long, forceChange: Boolean = false) {
        viewModelScope.launch {
            loginManager.updateStayFlag(true, itineraryId)
                .onSuccess { entry ->
                    if (forceChange) {
                        _syncLiveData.postValue(Event(Unit))
                    }
                }
        }
    }

    /**
     * Nothing is emitted when the call fails or returns null groups. Otherwise the pair's first
     * and second parts build the TripSummaries delivered on deleteLiveData.
     */
    fun loadTripSummaries() {
        viewModelScope.launch {
            itinerariesToDownloadManager.fetchGroups()
                .onSuccess { groups ->
                    if (groups != null) {
                        _deleteLiveData.value = Event(TripSummaries(groups.first, groups.second))
                    }
                }
        }
    }

    /**
     * Disposes running Rx chains, including a pending loadItineraryByRefCode, before the base
     * class cleans up.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
