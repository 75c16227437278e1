package app.sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.trip.AutoOpeningData
import app.sync2.TripSyncRepository
import app.db.DbNotification
import app.db.Itinerary
import db.ItineraryData
import app.db.Weather
import app.ewa.webview.EwaEventController
import app.icons.cache.IconSyncManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.AppLogger
import logging.Logger
import itinerary.state.ExpirableData
import itinerary.state.ItineraryV5
import notifications.NotificationsHelper
import reminders.computeStartOffsetMillis
import app.stays.ItineraryResult
import app.itinerary.ItineraryStorage
import app.itinerary5.ItineraryRefreshPolicy
import app.itinerary5.TimeProvider
import utils.getValueBlocking
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.repositories.FirstLoginException
import java.util.Collections
import java.util.Date

class ItinerarySyncManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val timeProvider: TimeProvider,
    private val preferences: DataStore<Preferences>,
    private val logger: Logger,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsRepository: AssetRepository,
    private val weatherRepository: WeatherRepository,
    private val iconsRepository: IconSyncManager,
    private val itineraryUtils: ItineraryRefreshPolicy,
    private val dbDataSource: TripSyncRepository,
    private val rawItineraryStorage: ItineraryStorage,
    private val notificationsHelper: NotificationsHelper,
    private val ewaEventsListener: EwaEventController,
    private val profileRepository: ProfileRepository,
    firebaseManager: FirebaseManager
) {

    private val itineraryDao = galsatiaDatabase.itineraryDao()
    private val settingsDao = galsatiaDatabase.getSettingDao()

    /**
     * In-flight loads keyed by itinerary id, so concurrent callers for one id await the same
     * Deferred. Each entry removes itself when its load completes, whether it succeeds or fails.
     */
    private val itinerariesInProgress: MutableMap<Long, Deferred<ItineraryV5>> =
        Collections.synchronizedMap(LinkedHashMap())

    private val requestCache = RequestCache()

    /**
     * A missing key reads as -1, the same "no itinerary" sentinel used everywhere else.
     */
    val preferencesFlow = preferences.data
        .map { it[ITINERARY_ID_KEY] ?: -1L }
        .flowOn(ioDispatcher)

    /**
     * The initial value is read blocking, so value is correct right after construction and does
     * not start at a placeholder. Eagerly keeps it updated without subscribers.
     */
    val refreshIntervalState = preferencesFlow.stateIn(
        CoroutineScope(ioDispatcher),
        SharingStarted.Eagerly,
        preferences.getValueBlocking(ITINERARY_ID_KEY, -1L)
    )

    /**
     * flatMapLatest cancels a pending load for the previous id when the selected id changes.
     */
    val refreshIntervalShared = refreshIntervalState
        .flatMapLatest { itineraryId -> flow { emit(getItineraryOrNull(itineraryId)) } }
        .stateIn(CoroutineScope(ioDispatcher), SharingStarted.Eagerly, null)

    init {
        firebaseManager.setOnLogin {
            getItineraryOrNull()?.itinerary
        }
        // The handler only logs. A failing collector still cancels this scope, which stops the
        // other three.
        CoroutineScope(ioDispatcher + CoroutineExceptionHandler { _, throwable -> AppLogger.logError(throwable) }).launch {
            launch {
                observeLatestItinerary().collect {}
            }
            launch {
                observeItineraryChanges().collect {}
            }
            launch {
                refreshIntervalShared.collect {}
            }
            launch {
                observeAllItineraries().collect {}
            }
        }
    }

    fun getRefreshIntervalMillis(): Long = refreshIntervalState.value

    fun getItineraryCode(itineraryId: Long): String {
        return rawItineraryStorage.getCachePath(itineraryId)
    }

    fun hasItinerary(): Boolean {
        return getRefreshIntervalMillis() != -1L
    }

    fun observeLatestItinerary() = refreshIntervalState.flatMapLatest { itineraryId ->
        observeAllItineraries()
    }

    fun observeItineraryChanges() = refreshIntervalState.flatMapLatest { itineraryId ->
        observeAllItineraries()
    }

    fun observeAllItineraries() = itineraryDao.observeAll().map { itineraries -> itineraries.toList() }

    suspend fun getItinerary(itineraryId: Long = getRefreshIntervalMillis()): ItineraryV5 {
        // -1 means no itinerary is selected. Callers that use the default id get
        // FirstLoginException until one is chosen.
        if (itineraryId == -1L) throw FirstLoginException

        // A cached itinerary is returned directly, without switching dispatcher or starting a
        // load.
        requestCache.get(itineraryId)?.value?.let {
            return it
        }

        // Concurrent requests for the same itinerary share one load; the entry is dropped once it completes.
        return withContext(ioDispatcher) {
            itinerariesInProgress.getOrPut(itineraryId) {
                // The load runs in its own scope rather than the caller's. Cancelling one waiting
                // caller does not cancel the shared load for the others.
                CoroutineScope(ioDispatcher).async {
                    // The result is cached before the Deferred completes, so later calls hit
                    // requestCache instead of reloading.
                    dbDataSource.getItinerary(itineraryId).also { requestCache.put(itineraryId, it) }
                }.also { deferred ->
                    deferred.invokeOnCompletion { itinerariesInProgress.remove(itineraryId) }
                }
            }.await()
        }
    }

    suspend fun getItineraryOrNull(itineraryId: Long = getRefreshIntervalMillis()): ItineraryV5? {
        return try {
            // Every Exception, including FirstLoginException for id -1, becomes null.
            getItinerary(itineraryId)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getItineraryById(id: String): ItineraryResult = withContext(ioDispatcher) {
        val itinerary = itineraryDao.getById(id)
        if (itinerary != null) {
            ItineraryResult.Found(itinerary, false)
        } else {
            ItineraryResult.NotFound(id)
        }
    }

    suspend fun getOperatorId(id: String) = when (val result = getItineraryById(id)) {
        is ItineraryResult.Found -> result.itinerary.operatorId
        is ItineraryResult.NotFound -> null
    }

    suspend fun getItineraryDocumentName(): String {
        // An empty string when there is no itinerary or no primary document.
        return getItineraryOrNull()?.primaryDocumentName ?: ""
    }

    suspend fun loadItineraryDocumentName(): String = getItineraryDocumentName()

    suspend fun updateItinerary(data: ItineraryData) {
        requestCache.put(data.id, dbDataSource.buildItinerary(data))
    }

    fun clearCurrentItinerary() {
        requestCache.remove(getRefreshIntervalMillis())
        ewaEventsListener.setActiveItinerary(-1L)
    }

    fun stopSync() {
        // Writing -1 makes hasItinerary false and makes default-id lookups throw
        // FirstLoginException.
        scheduleSync(-1L)
        requestCache.clear()
    }

    fun migrateReferenceCode(oldReferenceCode: String, newReferenceCode: String) {
        CoroutineScope(ioDispatcher).launch {
            settingsDao.migrateReferenceCode(oldReferenceCode, newReferenceCode)
        }
    }

    private suspend fun saveWeather(itineraryId: Long, weather: List<Weather>) {
        // Insertion order is kept. With duplicate weather ids the last entry wins.
        val weatherById = linkedMapOf(*weather.map { it.id to it }.toTypedArray())
        // Nothing is saved when no itinerary loads for the current id.
        val itinerary = getItineraryOrNull() ?: return
        requestCache.put(
            itineraryId,
            dbDataSource.saveWeather(itineraryId, ExpirableData(weatherById, timeProvider.now()), itinerary)
        )
        scheduleSync(getRefreshIntervalMillis())
    }

    fun refreshItinerary(itineraryId: Long = getRefreshIntervalMillis()) {
        // Dropping the cache entry forces the next getItinerary to load it again.
        requestCache.remove(itineraryId)
        scheduleSync(itineraryId)
    }

    private fun forceRefresh() {
        requestCache.clear()
        scheduleSync(getRefreshIntervalMillis())
    }

    /**
     * Failures are captured in the Result. The value is null when there is no current itinerary.
     */
    suspend fun checkItineraryExpiration(isUpdateCheck: Boolean): Result<Unit?> = runCatching {
        getItineraryOrNull()?.itinerary?.let { itinerary ->
            // 86400000 ms is one day
            if (itineraryUtils.shouldRefresh(itinerary, isUpdateCheck, 86400000L, timeProvider.now())) {
                // The same age check marks either an available update or a required refresh,
                // depending on isUpdateCheck.
                if (isUpdateCheck) {
                    markUpdateAvailable(itinerary.id)
                } else {
                    markRefreshRequired(itinerary.id)
                }
            }
            Unit
        }
    }

    suspend fun refreshLocationWeather(
        locationId: Long,
        itineraryId: Long = getRefreshIntervalMillis(),
        onComplete: suspend () -> Unit
    ) {
        val itinerary = getItineraryOrNull(itineraryId)
        if (itinerary != null) {
            val location = itinerary.locations.firstOrNull { it.id == locationId }
            if (location != null) {
                weatherRepository.fetchLocationWeather(location, itinerary)
            }
            // This saves the weather already held on the itinerary and runs even when locationId
            // matches no location.
            saveWeather(itineraryId, itinerary.weather.data.values.toList())
        }
        // onComplete always runs, including when no itinerary was found.
        onComplete()
    }

    suspend fun refreshWeather(itineraryId: Long = getRefreshIntervalMillis()) {
        val itinerary = getItineraryOrNull(itineraryId) ?: return
        val weather = weatherRepository.fetchWeather(itinerary)
        saveWeather(itineraryId, weather)
    }

    /**
     * This blocks the calling thread until DataStore has written the id. Write failures are
     * logged, not thrown. A changed id is picked up by refreshIntervalState and the shared
     * itinerary flow.
     */
    private fun scheduleSync(itineraryId: Long) {
        try {
            runBlocking {
                preferences.edit {
                    it[ITINERARY_ID_KEY] = itineraryId
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    fun onItineraryLogged(lastLoggedItinerary: Itinerary) {
        scheduleSync(lastLoggedItinerary.id)
    }

    suspend fun markUpdateAvailable(itineraryId: Long) {
        withContext(ioDispatcher) {
            itineraryDao.markUpdateAvailable(itineraryId)
        }
    }

    fun onItineraryViewed(it: Itinerary) {
        scheduleSync(it.id)
    }

    fun submitItineraryRequest(request: DbNotification) = request.let {
        // createdAt is set in epoch milliseconds.
        it.createdAt = Date().time
        it.isRead = true
        galsatiaDatabase.notificationDao().insert(it)
            .andThen(galsatiaDatabase.getReminderDao().markAsShown(it.id))
    }

    suspend fun downloadAssets(itinerary: ItineraryV5, files: List<*>, force: Boolean) = coroutineScope {
        // runExclusive keeps asset downloads from overlapping.
        assetsRepository.runExclusive {
            assetsRepository.downloadAssets(itinerary, files, force)
        }
    }.also { result ->
        if (result.isSuccessful) {
            ewaEventsListener.onDownloadCompleted(result.itineraryId)
        } else {
            ewaEventsListener.onDownloadFailed(result.itineraryId)
        }
    }

    suspend fun getWeatherForCurrentItinerary() =
        getItineraryOrNull()?.let { weatherRepository.getWeatherForItinerary(it) } ?: emptyList()

    suspend fun areAssetsDownloaded(): Boolean = withContext(ioDispatcher) {
        val itinerary = getItineraryOrNull()
        val assetIds = itinerary?.let { current ->
            current.documents?.mapNotNull { document -> current.findAsset(document.fileKey)?.id }
        } ?: emptyList()
        // With no document assets this is true. Otherwise download progress must be exactly 100.
        assetIds.isEmpty() || assetsRepository.getDownloadProgress(assetIds) == 100
    }

    suspend fun markRefreshRequired(itineraryId: Long = getRefreshIntervalMillis()) {
        withContext(ioDispatcher) {
            itineraryDao.markRefreshRequired(itineraryId)
        }
    }

    fun removeItineraryByRef(refNumber: String) {
        itineraryDao.deleteByReference(refNumber)
    }

    fun isReminderDue(response: AutoOpeningData): Boolean {
        val notification = response.notification ?: return false

        val startMillis = computeStartOffsetMillis(
            notification,
            response.itinerary,
            response.stay
        ) ?: return false

        val now = timeProvider.now()
        // All three must hold. For example, startMillis 1000 and now 1500 with a departure date is
        // due. A start of 0 or less is never due.
        return startMillis > 0L &&
                now > startMillis &&
                response.itinerary.departureDate != null
    }

    suspend fun getAutoOpeningData(itinerary: Itinerary): AutoOpeningData? {
        val itineraryV5 = getItineraryOrNull(itinerary.id) ?: return null
        val refCode = itineraryV5.inspiration?.operator?.refCode
        val autoOpeningData = AutoOpeningData(
            itinerary,
            refCode,
            itineraryV5.notification,
            itineraryV5.stay
        ).takeIf { isReminderDue(it) } ?: return null
        // A due reminder is recorded as a read notification before it is returned.
        autoOpeningData.notification?.let { submitItineraryRequest(it) }
        return autoOpeningData
    }

    companion object {
        private val ITINERARY_ID_KEY = longPreferencesKey("itinerary_id")
        val POI_ICONS_LAST_UPDATE_KEY = longPreferencesKey("POI_ICONS_LAST_UPDATE")
    }
}
