/*
 * Exposes itinerary, auth, document and notification data as suspend functions and flows built
 * over the DAOs of the database, the auth repository, the sync manager and several helpers. Most
 * reads start from the sync manager's referenced or latest itinerary and then fan out to DAO
 * queries. Blocking work is moved to ioDispatcher with withContext or flowOn.
 * getCurrentItineraryFlow follows the newest itinerary id, and observeSummaries combines that flow
 * with the current location. Several calls wrap failures in runCatching, so callers get a Result
 * instead of an exception.
 */
package app.itinerary.ui3

import app.files.StorageManager
import cs.NestingInfo
import itinerary.state.ItineraryV5
import app.sync.ItinerarySyncManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import storage.SharedPreferencesManager
import app.itinerary3.ItineraryDownloader
import app.itinerary4.ItinerarySharing
import app.itinerary4.SessionLogoutManager
import app.itinerary4.StayDataLoader
import auth.repository.AuthRepository
import ov.ItineraryNotificationsHelper
import app.trip.ChatState
import app.trip.StayStatus
import app.trip.toChatState
import app.itinerary5.ItineraryLoader
import app.itinerary5.TimeProvider
import app.stays.DownloadResult
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import logging.Logger
import app.db.DAssetType
import app.db.DbAuthUser
import app.db.DbClient
import app.db.DbDocument
import app.ewa.webview.EwaEventController

/**
 * The database is only a constructor parameter, not a property, so it is used just to obtain the
 * DAOs below.
 */
class ItineraryViewModel(
    galsatiaDatabase: GalsatiaDatabase,
    private val clientObservables: ItinerarySharing,
    private val itineraryObservables: StayDataLoader,
    private val internalFileUtils: StorageManager,
    private val firebaseManager: FirebaseManager,
    private val nestingUtils: ItineraryLoader,
    private val timeProvider: TimeProvider,
    private val notificationsHelper: ItineraryNotificationsHelper,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val authManager: AuthRepository,
    private val galsatiaLogger: Logger,
    private val appDataCleaner: SessionLogoutManager,
    private val ioDispatcher: CoroutineDispatcher,
    private val itineraryDownloadManager: ItineraryDownloader,
    private val itineraryRepository: ItinerarySyncManager,
    private val ewaEventsListener: EwaEventController
) {
    /**
     * Each DAO is fetched once at construction, and every method reuses these same instances.
     */
    private val inspirationDao = galsatiaDatabase.inspirationDao()
    private val locationDao = galsatiaDatabase.locationDao()
    private val documentDao = galsatiaDatabase.documentDao()
    private val dbFeatureDao = galsatiaDatabase.getDbFeatureDao()
    private val notificationDao = galsatiaDatabase.getChatDao()
    private val dailyDao = galsatiaDatabase.dailyDao()
    /**
     * Despite its name, this holds the contact DAO; in this class only loadNestedItineraryIds
     * queries it.
     */
    private val authEmailStore = galsatiaDatabase.getContactDao()
    private val dailyDocumentDao = galsatiaDatabase.dailyDocumentDao()
    private val assetDao = galsatiaDatabase.getAssetDao()

    fun isAuthenticated(): Boolean {
        return authManager.isLoggedIn()
    }

    suspend fun loadNestedItineraryIds(entityId: Long): Boolean {
        // The collection from assetDao, with entityId appended, is queried together with
        // DAssetType.GPS, and the DAO's Boolean is returned unchanged.
        return authEmailStore.findAll(assetDao.observeNestedItineraries(entityId) + entityId, DAssetType.GPS)
    }

    suspend fun clearSession() = runCatching {
        // An exception from logout is captured in the returned Result instead of propagating to
        // the caller.
        appDataCleaner.logout(false)
    }

    suspend fun fetchAuthData(uid: String?) = authManager.fetchUserData(uid)

    fun sendLogoutEvent() {
        notificationsHelper.clearAll()
    }

    suspend fun loadStayStatus(): StayStatus {
        // A missing itinerary ends the lookup early with StayStatus.None.
        val itinerary = findByReference() ?: return StayStatus.None
        // 432000000 ms = 5 days
        if (itinerary.lastSyncTime != 0L && itinerary.lastSyncTime + 432000000L <= timeProvider.now()) {
            return StayStatus.None
        }
        val stays = itineraryRepository.getStays()
        // Only exactly one stay yields Single; an empty list falls through to Multiple with
        // defaultStayId.
        return if (stays.size == 1) {
            StayStatus.Single(stays[0])
        } else {
            StayStatus.Multiple(stays, itinerary.defaultStayId)
        }
    }

    /**
     * flowOn runs the DAO query upstream on ioDispatcher, while collectors keep their own context.
     */
    fun observeInspirations() = inspirationDao.getAll().flowOn(ioDispatcher)

    fun fireNotification(type: Int, resId: Int, label: (DbClient) -> String? = { null }) {
        firebaseManager.logEvent(type, resId, label)
    }

    fun fireNotificationText(type: Int, resId: Int, message: String?) {
        firebaseManager.logTextEvent(type, resId, message)
    }

    suspend fun refreshAllNotifications() {
        withContext(ioDispatcher) {
            // The Result is discarded, so a failing reset is silent to callers.
            runCatching {
                sharedPreferencesManager.resetPreferences()
            }
        }
    }

    /**
     * Emits only after both flows have emitted, then on every emission of either. A null location
     * gives a null value, and equal consecutive summaries are suppressed.
     */
    fun observeSummaries() = combine(getCurrentItineraryFlow(), locationDao.observeCurrentLocation()) { itinerary, location ->
        ItinerarySummary(itinerary, location?.value)
    }.distinctUntilChanged()

    suspend fun findAuthNotifications(stayReference: String?): rk.u_2<*> {
        val itinerary = findByReference()
        if (itinerary != null) {
            return clientObservables.authenticate(itinerary.client, stayReference).d(authManager.currentUser())
        }
        // When no itinerary is found, clientObservables is never called.
        return rk.u_2.k<Any>(Exception())
    }

    suspend fun findByReference(): ItineraryV5? {
        return itineraryRepository.findByReference()
    }

    suspend fun saveUser(user: DbAuthUser): Result<Unit> = withContext(ioDispatcher) {
        // The steps run in order: save the user, notify the listener with its key, then sync only
        // if the user is enabled or someone is logged in. The first failure skips the remaining
        // steps and is returned as a failed Result.
        runCatching {
            itineraryRepository.saveAuthUser(user)
            ewaEventsListener.onUserChanged(user.key)
            if (user.isEnabled || authManager.isLoggedIn()) {
                itineraryRepository.syncItineraries()
            }
        }
    }

    suspend fun loadItineraries(reference: String?, itineraryId: Long, download: Boolean): Result<DownloadResult> = runCatching {
        // findItineraries runs even when download is false; the flag only decides whether the
        // download step follows.
        val itineraries = authManager.findItineraries(reference, itineraryId)
        if (!download || itineraries.isEmpty()) {
            DownloadResult.Completed("")
        } else {
            itineraryDownloadManager.download(itineraries)
        }
    }

    suspend fun requestLogin(value: String?) = authManager.login(value)

    fun loadSettings() = sharedPreferencesManager.getSettings()

    suspend fun refreshSession() = authManager.refreshToken()

    suspend fun loadDocuments(parentId: Long?): List<*> {
        // A null parentId and a missing nesting record both yield an empty list without querying
        // documents.
        if (parentId == null) {
            return emptyList<Any>()
        }
        val nestingInfo = assetDao.getNestingInfo(parentId)
        return nestingInfo?.let { documentDao.getDocuments(it.ownerId, it.folderId) } ?: emptyList<Any>()
    }

    suspend fun getCurrentClientId() = withContext(ioDispatcher) {
        // Returns null if there is no itinerary, client or client id; otherwise it returns the
        // daily documents for that id.
        itineraryRepository.findByReference()?.client?.id?.let { clientId ->
            dailyDocumentDao.findByClientId(clientId)
        }
    }

    suspend fun loadItineraryDetails() = withContext(ioDispatcher) {
        val itinerary = itineraryRepository.getLatestItinerary()
        // Six lookups run concurrently inside coroutineScope. If one throws, the others are
        // cancelled and the exception propagates. The list is positional, so its order must match
        // the indexes read below.
        val results = coroutineScope {
            listOf(
                async { toChatState(notificationDao.getChat(itinerary.id)) },
                async { itinerary.parentId?.let { assetDao.getNestingInfo(it) } },
                async { itinerary.parentId?.let { nestingUtils.findClient(it) } },
                async { loadDocuments(itinerary.parentId) },
                async { loadNestedItineraryIds(itinerary.id) },
                async { dailyDao.getUsers(itinerary.id) }
            ).awaitAll()
        }
        // Safe casts turn null or mistyped results into null, false or empty lists. mapNotNull
        // drops list elements of an unexpected type instead of failing.
        ItineraryDetails(
            itinerary.client,
            results[0] as? ChatState,
            results[1] as? NestingInfo,
            results[2] as? DbClient,
            (results[3] as? List<*>)?.mapNotNull { it as? DbDocument } ?: emptyList(),
            (results[4] as? Boolean) ?: false,
            (results[5] as? List<*>)?.mapNotNull { it as? DbAuthUser } ?: emptyList()
        )
    }

    suspend fun loadDocumentState(): Pair<Boolean, ItineraryV5?> = withContext(ioDispatcher) {
        // The flag is true when the itinerary has at least one document; without an itinerary the
        // result is (false, null).
        findByReference()?.let { itinerary ->
            documentDao.getItineraryDocuments(itinerary.id).any() to itinerary
        } ?: Pair(false, null)
    }

    fun getCurrentItineraryFlow() = itineraryRepository.observeLatest()
        .transformLatest { itineraryId ->
            emitAll(dbFeatureDao.observeItinerary(itineraryId).mapNotNull { itinerary ->
                if (itinerary == null) {
                    // Each null row is logged with its id, and mapNotNull then drops it, so
                    // collectors never receive null.
                    galsatiaLogger.logError(Exception("Couldn't get current itinerary by id: $itineraryId"))
                }
                itinerary
            })
        }
        .distinctUntilChanged()

    fun getStatusText(resId: Int): String {
        // The id is passed as its decimal string, for example 42 becomes "42", and the helper's
        // String result is returned directly.
        return internalFileUtils.isDigitsName(resId.toString())
    }
}
