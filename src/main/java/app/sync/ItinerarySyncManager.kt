/*
 * Keeps the id of the selected itinerary in DataStore and serves itineraries from one in-memory
 * cache of StateFlows, sharing a single load among concurrent requests for the same id.
 * syncJournal writes an itinerary and its nested ones in one Room transaction, may select it, then
 * downloads its document files while icons refresh alongside. The stored id flows from DataStore
 * through storedItineraryIdState into storedItineraryShared, which reloads the itinerary each time
 * the id changes, so scheduleSync drives that chain by writing the id. The init block keeps these
 * flows collected and binds every downloaded asset into the cached itineraries. Weather,
 * expiration and reminder helpers load the current itinerary through getItineraryOrNull and write
 * results back to the cache or a DAO.
 */
package app.sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.asset.DbFileAsset
import document.Document
import itinerary.state.ItineraryV5
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggerImpl
import app.itinerary3.TopLevelItinerary
import app.sync2.TripSyncRepository
import androidx.room.withTransaction
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import app.trip.AutoOpeningData
import app.db.DbNotification
import app.db.Itinerary
import app.db.Weather
import app.ewa.webview.EwaEventController
import app.icons.cache.IconSyncManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import logging.Logger as AppLogger
import logging.Logger
import itinerary.state.ExpirableData
import notifications.NotificationsHelper
import app.itinerary4.computeTriggerTimeMillis
import app.stays.ItineraryResult
import app.itinerary.ItineraryStorage
import app.itinerary5.ItineraryRefreshPolicy
import app.itinerary5.TimeProvider
import kotlinx.coroutines.flow.first
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.repositories.FirstLoginException
import java.util.Collections
import java.util.Date
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * firebaseManager is not kept as a property; it is used only in the init block to register the
 * login callback.
 */
open class ItinerarySyncManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val assetsRepository: AssetRepository,
    internal val tripSyncRepository: TripSyncRepository,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val preferences: DataStore<Preferences>,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val weatherRepository: WeatherRepository,
    internal val iconsRepository: IconSyncManager,
    private val itineraryUtils: ItineraryRefreshPolicy,
    private val itineraryStorage: ItineraryStorage,
    private val notificationsHelper: NotificationsHelper,
    private val ewaEventsListener: EwaEventController,
    private val profileRepository: ProfileRepository,
    firebaseManager: FirebaseManager
) {

    /**
     * Receives failures that escape coroutines launched in scope, such as a DataStore write from
     * storeItineraryId, and only logs them.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LoggerImpl.logError(throwable)
    }

    /**
     * With the SupervisorJob, one failed launch does not cancel the scope, so later writes from
     * storeItineraryId still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + exceptionHandler)

    // Cache of the last itineraries; an asset can be bound into all of them at once
    private val itineraryCache = object : EntityCache<ItineraryV5>() {
        // Ids that the LRU has evicted return null from the cache and are skipped. Each assignment
        // to a flow's value emits the new itinerary to that flow's collectors.
        fun bindAsset(asset: DbFileAsset) {
            for (id in ids) {
                val state = cache.get(id)
                if (state != null) {
                    cache.get(id).value = state.value.withAsset(asset)
                }
            }
        }

        // Caches [trip] as read from the database with the downloads that ended while it was read:
        // those were announced before the trip was cached.
        suspend fun putRead(id: Long, trip: ItineraryV5) {
            // put comes first because bindAsset only reaches ids that are present in the cache.
            // Only assets that are still missing a local path are looked up again, and only those
            // whose stored copy now has one are bound.
            put(id, trip)
            trip.assets.values.filter { it != null && it.localPath == null }
                .mapNotNull { assetsRepository.loadAssetById(it!!.id)?.takeIf { asset -> asset.localPath != null } }
                .forEach(::bindAsset)
        }
    }

    /**
     * Read once, blocking, from the first DataStore snapshot when the object is built; a missing
     * key gives -1. Properties initialise in source order, so this value exists before
     * storedItineraryIdState uses it as its seed.
     */
    var currentItineraryId: Long = runBlocking { preferences.data.first()[ITINERARY_ID_KEY] ?: -1L }
        private set

    private fun resetSyncState() {
    }

    /**
     * The field is assigned at once, so a check made right after this call sees the new id; the
     * DataStore write runs later on ioDispatcher.
     */
    private fun storeItineraryId(id: Long) {
        currentItineraryId = id
        scope.launch(ioDispatcher) {
            preferences.edit { preferences -> preferences[ITINERARY_ID_KEY] = id }
        }
    }

    /**
     * Returns a task that stores the itinerary, downloads the images it shows
     * and waits for the side jobs started with it.
     */
    fun syncJournal(
        itinerary: ItineraryV5,
        nestedItineraries: List<ItineraryV5>,
        editable: Boolean,
    ): suspend () -> TopLevelItinerary = {
        withContext(ioDispatcher) {
            // Icon refresh runs alongside the database write and the downloads, and is awaited
            // only at the end; if it fails, the whole task fails.
            val jobs = listOf(
                async { iconsRepository.refreshIcons() },
            )
            // A nested itinerary refreshed on its own, not logged in to, stays nested.
            val stored = if (editable) null else itineraryDao.findByIds(listOf(itinerary.id)).firstOrNull()
            // Applies only when a stored row was found and has a nesting configuration; otherwise
            // the incoming itinerary is written as it is.
            val refreshed = stored?.currentNestingConfiguration?.let { itinerary.copy(dbItinerary = itinerary.dbItinerary.copy(currentNestingConfiguration = it, loggedSeparately = stored.loggedSeparately)) } ?: itinerary
            // mapEntries runs inside one Room transaction, so if it throws partway, none of its
            // writes are kept.
            val topLevelItinerary = galsatiaDatabase.withTransaction {
                mapEntries(this@ItinerarySyncManager, refreshed, nestedItineraries)
            }
            resetSyncState()
            // -1 stands for no chosen itinerary
            if (editable || currentItineraryId == topLevelItinerary.itinerary.id || currentItineraryId == -1L) {
                storeItineraryId(topLevelItinerary.itinerary.id)
            }

            val mainDocumentId = topLevelItinerary.itinerary.inspiration?.inspiration?.logoDocumentId
            // Each row's document ids are resolved against the written top-level itinerary. File
            // and bundle documents give their fileId, other kinds are dropped, and no inspiration
            // gives an empty list.
            var inspirationFileIds: List<Long> = topLevelItinerary.itinerary.inspiration?.rows?.values
                ?.flatMap { row -> row.map { it.documentId } }
                ?.mapNotNull { documentId ->
                    when (val document = topLevelItinerary.itinerary.documentsState.resolveDocument(documentId)) {
                        is Document.FileDocument -> document.fileId
                        is Document.BundleDocument -> document.fileId
                        else -> null
                    }
                } ?: emptyList()
            // The inspiration's logo adds a file only when it is a file document in the incoming itinerary.
            if (mainDocumentId != null) {
                val mainDocument = itinerary.documentsState.resolveDocument(mainDocumentId) as? Document.FileDocument
                // The list is read-only, so + makes a new list that replaces the old one; for
                // example, [3, 5] with a logo file 9 becomes [3, 5, 9].
                mainDocument?.let { inspirationFileIds + it.fileId }?.let { inspirationFileIds = it }
            }

            // For example, a top level with documentId 1 and no start document, one nested
            // itinerary with 2 and 3, and inspiration files [4] give [1, 2, 3, 4]. Duplicates are
            // kept.
            val fileIds = (listOf(topLevelItinerary.itinerary) + topLevelItinerary.flatNesting)
                .flatMap { listOf(it.documentId, it.startDocumentId) }
                .filterNotNull() + inspirationFileIds
            // awaitAll waits for every download and throws on the first one that fails, so no
            // assets are attached in that case.
            val syncedItinerary = topLevelItinerary.withAssets(assetsRepository.downloadAssets(fileIds).awaitAll())
            jobs.awaitAll()
            syncedItinerary
        }
    }

    /**
     * The itinerary is cached under the id it carries, not the id that was asked for.
     */
    suspend fun loadItinerary(id: Long): ItineraryV5 = withContext(ioDispatcher) {
        val itinerary = tripSyncRepository.fetchTripData(id)
        itineraryCache.putRead(itinerary.id, itinerary)
        itinerary
    }

    /**
     * Each new id cancels the observation of the previous asset before it observes the next one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeAssets(itineraryIds: Flow<Long>) =
        itineraryIds.flatMapLatest { id -> assetsRepository.observeAsset(id) }

    internal val itineraryDao = galsatiaDatabase.itineraryDao()
    private val settingsDao = galsatiaDatabase.referenceHistoryDao()

    /**
     * Holds the loads still in flight, keyed by itinerary id; getItinerary adds entries and each
     * load's completion handler removes its own.
     */
    private val itinerariesInProgress: MutableMap<Long, Deferred<ItineraryV5>> =
        Collections.synchronizedMap(LinkedHashMap())

    // The same cache, so the assets downloaded later are bound into the itineraries it hands out.
    private val requestCache = itineraryCache

    /**
     * A missing key reads as -1, the same value used for no chosen itinerary.
     */
    val preferencesFlow = preferences.data
        .map { it[ITINERARY_ID_KEY] ?: -1L }
        .flowOn(ioDispatcher)

    /**
     * The initial value is the one currentItineraryId read blocking, so value is correct right
     * after construction and does not start at a placeholder. Eagerly keeps it updated without
     * subscribers.
     */
    val storedItineraryIdState = preferencesFlow.stateIn(
        CoroutineScope(ioDispatcher),
        SharingStarted.Eagerly,
        currentItineraryId
    )

    /**
     * Each new stored id cancels any load still running for the previous id. The value stays null
     * until a load finishes, and is null when the id is -1, because getItinerary throws
     * FirstLoginException and getItineraryOrNull turns that into null.
     */
    val storedItineraryShared = storedItineraryIdState
        .flatMapLatest { itineraryId -> flow { emit(getItineraryOrNull(itineraryId)) } }
        .stateIn(CoroutineScope(ioDispatcher), SharingStarted.Eagerly, null)

    init {
        // On login, the callback gives the current itinerary's database row, or null when none
        // loads.
        firebaseManager.setOnLogin {
            getItineraryOrNull()?.dbItinerary
        }
        // The handler only logs. A failing collector still cancels this scope, which stops the
        // others.
        CoroutineScope(ioDispatcher + CoroutineExceptionHandler { _, throwable -> AppLogger.logError(throwable) }).launch {
            launch {
                // These collectors do nothing with the values; they keep the upstream flows
                // running for as long as this scope lives.
                observeLatestItinerary().collect {}
            }
            launch {
                observeItineraryChanges().collect {}
            }
            launch {
                storedItineraryShared.collect {}
            }
            launch {
                observeAllItineraries().collect {}
            }
            launch {
                // Every asset the repository emits is bound into each itinerary still held in the
                // cache.
                assetsRepository.getAssetFlow().collect { itineraryCache.bindAsset(it) }
            }
        }
    }

    /**
     * Gives the latest value DataStore emitted, which includes ids written by scheduleSync.
     */
    fun storedItineraryId(): Long = storedItineraryIdState.value

    fun getItineraryCode(itineraryId: Long): String? {
        return itineraryStorage.getCachePath(itineraryId)
    }

    fun hasItinerary(): Boolean {
        return storedItineraryId() != -1L
    }

    /**
     * The id is not used inside the lambda; each id change only starts the summaries query again.
     */
    fun observeLatestItinerary() = storedItineraryIdState.flatMapLatest { itineraryId ->
        observeAllItineraries()
    }

    /** The background and logo of the current itinerary, again each time they or the current itinerary change. */
    fun observeItineraryChanges() = storedItineraryIdState.flatMapLatest { itineraryId ->
        galsatiaDatabase.fileAssetDao().getIconsAssetFlow(itineraryId).filterNotNull()
    }

    /**
     * Each emission is copied into a new list.
     */
    fun observeAllItineraries() = itineraryDao.observeSummaries().map { itineraries -> itineraries.toList() }

    suspend fun getItinerary(itineraryId: Long = storedItineraryId()): ItineraryV5 {
        // -1 means no itinerary is chosen, so callers receive FirstLoginException;
        // getItineraryOrNull turns it into null.
        if (itineraryId == -1L) throw FirstLoginException

        // A cache hit returns without switching dispatcher or touching the map of loads in flight.
        requestCache.get(itineraryId)?.value?.let {
            return it
        }

        // Concurrent requests for the same itinerary share one load; the entry is dropped once it completes.
        return withContext(ioDispatcher) {
            // The lock makes the lookup and insert atomic, so two callers for id 5 receive the
            // same Deferred and cause one fetch.
            synchronized(itinerariesInProgress) { itinerariesInProgress.getOrPut(itineraryId) {
                // The load is started lazily, so it is in the map with its completion handler
                // before fetching begins; calling start() on a load that is already running does
                // nothing. Its own scope means a cancelled caller does not cancel a load that
                // other callers await.
                CoroutineScope(ioDispatcher).async(start = CoroutineStart.LAZY) {
                    // The cache is filled before the Deferred completes, so callers that arrive
                    // after the entry is removed hit the cache.
                    tripSyncRepository.fetchTripData(itineraryId).also { requestCache.putRead(itineraryId, it) }
                }.also { deferred ->
                    deferred.invokeOnCompletion { itinerariesInProgress.remove(itineraryId) }
                }
            } }.also { it.start() }.await()
        }
    }

    suspend fun getItineraryOrNull(itineraryId: Long = storedItineraryId()): ItineraryV5? {
        return try {
            // Any Exception, including FirstLoginException and fetch failures, becomes null.
            getItinerary(itineraryId)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getItineraryById(id: String): ItineraryResult = withContext(ioDispatcher) {
        // Looks the row up by reference code; the reference string is carried into NotFound.
        val itinerary = itineraryDao.findByReference(id)
        if (itinerary != null) {
            ItineraryResult.Found(itinerary, false)
        } else {
            ItineraryResult.NotFound(id)
        }
    }

    /**
     * Null both when no itinerary has this reference and when it has no operator info.
     */
    suspend fun getOperatorId(id: String) = when (val result = getItineraryById(id)) {
        is ItineraryResult.Found -> galsatiaDatabase.operatorInfoDao().getByItineraryId(result.itinerary.id)?.operatorId
        is ItineraryResult.NotFound -> null
    }

    suspend fun getItineraryDocumentName(): String {
        // Empty when no itinerary loads or it has no primary document name.
        return getItineraryOrNull()?.primaryDocumentName ?: ""
    }

    suspend fun loadItineraryDocumentName(): String = getItineraryDocumentName()

    suspend fun updateItinerary(data: ItineraryV5) {
        // Only the in-memory cache changes; an existing flow gets the new value, so its collectors
        // see it.
        requestCache.put(data.id, data)
    }

    fun clearCurrentItinerary() {
        // Only the cache entry is dropped; the stored id stays as it is in DataStore.
        requestCache.remove(storedItineraryId())
        ewaEventsListener.sendUser(-1L)
    }

    fun stopSync() {
        // Writing -1 moves storedItineraryIdState to -1, so storedItineraryShared becomes null;
        // the cache is then emptied.
        scheduleSync(-1L)
        requestCache.clear()
    }

    fun migrateReferenceCode(oldReferenceCode: String, newReferenceCode: String) {
        // Runs in a new scope and returns before the update is done.
        CoroutineScope(ioDispatcher).launch {
            settingsDao.updateRefCodeByRefCode(oldReferenceCode, newReferenceCode)
        }
    }

    private suspend fun saveWeather(itineraryId: Long, weather: List<Weather>) {
        // Keyed by location, in insertion order. With duplicate locations the last entry wins.
        val weatherById = linkedMapOf<Long, Any>(*weather.map { it.locationId to it }.toTypedArray())
        // Nothing is saved when no itinerary loads for this id.
        val itinerary = getItineraryOrNull(itineraryId) ?: return
        // The snapshot that saveTripSnapshot returns, stamped with the current time, replaces the
        // cached itinerary.
        requestCache.put(
            itineraryId,
            tripSyncRepository.saveTripSnapshot(itineraryId, ExpirableData(weatherById, timeProvider.now()), itinerary)
        )
        // This writes the current stored id again, not itineraryId.
        scheduleSync(storedItineraryId())
    }

    fun refreshItinerary(itineraryId: Long = storedItineraryId()) {
        // With the entry gone, the next getItinerary fetches again; writing this id as the stored
        // one makes storedItineraryShared reload it.
        requestCache.remove(itineraryId)
        scheduleSync(itineraryId)
    }

    private fun forceRefresh() {
        requestCache.clear()
        scheduleSync(storedItineraryId())
    }

    suspend fun checkItineraryExpiration(isUpdateCheck: Boolean): Result<Unit?> = runCatching {
        // The Result holds null when no itinerary loads and Unit otherwise; anything thrown,
        // including by the DAO calls, becomes a failure.
        getItineraryOrNull()?.dbItinerary?.let { itinerary ->
            if (itineraryUtils.needsRefresh(itinerary, isUpdateCheck, TimeMath.MILLIS_PER_DAY, timeProvider.now())) {
                // needsRefresh receives one day in milliseconds; an update check marks a
                // background fetch, and any other check marks a foreground one.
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
        itineraryId: Long = storedItineraryId(),
        onComplete: suspend () -> Unit
    ) {
        // onComplete runs whether or not the itinerary loads.
        val itinerary = getItineraryOrNull(itineraryId)
        if (itinerary != null) {
            val location = itinerary.locations.firstOrNull { it.id == locationId }
            // fetchAndStoreWeather is called only when the id matches one of the itinerary's
            // locations.
            val weather = location?.let { weatherRepository.fetchAndStoreWeather(it, itinerary) }
                ?: itinerary.weatherByLocation
            // This saves the weather held on the itinerary, with the location's new forecast, and
            // runs even when locationId matches no location.
            saveWeather(itineraryId, weather.values.toList())
        }
        onComplete()
    }

    suspend fun refreshWeather(itineraryId: Long = storedItineraryId()) {
        val itinerary = getItineraryOrNull(itineraryId) ?: return
        // Returns without saving when no itinerary loads.
        val weather = weatherRepository.loadItineraryWeather(itinerary)
        saveWeather(itineraryId, weather)
    }

    /**
     * This blocks the calling thread until DataStore has written the id. Write failures are
     * logged, not thrown. A changed id is picked up by storedItineraryIdState and the shared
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
        // Logging an itinerary makes it the stored one, which reloads storedItineraryShared.
        scheduleSync(lastLoggedItinerary.id)
    }

    suspend fun markUpdateAvailable(itineraryId: Long) {
        withContext(ioDispatcher) {
            // An available update is fetched in the background.
            itineraryDao.setBackgroundState(itineraryId)
        }
    }

    fun onItineraryViewed(it: Itinerary) {
        // Viewing makes the itinerary the stored one, as logging does.
        scheduleSync(it.id)
    }

    /**
     * Changes the passed notification in place, setting the creation time in epoch milliseconds
     * and the read and shown flags, then upserts it; the upsert's return value is returned.
     */
    fun submitItineraryRequest(request: DbNotification) = request.let {
        it.createdAt = Date().time
        it.isRead = true
        it.isShowed = true
        galsatiaDatabase.notificationDao().upsertNotificationCompletable(it)
    }

    /**
     * The itinerary is used only for its id in the event that is sent.
     */
    suspend fun downloadAssets(itinerary: ItineraryV5, files: List<Long>) = runCatching {
        // runInScope keeps the background downloads from running alongside these.
        assetsRepository.runInScope {
            assetsRepository.downloadAssets(files).joinAll()
        }
    }.also { result ->
        if (result.isSuccess) {
            ewaEventsListener.sendInstall(itinerary.id)
        } else {
            ewaEventsListener.sendRefresh(itinerary.id)
        }
    }

    suspend fun getWeatherForCurrentItinerary() =
        getItineraryOrNull()?.let { weatherRepository.getItineraryWeather(it) } ?: emptyList()

    suspend fun areAssetsDownloaded(): Boolean = withContext(ioDispatcher) {
        val itinerary = getItineraryOrNull()
        // Collects the asset id of each non-null document that has an asset.
        val assetIds = itinerary?.let { current ->
            current.documents.values.mapNotNull { document -> document?.let { current.getAssetForDocument(it.id) }?.id }
        } ?: emptyList()
        // True when there is nothing to download, including when no itinerary loads; otherwise
        // every asset must report 100 percent.
        assetIds.isEmpty() || assetsRepository.calculateProgress(assetIds) == 100
    }

    suspend fun markRefreshRequired(itineraryId: Long = storedItineraryId()) {
        withContext(ioDispatcher) {
            // A required refresh runs in the foreground.
            itineraryDao.setForegroundState(itineraryId)
        }
    }

    /** Takes the itinerary off those waiting for a refresh. */
    fun removeItineraryByRef(refNumber: String) {
        itineraryDao.resetFetchStateByReference(refNumber)
    }

    /** When the itinerary with this reference number was last fetched, or null for one not stored. */
    fun getLastFetchTime(refNumber: String): Long? = itineraryDao.findByReference(refNumber)?.lastRefreshTimestamp

    fun isReminderDue(response: AutoOpeningData): Boolean {
        // No notification, or no trigger time, means no reminder is due.
        val notification = response.notification ?: return false

        val startMillis = notification.computeTriggerTimeMillis(
            response.itinerary,
            response.dbStayData
        ) ?: return false

        val now = timeProvider.now()
        // For example, a trigger at 1000 with now at 1001 and a departure date set gives true; now
        // at 1000 gives false, because the check is strict.
        return startMillis > 0L &&
                now > startMillis &&
                response.itinerary.departureDate != null
    }

    suspend fun getAutoOpeningData(itinerary: Itinerary): AutoOpeningData? {
        // Null when the itinerary does not load or no reminder is due.
        val itineraryV5 = getItineraryOrNull(itinerary.id) ?: return null
        val refCode = itineraryV5.inspiration?.inspiration?.referenceCode
        val autoOpeningData = AutoOpeningData(
            itinerary,
            refCode,
            itineraryV5.inspirationNotification,
            itineraryV5.fullTimeline
        ).takeIf { isReminderDue(it) } ?: return null
        // The notification is stored as read and shown before the data is returned.
        autoOpeningData.notification?.let { submitItineraryRequest(it) }
        return autoOpeningData
    }

    companion object {
        /**
         * The only preference key read and written in this class; it holds the selected itinerary
         * id, and -1 stands for none.
         */
        internal val ITINERARY_ID_KEY = longPreferencesKey("itinerary_id")
        val POI_ICONS_LAST_UPDATE_KEY = longPreferencesKey("POI_ICONS_LAST_UPDATE")
    }
}
