package app.itinerary

import account.AccountStore
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse
import booking.BookingApi
import app.db.Itinerary
import app.db.NotificationType
import app.itinerary.InspirationRepoData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import logging.Logger
import preferences.PreferenceStore
import app.auth.ItineraryRemoteDataSource
import storage.ItinerariesCache
import app.files.StorageManager
import sync.AssetsRepository
import app.sync.ItinerarySyncManager
import app.itinerary5.ItineraryLoader
import timeline.dateRange
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.messaging.Profile
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.utils.TimeMath

class ItineraryRepository(
    private val database: GalsatiaDatabase,
    private val dataSource: ItinerarySyncManager,
    private val assetsRepository: AssetsRepository,
    private val firebaseManager: FirebaseManager,
    private val paymentService: StorageManager,
    private val dataStore: PreferenceStore,
    private val cache: ItinerariesCache,
    private val apiClient: ItineraryRemoteDataSource,
    private val bookingApi: BookingApi,
    private val authStore: InspirationRepoData,
    private val referenceHistoryService: ReferenceHistoryService,
    private val contentProvider: ItineraryLoader,
    private val analytics: Logger,
    private val accountStore: AccountStore,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun syncReference(refNumber: String): Completable {
        val trip = loadCurrentTrip()
        val stay = if (trip.itinerary.type == Itinerary.Type.STAY) {
            database.stayDao().loadForTrip(trip.id)
        } else {
            Single.fromCallable { emptyStay() }
        }

        // Non-stay trips zip an empty stay so that both sources always emit. The zipper yields a
        // Single, which flatMap unwraps. doOnError only runs handleSyncError; the error still
        // reaches the caller, and saveSyncResult runs only on success.
        return Single.zip(
            stay,
            database.notificationDao().loadForTrip(trip.id),
            SyncRequestZipper(this, trip, refNumber)
        )
            .flatMap { it }
            .doOnError { error -> handleSyncError(trip, refNumber, error) }
            .flatMapCompletable { result -> saveSyncResult(refNumber, result) }
    }

    fun unsubscribeReference(refNumber: String) {
        firebaseManager.unsubscribe(refNumber)
    }

    suspend fun loadHistory(id: Long): Completable = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        // The history item is deleted only when it belongs to the current trip; otherwise this
        // completes without change.
        database.historyDao().getById(id).flatMapCompletable { item ->
            if (item.tripId == trip.id) {
                database.historyDao().deleteById(item.id)
            } else {
                Completable.complete()
            }
        }
    }

    suspend fun loadAlerts(id: Long): Completable = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        database.notificationDao().getById(id).flatMapCompletable { alert ->
            // Only alerts that belong to the current trip are removed, together with their history.
            if ((alert.type == NotificationType.OVERLAY && alert.referenceCode != null && alert.referenceCode == trip.referenceCode) ||
                alert.tripId == trip.id
            ) {
                // History rows are removed only after the notification delete completes; if that
                // delete fails, history is left untouched.
                database.notificationDao().deleteById(alert.id)
                    .andThen(database.historyDao().deleteByNotificationId(alert.id))
            } else {
                Completable.complete()
            }
        }
    }

    suspend fun observeTripHistory(): TripHistoryFlow {
        val dao = database.historyDao()
        val trip = loadCurrentTrip()
        return TripHistoryFlow(dao.observeForTrip(trip.id))
    }

    fun buildProfile(referenceNumber: String, itinerary: Itinerary, nestedId: Long): Profile {
        val nested = database.nestedItineraryDao().findById(nestedId)
        val nestedItinerary = nested?.let { database.itineraryDao().findById(it.itineraryId) }

        var clientName = "-"
        if (nestedItinerary != null) {
            val client = database.clientDao().getForItinerary(nestedItinerary.id)
                .firstOrNull { clientState -> clientState.code == nestedItinerary.code }
            // Falls back from the matching client's name, to the nested itinerary's code, to its
            // display name; "-" stays if all are null.
            val matchedName = client?.name ?: nestedItinerary.code ?: nestedItinerary.displayName
            if (matchedName != null) clientName = matchedName
        }

        // Title and operator name are joined by a single space; without a nested itinerary,
        // lastName becomes an empty string.
        val joinedName = if (nestedItinerary != null) {
            "${nestedItinerary.title} ${database.operatorInfoDao().findForItinerary(nestedItinerary.id)?.name}"
        } else {
            null
        }
        val lastName = joinedName ?: ""

        // dateRange returns the pair as (max, min). Both stay null when there is no nested
        // itinerary.
        val (maxDate, minDate) = nestedItinerary?.let { itn ->
            dateRange(itn, database.periodDao().getForItinerary(itn.id, nested.rangeId))
        } ?: (null to null)

        // Both dates use the time zone of the passed itinerary, not the nested one.
        val endTime = maxDate?.let { DateFormats.format(it, TimeMath.timeZoneId(itinerary)) }
        val startTime = minDate?.let { DateFormats.format(it, TimeMath.timeZoneId(itinerary)) }
        return Profile(clientName, lastName, referenceNumber, endTime, startTime, "nested")
    }

    /**
     * Upstream work runs on the dispatcher, and equal consecutive states are emitted once.
     */
    fun observeHistoryFlow() =
        HistoryStateFlow(accountStore.observeState(), this).flowOn(dispatcher).distinctUntilChanged()

    fun observeAlertsFlow() =
        AlertsStateFlow(accountStore.observeState(), this).flowOn(dispatcher).distinctUntilChanged()

    suspend fun updateNotificationSetting(enabled: Boolean): Result<NotificationsResponse> =
        withContext(dispatcher) {
            // Exceptions from the update come back as a failed Result instead of being thrown.
            runCatching { paymentService.updateNotifications(enabled) }
        }
}
