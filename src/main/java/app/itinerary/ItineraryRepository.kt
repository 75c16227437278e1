package app.itinerary

import app.auth.ItineraryRemoteDataSource
import app.autoopen.AutoOpenMode
import app.autoopen.AutoOpenModeFactory
import app.db.Itinerary
import app.dnd.model.DoNotDisturbData
import app.files.StorageManager
import app.inspiration.Inspiration
import app.itinerary4.InspirationRemover
import app.itinerary4.SessionLogoutManager
import app.itinerary5.ItineraryTimes
import app.itinerary5.TimeProvider
import app.itinerary5.LatLng
import app.map.MapViewModel
import app.mapdata.MapOverlayWithAsset
import app.network.api.MessagingApi
import app.stays.MessagingThread
import app.summary.DayItem
import app.sync.AssetRepository
import app.sync.ItinerarySyncManager
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Logger
import preferences.PreferenceStore
import storage.CacheStore
import storage.PaymentService
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessageResponse
import galsatia.pgs.com.galsatia.components.network.model.messaging.toMessageEntity
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.account.AuthStore
import app.map.MapData
import app.messaging.MessagingType
import app.settings.StorageCache
import app.status.ItineraryStatus
import io.reactivex.rxjava3.kotlin.Singles
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx3.rxSingle
import app.itinerary.Poi.PoiType
import app.itinerary5.ItineraryLoader
import settings.ItineraryCache
import settings.SettingsPrefManager
import app.itinerary5.hasLargeOffsetSpread
import app.media.Image2
import app.summary.DaysModel
import account.AccountStore
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse
import app.db.NotificationType
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import timeline.dateRange
import galsatia.pgs.com.galsatia.components.network.model.messaging.Profile
import galsatia.pgs.com.galsatia.utils.TimeMath
import db.ItineraryData
import stay.fromDbStayData
import stay.toEndZonedDateTime
import extensions.isValid
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryList
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.flow.map
import account.AccountService
import inspiration.ViewInspiration
import network.ApiClient
import preferences.PreferencesManager
import quiz.QuizInspiration
import share.RefCommand
import sync.withRetry
import trips.TripDataSource
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class ItineraryRepository @Inject constructor(
    private val database: GalsatiaDatabase,
    private val dataSource: ItinerarySyncManager,
    private val assetsRepository: AssetRepository,
    private val firebaseManager: FirebaseManager,
    private val paymentService: PaymentService,
    private val dataStore: PreferenceStore,
    private val cache: CacheStore,
    private val apiClient: StorageManager,
    private val dispatcherHub: MessagingApi,
    private val bookingApi: ItineraryRemoteDataSource,
    private val bookingRepository: TimeProvider,
    private val referenceHistoryService: ReferenceHistoryService,
    private val analytics: InspirationRemover,
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val sessionLogoutManager: SessionLogoutManager,
    private val settingsStore: DataStore<Preferences>,
    private val storageCache: StorageCache,
    private val authStore: AuthStore,
    private val contentProvider: ItineraryLoader,
    val itineraryCache: ItineraryCache,
    val apiService: SettingsPrefManager,
    private val accountStore: AccountStore,
    private val tripDataSource: TripDataSource,
    private val networkClient: ApiClient,
    private val accountService: AccountService,
    private val preferencesManager: PreferencesManager,
) {
    fun listInspirations(tripId: Long): List<MapViewModel> = database.getFeatureDao().findInspirations(tripId)
        .map { mapToViewModel(it) }

    private fun toPlaces(pois: List<MapOverlayWithAsset>) = pois
        .mapNotNull {
            // Overlays whose asset has no local path are dropped, so the result can be shorter
            // than the input.
            it.asset.localPath?.let { url ->
                it.mapOverlay.let { location ->
                    MapOverlay(
                        location.uuid.toString(),
                        location.type,
                        url,
                        Coordinates(
                            LatLng(location.topLeft.latitude, location.topLeft.longitude),
                            LatLng(location.topRight.latitude, location.topRight.longitude),
                            LatLng(location.bottomRight.latitude, location.bottomRight.longitude),
                            LatLng(location.bottomLeft.latitude, location.bottomLeft.longitude)
                        )
                    )
                }
            }
        }

    fun translateLabel(itemOrder: Int?): String {
        // A null order falls back to the "default" icon name; order 3 gives the name "3".
        val iconFileName = "${itemOrder ?: "default"}"
        return apiClient.getPoiIconPath(iconFileName)
    }

    suspend fun deleteStaleItems(): Result<Unit> = withContext(dispatcher) {
        // Failures come back inside the Result instead of being thrown, and the work runs on the
        // injected dispatcher.
        runCatching {
            val limitMillis = dataSource.getRefreshIntervalMillis()

            // A refresh interval of -1 turns cleanup off, so both message and notification
            // deletion are skipped.
            if (limitMillis != -1L) {
                database.getTransportDao().fetchMessages(limitMillis)
                database.getNotificationDao().deleteNotificationSuspend(limitMillis)
            }
        }
    }

    /**
     * Yields null when the nested itinerary or its feature is not found, and then nothing is
     * moved.
     */
    private fun markRecent(nestedItineraryId: Long, source: String) = database.getAssetDao()
        .findNestedItinerary(nestedItineraryId)?.featureId?.let { featureId ->
            database.getDbFeatureDao().findById(featureId)?.let { feature ->
                referenceHistoryService.moveToLastRecent(
                    feature.referenceCode,
                    feature.type == Itinerary.Type.INSPIRATION,
                    source
                )
            }
        }

    private suspend fun sendMessages(messages: List<MessageResponse>, tripId: Long) {
        // An empty response leaves the stored messages in place and does not record a new sync
        // time.
        if (messages.isEmpty()) return
        database.getTransportDao().replaceMessages(tripId, messages.map { it.toMessageEntity(tripId) })
        // The sync time is recorded only after the messages have been replaced. If the replacement
        // throws, this line is not reached.
        cache.markSynced(tripId, bookingRepository.now())
    }

    internal fun List<MessagingThread>.applyNames(map: Map<String, String>): List<MessagingThread> = this.map {
        // A thread whose itinerary id has no entry in the map gets an empty title. Threads are
        // changed in place and the same objects are returned.
        it.title = map[it.itineraryId].orEmpty().ifEmpty { "" }
        it
    }

    internal fun Itinerary.toItineraryResult(): SingleSource<AutoOpenMode> {
        // Outside the trip's days, day is null, so a null location is passed to the factory.
        val day = ItineraryTimes.currentDayOrNull(this, bookingRepository.now())
        val open = day?.let { database.getDocumentDao().findDailyByDay(id, it)?.locationId }
        return Single.just(AutoOpenModeFactory.of(open))
    }

    /**
     * An invite is sent only when the itinerary exists locally and the inspiration was accepted.
     */
    internal fun toResultIfAccepted(dbInspiration: Inspiration, accepted: Boolean) = if (database.getDbFeatureDao().hasItinerary(dbInspiration.itineraryId) && accepted) {
        sendTripInvite(dbInspiration.referenceCode, dbInspiration.operatorCode, dbInspiration.passcode)
    } else {
        rk.o_2.k()
    }

    fun cacheBookingFlow(
        tripId: Long,
        currentUserId: Long?
    ) = (if (currentUserId != null) Single.fromCallable { getItineraryItems(tripId, currentUserId) } else database.getTripDao().loadTripById(tripId.toLong()))
        .map { toStayLocations(it) }

    suspend fun flushQueue(): Result<Unit> = cache.flush()

    private fun asLazyResult(data: DoNotDisturbData): Single<DoNotDisturbData> = Single.fromCallable {
        saveTripEntry(data)
    }

    private fun loadDayItems(itineraryId: Long): List<DayItem> {
        // The document's asset path is used for any daily that has no asset of its own.
        val document = database.getOverlayDao().getDocumentById(itineraryId)
        return database.getDocumentDao().findDailiesWithAsset(itineraryId)
            .groupBy { it.dbDaily.day }
            .flatMap { (_, dailies) ->
                val sorted = dailies.sortedWith(DailyOrderComparator())
                // Only the first non-optional entry of a day carries the day number.
                val firstIndex = sorted.indexOfFirst { !it.dbDaily.isOptional }
                // If every entry of a day is optional, firstIndex is -1 and no entry of that day
                // carries a day number. Otherwise only the first non-optional entry after sorting
                // gets it.
                sorted.mapIndexed { index, daily ->
                    DayItem(
                        daily.dbDaily.id,
                        daily.asset?.localPath ?: document?.asset?.localPath,
                        daily.dbDaily.title,
                        daily.dbDaily.day,
                        if (index == firstIndex) daily.dbDaily.day else null
                    )
                }
            }
    }

    /**
     * Singles.zip emits only after all nine sources succeed, and any single failure fails the
     * whole summary. The Single.fromCallable sources run on the subscribing thread, the rxSingle
     * ones on dispatcher.
     */
    fun loadTripSummary(selectedLocation: Long, selectedItinerary: Long?): Single<MapData> =
        Singles.zip(
            loadItineraryWithCache(selectedLocation, selectedItinerary),
            loadItineraries(selectedLocation),
            rxSingle(dispatcher) { paymentService.fetchFirstCount(selectedLocation) },
            rxSingle(dispatcher) { paymentService.fetchSecondCount(selectedLocation) },
            rxSingle(dispatcher) { paymentService.fetchThirdCount(selectedLocation) },
            rxSingle(dispatcher) { paymentService.fetchFourthCount() },
            Single.fromCallable { getCountryNameByLocations(selectedLocation) },
            // Stored value, 0 when the preference is missing
            rxSingle(dispatcher) {
                // firstOrNull also gives null if the flow completes without emitting, which falls
                // back to 0L as well.
                settingsStore.data.firstOrNull()?.get(ItinerarySyncManager.itineraryIdKey()) ?: 0L
            },
            Single.fromCallable { findNextItineraryDetails(selectedLocation) }
        ) { primary, allItineraries, dateRange, elevation, hikes, roadbeaks, countries, itineraryId, deadline ->

            MapData(
                primary,
                allItineraries,
                dateRange.getValue(),
                elevation.getValue(),
                hikes.getValue(),
                roadbeaks,
                getLocationByEdzCodes(countries),
                itineraryId,
                deadline.getOrNull()
            )
        }


    suspend fun saveSection(sectionDataType: Long, request: AutoOpenMode): Result<Preferences> =
        withContext(dispatcher) {
            // Exceptions from the save come back as a failed Result instead of being thrown to the
            // caller.
            runCatching {
                paymentService.saveSectionData(sectionDataType, request)
            }
        }

    /**
     * Unlike saveSection and updateStatus, errors here are not wrapped in a Result and propagate
     * to the caller.
     */
    suspend fun sendMessagingNotification(itineraryId: Long) = withContext(dispatcher) {
        database.getStayDao().sendNotification(
            itineraryId,
            MessagingType.MESSAGING.getKey()
        )
    }

    suspend fun updateStatus(status: Long, itemId: ItineraryStatus): Result<Preferences> =
        withContext(dispatcher) {
            // Failures of updateSetting are returned as Result.failure, matching saveSection.
            runCatching {
                paymentService.updateSetting(
                    status,
                    itemId
                )
            }
        }

    suspend fun loadItineraryItems(
        itinerary: ItineraryV5,
        itineraryId: Long
    ): Pair<List<Poi>, List<RatedStop>> {
        val itineraryRefs = database.getPoiDao().getPoisForItinerary(itinerary.getCurrentClientId())
        val allItineraries = itineraryRefs
            .map { itineraryRef ->
                val poiType = if (database.getSettingDao().containsPoi(itineraryRef.getPointId(), itineraryId)) {
                    PoiType.POI
                } else {
                    PoiType.NESTED_POI
                }
                val localId = itineraryRef.getDocumentId()
                // A reference without a document id gets no source, and an id with no stored
                // itinerary also yields null.
                val remoteDoc = if (localId != null) {
                    database.getItineraryDao().getItineraryOptional(localId)
                        ?.createSource(database.getAssetDao().getAssets(localId))
                } else {
                    null
                }
                toPoi(itineraryRef, remoteDoc, translateLabel(itineraryRef.getIconId()), poiType)
            }

        // Waypoints keep their stored order, and each stop carries only latitude and longitude.
        val tracks = database.getWaypointDao().getWaypoints(itinerary.getCurrentClientId())
            .map { track ->
                RatedStop(latitude = track.getLatitude(), longitude = track.getLongitude())
            }

        return allItineraries to tracks
    }

    suspend fun updateTimeRange(
        items: Long,
        d: Long
    ) = withContext(dispatcher) {
        // Failures come back inside the Result instead of being thrown to the caller.
        runCatching {
            settingsPrefManager.updateTimeRange(items, d)
        }
    }

    suspend fun loadTripStart() = withContext(dispatcher) {
        val dates = loadCurrentTrip()
        val d = dates.getEndDate()
        // Without an end date there is nothing to load from, so the caller gets null.
        if (d == null) {
            return@withContext null
        }
        contentProvider.loadOrigin(d)
    }

    suspend fun updateSchedule(
        currentDate: Long,
        days: List<Long>
    ) = withContext(dispatcher) {
        runCatching {
            settingsPrefManager.updateSchedule(currentDate, days)
        }
    }

    // Appends the id to the stored list unless it is already in it.
    suspend fun cleanOrphanDays(code: Long): Result<Unit> = withContext(dispatcher) {
        runCatching {
            val autoOpen = settingsPrefManager.loadAutoOpen(dataSource.getRefreshIntervalMillis())
            val days = autoOpen.getDays()
            if (days == null || !days.contains(code)) {
                // A null list counts as empty, so the first save stores a list holding only this
                // id.
                settingsPrefManager.saveDays(dataSource.getRefreshIntervalMillis(), days.orEmpty() + code)
            }
        }
    }

    fun fetchZippedDetails(itineraryId: Long): Single<*> {
        val itineraries = loadItineraries(itineraryId)

        // fromCallable defers the lookup until subscription and runs it on the subscribing thread,
        // not on dispatcher.
        val settings = Single.fromCallable { getIndexedLocations(itineraryId) }
        // Each rxSingle starts only on subscription and runs its block on dispatcher.
        val places = rxSingle(dispatcher) {
            apiService.getPlacesCount(itineraryId)
        }
        val logs = rxSingle(dispatcher) {
            apiService.getLogsCount(itineraryId)
        }
        val delays = rxSingle(dispatcher) {
            apiService.getDelays(itineraryId)
        }
        val countPair = rxSingle(dispatcher) {
            apiService.getCounts(itineraryId)
        }
        // Falls back to 0 when no preferences or no stored value exist.
        val waitTime = rxSingle(dispatcher) {
            val prefs = settingsStore.data.firstOrNull()
            if (prefs == null) {
                0L
            } else {
                prefs[ItinerarySyncManager.waitTimeKey] ?: 0L
            }
        }

        // Zip waits for all eight sources and hands their results to the combiner in this argument
        // order. If any source fails, the whole Single fails.
        return Single.zip(itineraries, settings, loadTripSummary(itineraryId), places, logs, delays, countPair, waitTime, ItineraryDataCombiner())
    }

    /**
     * Any exception, including from the id lookup, comes back as Result.failure instead of being
     * thrown.
     */
    suspend fun storeItems(data: List<Any>): Result<Preferences> = withContext(dispatcher) {
            runCatching {
                val settings = apiService
                val id = dataSource.getCurrentItineraryId()
                settings.saveItems(id, data)
            }
        }


    /**
     * The id lookup sits outside runCatching, so a failure there is thrown rather than returned as
     * Result.failure.
     */
    suspend fun getCountPair(): Result<Pair<Long, Long>> = withContext(dispatcher) {
        val id = dataSource.getCurrentItineraryId()
        runCatching {
            // A failure in either count fails the whole pair.
            apiService.getPlacesCount(id) to apiService.getLogsCount(id)
        }
    }


    fun logEvent(category: Int, action: Int, label: (Itinerary?) -> Any? = FirebaseManager.NullItineraryCallback) =
        firebaseManager.logEvent(category, action, label)


    suspend fun fetchLatest(): Result<Any?> = itineraryCache.fetchLatest()


    suspend fun fetchAll(): Result<Any?> = itineraryCache.fetchAll()

    // Failures of the settings lookup are returned as a failed Result instead of thrown.
    suspend fun canCheckIn(): Result<Boolean> = withContext(dispatcher) { runCatching { apiService.isCheckInEnabled() } }

    /**
     * As with check-in, a failing lookup comes back as a failed Result.
     */
    suspend fun canCheckOut(): Result<Boolean> = withContext(dispatcher) { runCatching { apiService.isCheckOutEnabled() } }

    /**
     * The given id is passed through unchanged beside the trip's current flight id; it plays no
     * part in the lookup.
     */
    suspend fun loadTrip(id: Long): FlightPolicy {
        val trip = loadCurrentTrip()
        return FlightPolicy(
            database.getFlightDao().currentFlightId(trip.id),
            id,
            this,
            trip
        )
    }

    suspend fun fetchTicketSummary(first: Long, second: Long, text: String): DoNotDisturbData {
        val trip = loadCurrentTrip()
        return database.getChatDao().loadAutoOpenMode(trip.id)
            .m { mode -> buildTripSummary(trip, first, second, text, this, mode) }
            .m { summary -> handleTripSummary(this, summary) }
            .c()
    }

    /**
     * Loading the trip and its entries runs on the injected dispatcher, not the caller's.
     */
    suspend fun buildTripInfo(): DaysModel = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        loadTripsAsync(trip.id)
            .s { entities ->
                DaysModel(
                    entities,
                    trip.isActive,
                    hasLargeOffsetSpread(trip.dbItinerary, trip.locations),
                    trip.thumbnailUrl
                )
            }
            .c()
    }

    fun loadDetailsSingle(id: Long) = rk.u_2.p { groupItemsByKey(this, id) }

    suspend fun loadTripList(): List<Image2> = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        buildLinkList(trip.id)
    }

    /**
     * Every source is queried with the same trip id, resolved once up front, so all combined parts
     * describe one trip.
     */
    suspend fun loadFullTrip(): rk.u_2<*> {
        val trip = loadCurrentTrip()
        return rk.u_2.D(
            database.getOverlayDao().getOverlaysForTrip(trip.id),
            database.getTripDao().getEntriesForTrip(trip.id),
            database.getNoteDao().getNotesForTrip(trip.id),
            rk.u_2.p { getStayLocations(this, trip) },
            CombinedDataCombiner(trip)
        )
    }

    /**
     * Both lookups use the same reference number, and their results are merged as a pair before
     * the info is built.
     */
    fun loadReferenceDetails(refNumber: String, enabled: Boolean): rk.o_2<InspirationRepoData> {
        return pl.a_2.a_5
            .a(
                rk.o_2.u { loadAccountData(this, refNumber) },
                rk.o_2.u { resolveStayName(enabled, this, refNumber) }
            )
            .y { pair -> buildReferenceInfo(pair) }
    }

    /**
     * Links whose asset or local path is missing are skipped, so the list can be shorter than the
     * trip's links. Each image gets the link's id only when includeAssetId is true; otherwise it
     * carries null.
     */
    fun buildLinkList(tripId: Long, includeAssetId: Boolean = false): List<Image2> {
        return database.getDocumentDao().getAssetLinks(tripId).mapNotNull { link ->
            link.asset?.localPath?.let { path ->
                Image2(if (includeAssetId) link.daily.id else null, path)
            }
        }
    }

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
            runCatching { apiService.updateNotifications(enabled) }
        }

    suspend fun sendDndCancel(doNotDisturbUntil: Long): Completable {
        // The current trip is read when this function is called, not when the returned Completable
        // is subscribed.
        val itinerary = loadCurrentTrip()
        val stay = database.getStayDao().findStayById(itinerary.id)
        // A missing stay or title is sent as an empty string instead of stopping the request.
        val body = DNDCancelRequestBody(
            stay?.email ?: "",
            itinerary.title ?: "",
            doNotDisturbUntil,
        )
        // The cancel request is sent only on subscribe, and onDndCancelled runs only after it
        // completes; a failed request skips it.
        return bookingApi
            .cancelDoNotDisturb(itinerary.documentId, body)
            .andThen(Completable.fromCallable { onDndCancelled(itinerary) })
    }

    suspend fun updateNotifications(enabled: Boolean) =
        withContext(dispatcher) {
            // Failures come back as a failed Result instead of being thrown.
            runCatching {
                notificationSettingsManager.setEnabled(enabled)
            }
        }

    suspend fun syncFirebase() {
        storageCache.clear()
    }

    suspend fun applyNotificationSettings(enabled: Boolean) =
        withContext(dispatcher) { notificationSettingsManager.sync(enabled) }

    fun getRefSource() =
        database.getCacheDao().getSource()

    // Emits the reference together with whether any cached entries exist.
    fun observeReference(id: Long) =
        Observables.combineLatest(
            database.getReferenceDao().observe(id),
            database.getCacheDao().observeAll().map { it > 0 },
        )

    suspend fun fetchReferenceCode(): Boolean =
        loadCurrentTrip().isValid()

    fun toItineraryItem(
        data: ItineraryData,
        isConnected: Boolean,
        selectedId: Long?,
        tripId: String?,
    ): ItineraryList.ItineraryItem =
        ItineraryList.ItineraryItem(
            data.itinerary.id,
            data.itinerary.code,
            when (data.itinerary.type) {
                Itinerary.Type.TRIP -> {
                    data.itinerary.let { TimeMath.getDepartureDateTime(it) }
                }

                Itinerary.Type.STAY -> {
                    // A stay shows its end date only when no id is selected.
                    if (selectedId == null) {
                        data.stayData.fromDbStayData()?.toEndZonedDateTime(
                            TimeMath.timeZoneId(data.itinerary)
                        )
                    } else {
                        null
                    }
                }

                Itinerary.Type.INSPIRATION -> null
            }?.let {
                TimeMath.printMediumDate(it)
            },
            (data.itinerary.type
                .takeIf { it == Itinerary.Type.INSPIRATION }
                ?.let {
                    // Inspirations show their asset's name; without one, or for other types, name
                    // and description are joined by a space, with a missing description as empty.
                    database.getAssetDao().find(data.itinerary.code)?.name
                } ?: data.itinerary.name + " " + (data.itinerary.description ?: "")),
            data.itinerary.type == Itinerary.Type.INSPIRATION,
            isConnected,
            selectedId,
            tripId,
        )

    fun observeCurrent() =
        storageCache.observe(dataSource.currentKey())

    suspend fun updateNotificationSettingsAsync(enabled: Boolean) =
        withContext(dispatcher) {
            runCatching {
                firebaseManager.updateSettings(enabled)
            }
        }

    /**
     * The trip is loaded once; every emission is paired with that same snapshot.
     */
    suspend fun buildRefRoute() =
        loadCurrentTrip().let { itinerary ->
            database.getCacheDao().watch(itinerary.id).map { it to itinerary }
        }

    fun applyRefCode(
        newRefCode: String,
        clients: Long?,
        markAsSeen: Boolean,
    ): Itinerary? {
        // An unknown reference code changes nothing and returns null.
        var itinerary = database.getItineraryDao().findByRef(newRefCode) ?: return null
        // Inspirations skip all client updates.
        if (itinerary.type != Itinerary.Type.INSPIRATION) {
            // Copies each nested entry's clients value onto its stored itinerary.
            database.getSettingsDao().getNestedItineraries(itinerary.id)
                .forEach {
                    database.getItineraryDao().findById(it.itineraryId)
                        ?.let { old ->
                            database.getItineraryDao().update(
                                old.copy(clients = it.clients)
                            )
                        }
                }
            // Overwrites clients even when the passed value is null.
            if (markAsSeen) {
                itinerary = itinerary.copy(clients = clients)
                database.getItineraryDao().update(itinerary)
            }
        }
        // Set only after the client updates above, so the current trip holds the copy that was
        // just written.
        dataSource.setCurrent(itinerary)
        val isInspiration =
            itinerary.type == Itinerary.Type.INSPIRATION
        val number = itinerary.number
        // When markRecent returns a value, the trip is returned without moving the code in the
        // reference history.
        if (number != null && markRecent(number.toLong(), newRefCode) != null) {
            return itinerary
        }
        referenceHistoryService.moveToLastRecent(newRefCode, isInspiration)

        return itinerary
    }

    suspend fun applyRefCodeAsync(
        newRefCode: String,
        clients: Long?,
    ): Result<Itinerary?> =
        withContext(dispatcher) {
            // Database work runs on the dispatcher, and any thrown exception becomes a failed
            // Result. markAsSeen is always true here.
            runCatching {
                applyRefCode(newRefCode = newRefCode, clients = clients, markAsSeen = true)
            }
        }

    /**
     * Every new trips list emitted for this login is converted again into trip items.
     */
    fun loadItineraries(refinedLoginId: Long) =
        database.tripDao().getTrips(refinedLoginId).map { trips ->
            toTripItems(this, refinedLoginId, trips)
        }

    fun wrapItinerary(currentItinerary: Itinerary) = contentProvider.load(currentItinerary)

    fun fetchOptionalItinerary(
        itineraryId: Long,
        defaultDay: Long?,
        forceRefresh: Boolean,
    ) =
        np.q_2.b(dispatcher) {
            // Null when no itinerary is stored for this id, and applyRefCode is then skipped.
            val result =
                database.itineraryDao().getItinerary(itineraryId)?.let {
                    applyRefCode(it.refCode, defaultDay, forceRefresh)
                }
            mw.b_2.a(result)
        }.map { toItineraryId(itineraryId, it) }

    /**
     * Fetches the messages of the current trip from the server and stores them in the local
     * database. Nothing is fetched when the last fetch for the trip is less than an hour old.
     *
     * @return A success result, or a failure holding the error that occurred.
     */
    suspend fun syncMessages(): Result<Unit> =
        withContext(dispatcher) {
            // Any exception in this block, including an HTTP or null-body failure, is returned as
            // a failed Result instead of being thrown.
            runCatching {
                val currentTrip = loadCurrentTrip()
                // If reloading the current trip by id still yields null after retries, it falls
                // back to a plain current-trip load.
                val trip = withRetry { tripDataSource.loadTrip(currentTrip.id) } ?: loadCurrentTrip()
                // The same lastFetch value gates the hourly throttle and is sent with the request.
                val lastFetch = preferencesManager.getLastMessagesFetch(trip.id)
                // One hour in milliseconds
                if (lastFetch < bookingRepository.now() - 3600000L) {
                    val installationId = authStore.installationId().get()
                    // A trip without a loginId cannot be queried, so the whole sync fails.
                    val loginId = trip.loginId ?: throw Exception("loginId is null")
                    val response =
                        getMessagingApi(this@ItineraryRepository).getMessages(
                            trip.operatorCode,
                            trip.referenceCode,
                            installationId,
                            loginId,
                            lastFetch,
                        )

                    // A non-success status becomes a GalsatiaApiException that carries the HTTP
                    // status code.
                    if (!response.isSuccessful) {
                        val message = response.message()
                        val code = response.code()
                        response.errorBody()
                        throw GalsatiaApiException(message, code, null)
                    }
                    // A successful response with no body also counts as a failure.
                    val body =
                        response.body()
                            ?: throw GalsatiaApiException("Null response body", response.code())
                    // Messages are stored only when the throttle allowed a fetch; otherwise the
                    // call succeeds with nothing written.
                    fetchListSuspend(this@ItineraryRepository, body.messages, trip.id)
                }
            }
        }

    /**
     * Converts a `QuizInspiration` into a `ViewInspiration`, resolving its image through the API
     * client.
     *
     * @param source The database-layer inspiration (`QuizInspiration`).
     * @return A `ViewInspiration` model for the UI.
     */
    fun mapToViewModel(source: QuizInspiration): ViewInspiration =
        ViewInspiration(
            networkClient.resolveUrl(source.image.toString()),
            source.evaluationIds,
            source.evaluationValues,
        )

    fun loadTripSummary(loginId: Long) =
        database.itineraryDao()
            .loadItinerary(loginId)
            .flatMap { loadSummary(this, it) }

    fun loadDestinations() =
        database
            .destinationDao()
            .getAll()
            .e { rows -> withDestinationDetails(this, rows) }
            .map { pair -> toDestinationList(pair) }

    suspend fun refreshCache() = preferencesManager.refresh()

    suspend fun loadCurrentTrip() =
        withContext(dispatcher) {
            tripDataSource.loadTrip()
        }

    fun loadTripDetails(loginId: Long) =
        database
            .tripDetailsDao()
            .getDetails(loginId)

    fun sendTripInvite(
        refNumber: String,
        name: String?,
        email: String?,
    ) = firebaseManager.sendInvite(refNumber, name, email)

    suspend fun buildShareLink(refCommand: RefCommand) =
        withContext(dispatcher) {
            // The share link is looked up by the current trip's id plus the command's key, so it
            // differs per trip.
            val trip = loadCurrentTrip()
            database.shareDao().getShareLink(trip.id, refCommand.key)
        }

    fun loadTrips(loginId: Long) =
        rk.u_2.fromCallable {
            groupInspirationsByDay(this, loginId)
        }

    /**
     * A failure in release comes back as a failed Result instead of being thrown.
     */
    suspend fun releaseLock(): Result<Unit> =
        runCatching {
            accountService.release(false)
        }
}
