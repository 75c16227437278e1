package app.itinerary

import app.auth.ItineraryRemoteDataSource
import autoopen.AutoOpenMode
import app.db.Itinerary
import app.dnd.model.DoNotDisturbData
import app.files.StorageManager
import model.Inspiration
import app.itinerary4.InspirationRemover
import app.itinerary4.SessionLogoutManager
import app.itinerary5.currentDayOrNull
import app.itinerary5.TimeProvider
import app.itinerary5.LatLng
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
import storage.PreferenceStore
import storage.CacheStore
import storage.PaymentService
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessageResponse
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessage
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.map.MapData
import app.menu.ButtonType
import app.db.DbMessage
import app.db.MessageType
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
import model.Image2
import app.summary.DaysModel
import storage.ApiKeyStore
import itinerary.state.ItineraryV5
import java.util.Optional
import java.util.UUID
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.db.HistoryTrip
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse
import app.db.NotificationType
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import timeline.dateRange
import galsatia.pgs.com.galsatia.components.network.model.messaging.Profile
import galsatia.pgs.com.galsatia.utils.TimeMath
import main.ItineraryData
import stay.fromDbStayData
import stay.toEndZonedDateTime
import extensions.isValid
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryList
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import account.AccountService
import inspiration.ViewInspiration
import app.auth.NetworkingProvider
import preferences.PreferencesManager
import quiz.QuizInspiration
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
    private val contentProvider: ItineraryLoader,
    val itineraryCache: ItineraryCache,
    val apiService: SettingsPrefManager,
    private val accountStore: ApiKeyStore,
    private val networkClient: NetworkingProvider,
    private val accountService: AccountService,
    private val preferencesManager: PreferencesManager,
) {
    fun listInspirations(tripId: Long): List<ViewInspiration> = database.getFeatureDao().findInspirations(tripId)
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
            val itineraryId = dataSource.getRefreshIntervalMillis()

            // Without a current itinerary (-1) both the message and the notification updates
            // are skipped; otherwise the itinerary's messages and notifications are marked read.
            if (itineraryId != -1L) {
                database.messageDao().fetchMessages(itineraryId)
                database.notificationDao().deleteNotificationSuspend(itineraryId)
            }
        }
    }

    /**
     * Yields null when the itinerary is nested in no other, and then nothing is moved.
     */
    private fun markRecent(nestedItineraryId: Long, source: String) = database.nestedItineraryDao()
        .findByNestedItineraryId(nestedItineraryId).blockingGet().firstOrNull()?.let { nested ->
            database.itineraryDao().findByIds(listOf(nested.itineraryId)).firstOrNull()?.let { parent ->
                referenceHistoryService.moveToLastRecent(
                    parent.refNumber,
                    parent.type == Itinerary.ActivityKind.INSPIRATION,
                    source
                )
            }
        }

    private suspend fun sendMessages(messages: List<MessageResponse>, tripId: Long) {
        // An empty response leaves the stored messages in place and does not record a new sync
        // time.
        if (messages.isEmpty()) return
        // Messages the app posted itself come back from the server; one with the same text is
        // already stored, so it is not added twice.
        messages.forEach {
            database.messageDao().saveIfMissing(
                DbMessage(
                    backendId = it.messageId,
                    itineraryId = tripId,
                    text = it.message,
                    type = if (it.type == "user") MessageType.SENT else MessageType.RECEIVED,
                    timestamp = it.createdAt
                )
            )
        }
        // The sync time is recorded only after the messages have been stored. If storing
        // throws, this line is not reached.
        settingsStore.edit { it[messagesFetchKey(tripId)] = bookingRepository.now() }
    }

    internal fun List<MessagingThread>.applyNames(map: Map<Long, String>): List<MessagingThread> = this.map {
        // A thread whose itinerary id has no entry in the map gets an empty title. Threads are
        // changed in place and the same objects are returned.
        it.title = map[it.itineraryId].orEmpty().ifEmpty { "" }
        it
    }

    internal fun Itinerary.toItineraryResult(): SingleSource<AutoOpenMode<Long>> {
        // Outside the trip's days, day is null, and so is the location opened.
        val day = currentDayOrNull(this, bookingRepository.now())
        val open = day?.let { database.dailyDao().observeOverlayRow(id, it)?.locationId }
        return Single.just(AutoOpenMode(open))
    }

    /**
     * An invite is sent only when the itinerary exists locally and the inspiration was accepted.
     */
    internal fun toResultIfAccepted(dbInspiration: Inspiration, accepted: Boolean) = if (database.itineraryDao().exists(dbInspiration.itineraryId) && accepted) {
        sendTripInvite(dbInspiration.referenceCode, dbInspiration.operatorCode, dbInspiration.passcode)
    } else {
        Completable.complete()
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

    private fun loadDayItems(itineraryId: Long, backgroundDocumentId: Long?): List<DayItem> {
        // The trip's background document's asset path is used for any daily that has no asset of
        // its own.
        val document = backgroundDocumentId?.let { database.documentDao().findDocumentWithFile(it) }
        return database.dailyDao().queryOverlayRows(itineraryId)
            .groupBy { it.daily.day }
            .flatMap { (_, dailies) ->
                val sorted = dailies.sortedBy { it.daily.position }
                // Only the first entry of a day that shows its day info carries the day number.
                val firstIndex = sorted.indexOfFirst { !it.daily.hideDayInfo }
                // If every entry of a day hides its day info, firstIndex is -1 and no entry of
                // that day carries a day number. Otherwise only the first such entry in position
                // order gets it.
                sorted.mapIndexed { index, daily ->
                    DayItem(
                        daily.daily.id,
                        daily.asset?.localPath ?: document?.asset?.localPath,
                        daily.daily.headline,
                        daily.daily.day,
                        if (index == firstIndex) daily.daily.day else null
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
                settingsStore.data.firstOrNull()?.get(ItinerarySyncManager.POI_ICONS_LAST_UPDATE_KEY) ?: 0L
            },
            Single.fromCallable { findNextItineraryDetails(selectedLocation) }
        ) { primary, allItineraries, dateRange, elevation, hikes, roadbeaks, countries, poiIconsLastUpdate, deadline ->

            MapData(
                primary,
                allItineraries,
                dateRange.getValue(),
                elevation.getValue(),
                hikes.getValue(),
                roadbeaks,
                getLocationByEdzCodes(countries),
                poiIconsLastUpdate,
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
        database.menuButtonDao().findByItineraryIdAndSegue(
            itineraryId,
            ButtonType.MESSAGING.key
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
        val itineraryRefs = database.poiItineraryDao().getPoisForItinerary(itinerary.getCurrentClientId()).blockingGet()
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
        val tracks = database.waypointDao().getWaypoints(itinerary.getCurrentClientId())
            .map { track ->
                RatedStop(latitude = track.latitude, longitude = track.longitude)
            }

        return allItineraries to tracks
    }

    suspend fun updateTimeRange(
        items: Long,
        d: Long
    ) = withContext(dispatcher) {
        // Failures come back inside the Result instead of being thrown to the caller.
        runCatching {
            apiService.updateTimeRange(items, d)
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
            apiService.updateSchedule(currentDate, days)
        }
    }

    // Appends the id to the stored list unless it is already in it.
    suspend fun cleanOrphanDays(code: Long): Result<Unit> = withContext(dispatcher) {
        runCatching {
            val autoOpen = apiService.loadAutoOpen(dataSource.getRefreshIntervalMillis())
            val days = autoOpen.getDays()
            if (days == null || !days.contains(code)) {
                // A null list counts as empty, so the first save stores a list holding only this
                // id.
                apiService.saveDays(dataSource.getRefreshIntervalMillis(), days.orEmpty() + code)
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
        DaysModel(
            loadDayItems(trip.id, trip.folderId),
            trip.dbItinerary.isHideDays,
            // Dates are hidden when the trip's places lie 12 hours or more apart.
            hasLargeOffsetSpread(trip.dbItinerary, trip.locations),
            trip.locale
        )
    }

    fun loadDetailsSingle(id: Long) = Single.fromCallable { groupItemsByKey(this, id) }

    suspend fun loadTripList(): List<Image2> = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        buildLinkList(trip.id)
    }

    /**
     * Every source is queried with the same trip id, resolved once up front, so all combined parts
     * describe one trip.
     */
    suspend fun loadFullTrip(): Single<*> {
        val trip = loadCurrentTrip()
        return Single.zip(
            database.getOverlayDao().getOverlaysForTrip(trip.id),
            database.getTripDao().getEntriesForTrip(trip.id),
            database.getNoteDao().getNotesForTrip(trip.id),
            Single.fromCallable { getStayLocations(this, trip) },
            CombinedDataCombiner(trip)
        )
    }

    /**
     * The inspiration logged in with [refNumber], its itinerary's map overlays and its label for
     * the inspirations screen; without a stored itinerary there are no overlays and no label.
     */
    fun loadReferenceDetails(refNumber: String, enabled: Boolean): Observable<InspirationRepoData> =
        Observable.fromCallable {
            val itinerary = database.itineraryDao().findByReference(refNumber)
            InspirationRepoData(
                database.inspirationDao().findByReferenceCode(refNumber),
                itinerary?.let { toPlaces(database.mapOverlayDao().getOverlaysForItinerary(it.id)) }.orEmpty(),
                itinerary?.inspirationsLabel
            )
        }

    /**
     * Registers the device's push token for [inspiration]'s login and stores it with the
     * inspiration. A token already stored is sent again only when [force] is set; without a
     * token there is nothing to register. The first registration makes the login's fresh id.
     */
    fun sendFirebaseToken(inspiration: Inspiration, force: Boolean): Completable =
        rxSingle(dispatcher) { pushToken() }.flatMapCompletable { token ->
            val loginId = inspiration.loginId ?: UUID.randomUUID().toString()
            if (token.isEmpty() || (!force && token == inspiration.firebaseToken)) {
                Completable.complete()
            } else {
                val notifications = database.itineraryDao().findByReference(inspiration.referenceCode)
                    ?.isOperatorUserFeatureNotifications == true
                firebaseManager.registerLogin(inspiration.referenceCode, token, loginId, notifications)
                    .ignoreElement()
                    .andThen(Completable.fromAction {
                        database.inspirationDao().updateToken(inspiration.referenceCode, token, loginId)
                    })
            }
        }

    /**
     * Dailies whose asset or local path is missing are skipped, so the list can be shorter than
     * the trip's dailies. Each image gets the daily's id only when includeAssetId is true;
     * otherwise it carries null.
     */
    fun buildLinkList(tripId: Long, includeAssetId: Boolean = false): List<Image2> {
        return database.dailyDao().queryOverlayRows(tripId).mapNotNull { link ->
            link.asset?.localPath?.let { path ->
                Image2(if (includeAssetId) link.daily.id else null, path)
            }
        }
    }

    /**
     * Posts [messageText] as a message of the current trip's thread and stores it as sent once the
     * server has taken it. A trip without a loginId has no thread, so nothing is posted.
     */
    suspend fun syncReference(messageText: String): Completable {
        val trip = loadCurrentTrip()
        val loginId = trip.dbItinerary.loginId ?: return Completable.error(Exception("loginId is null"))
        val itinerary = trip.dbItinerary
        val profile = Profile(
            itinerary.leadName,
            itinerary.leadSurname,
            trip.tripId,
            itinerary.returnDate?.let { TimeMath.timestampToISOString(it) },
            itinerary.departureDate?.let { TimeMath.timestampToISOString(it) },
            null
        )
        val body = PostMessageData(PostMessage(messageText, TimeMath.timestampToISOString(bookingRepository.now())), profile, null)
        return dispatcherHub.postMessage(operatorCode(trip.tripId), referenceCode(trip.tripId), pushToken(), loginId, body)
            .flatMapCompletable { response ->
                val posted = response.body()
                if (!response.isSuccessful || posted == null) {
                    Completable.error(GalsatiaApiException(response.message(), response.code(), null))
                } else {
                    // The message DAO is on RxJava 2; its Completable runs on this one's thread.
                    Completable.fromAction {
                        database.messageDao().addMessage(posted.messageId, trip.id, messageText, posted.createdAt).blockingAwait()
                    }
                }
            }
    }

    // A trip's reference number is "<operator code>-<reference code>".
    private fun operatorCode(refNumber: String) = refNumber.substringBefore('-')

    private fun referenceCode(refNumber: String) = refNumber.substringAfter('-')

    // The device's push token names this installation in a message thread's path.
    private suspend fun pushToken() = settingsStore.data.first()[FirebaseManager.pushTokenKey].orEmpty()

    fun unsubscribeReference(refNumber: String) {
        firebaseManager.unsubscribe(refNumber)
    }

    suspend fun loadHistory(id: Long): Completable = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        // The message is marked read only when it belongs to the current trip; otherwise this
        // completes without change. The message DAO is on RxJava 2, so its results are awaited
        // on this Completable's thread.
        Completable.fromAction {
            val item = database.messageDao().observeMessages(id).blockingGet()
            if (item.itineraryId == trip.id) {
                database.messageDao().deleteMessage(item.id).blockingAwait()
            }
        }
    }

    suspend fun loadAlerts(id: Long): Completable = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        Completable.fromAction {
            val alert = database.notificationDao().countNotificationsSingle(id).blockingGet()
            // Only alerts of the current trip, or overlay alerts of its inspiration, are marked
            // read, together with their messages.
            if ((alert.type == NotificationType.OVERLAY && alert.inspirationId != null && alert.inspirationId == trip.dbItinerary.inspirationId) ||
                alert.itineraryId == trip.id
            ) {
                // Messages are marked only after the notification update completes; if that
                // update fails, they are left untouched.
                database.notificationDao().deleteNotificationById(alert.notificationId)
                    .andThen(database.messageDao().removeMessage(alert.notificationId))
                    .blockingAwait()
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
            "${nestedItinerary.title} ${database.operatorInfoDao().getByItineraryId(nestedItinerary.id)?.name}"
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
        val endTime = maxDate?.let { DateFormats.formatInZone(it, with(TimeMath) { itinerary.timeZoneId() }) }
        val startTime = minDate?.let { DateFormats.formatInZone(it, with(TimeMath) { itinerary.timeZoneId() }) }
        return Profile(clientName, lastName, referenceNumber, endTime, startTime, "nested")
    }

    /**
     * Upstream work runs on the dispatcher, and equal consecutive states are emitted once.
     */
    fun observeHistoryFlow(): Flow<ItinerariesViewModel.ItinerariesState> =
        combine(
            database.itineraryDao().observeItineraries(),
            database.authItineraryDao().observeAll(),
            accountStore.observeApiKey(),
        ) { _, shared, apiKey ->
            val saved = database.itineraryDao().getAll()
            val savedIds = saved.map { it.id }.toSet()
            // Itineraries on this device come first; the account's shared ones that are not
            // downloaded follow.
            val models = saved.map { itinerary ->
                ItineraryModel.Saved(
                    itinerary.id,
                    operatorCode(itinerary.refNumber),
                    referenceCode(itinerary.refNumber),
                    itinerary.destination.orEmpty(),
                    shared.firstOrNull { it.dbAuthItinerary.itineraryId == itinerary.id }?.dbAuthItinerary?.id,
                    itinerary.loggedSeparately == true,
                )
            } + shared.map { it.dbAuthItinerary }.filter { it.itineraryId !in savedIds }.map {
                ItineraryModel.Shared(it.id, operatorCode(it.refNumber), referenceCode(it.refNumber), it.label ?: it.destination.orEmpty())
            }
            // Only a signed-in account manages its itineraries.
            ItinerariesViewModel.ItinerariesState(models, apiKey != null, apiKey != null)
        }.flowOn(dispatcher).distinctUntilChanged()

    fun observeAlertsFlow() =
        accountStore.observeApiKey().map { it != null }.flowOn(dispatcher).distinctUntilChanged()

    suspend fun updateNotificationSetting(enabled: Boolean): Result<NotificationsResponse> =
        withContext(dispatcher) {
            // Exceptions from the update come back as a failed Result instead of being thrown.
            runCatching { apiService.updateNotifications(enabled) }
        }

    suspend fun sendDndCancel(doNotDisturbUntil: Long): Completable {
        // The current trip is read when this function is called, not when the returned Completable
        // is subscribed.
        val itinerary = loadCurrentTrip()
        val stay = database.stayDataDao().findStayById(itinerary.id)
        // The window is the device's, named by its push token. A missing stay name falls back to
        // the trip's title, and a missing title is sent as an empty string instead of stopping
        // the request.
        val body = DNDCancelRequestBody(
            pushToken(),
            stay?.name ?: itinerary.title ?: "",
            doNotDisturbUntil,
        )
        // The cancel request is sent only on subscribe, and the stored window is removed only
        // after it completes; a failed request keeps it.
        return bookingApi
            .cancelDoNotDisturb(itinerary.tripId, body)
            .andThen(Completable.fromAction { database.doNotDisturbDao().deleteByItineraryId(itinerary.id) })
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

    // The number of unread messages, again whenever it changes.
    fun getRefSource(): Flowable<Int> =
        Flowable.fromPublisher(database.messageDao().observeMessageIds())

    // Messaging is available when the current trip's menu has a messaging button.
    suspend fun isMessagingAvailable(): Result<Boolean> =
        runCatching { sendMessagingNotification(loadCurrentTrip().id) != null }

    // Whether the traveller accepted messaging for the current trip; false until they do.
    suspend fun isMessagingAllowed(): Result<Boolean> =
        runCatching { settingsStore.data.first()[messagingAllowedKey(loadCurrentTrip().id)] ?: false }

    suspend fun acceptMessaging() = setMessagingAllowed(true)

    suspend fun declineMessaging() = setMessagingAllowed(false)

    private suspend fun setMessagingAllowed(allowed: Boolean) {
        val tripId = loadCurrentTrip().id
        settingsStore.edit { it[messagingAllowedKey(tripId)] = allowed }
    }

    private fun messagingAllowedKey(tripId: Long) = booleanPreferencesKey("messaging_allowed_$tripId")

    // The last reference the traveller opened, or null when none was stored.
    suspend fun getLastItinerary(): HistoryTrip? =
        withContext(dispatcher) { database.referenceHistoryDao().getLatestReference() }

    suspend fun logout(): Result<Unit> = sessionLogoutManager.logoutSafely(false)

    // Registers this device's push token for the itinerary's login; one without a login fails.
    fun registerItinerary(itinerary: Itinerary): Single<Unit> =
        rxSingle(dispatcher) {
            val loginId = itinerary.loginId ?: throw Exception("loginId is null")
            Triple(pushToken(), loginId, itinerary.isOperatorUserFeatureNotifications)
        }.flatMap { (token, loginId, enabled) -> firebaseManager.registerLogin(itinerary.refNumber, token, loginId, enabled) }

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
                Itinerary.ActivityKind.TRIP -> {
                    data.itinerary.let { TimeMath.getDepartureDateTime(it) }
                }

                Itinerary.ActivityKind.STAY -> {
                    // A stay shows its end date only when no id is selected.
                    if (selectedId == null) {
                        data.stayData.fromDbStayData()?.toEndZonedDateTime(
                            TimeMath.timeZoneId(data.itinerary)
                        )
                    } else {
                        null
                    }
                }

                Itinerary.ActivityKind.INSPIRATION -> null
            }?.let {
                TimeMath.printMediumDate(it)
            },
            (data.itinerary.type
                .takeIf { it == Itinerary.ActivityKind.INSPIRATION }
                ?.let {
                    // Inspirations show their asset's name; without one, or for other types, name
                    // and description are joined by a space, with a missing description as empty.
                    database.getAssetDao().find(data.itinerary.code)?.name
                } ?: data.itinerary.name + " " + (data.itinerary.description ?: "")),
            data.itinerary.type == Itinerary.ActivityKind.INSPIRATION,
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
            database.messageDao().observeMessageText(itinerary.id).map { it to itinerary }
        }

    /**
     * The login id of the current trip's message thread; a trip without one can't post, and a
     * failed trip lookup fails the Single.
     */
    fun observeTrips(): Single<AutoOpenMode<String>> =
        rxSingle(dispatcher) { AutoOpenMode(loadCurrentTrip().dbItinerary.loginId) }

    fun applyRefCode(
        newRefCode: String,
        clients: Long?,
        markAsSeen: Boolean,
    ): Itinerary? {
        // An unknown reference code changes nothing and returns null.
        var itinerary = database.itineraryDao().findByReference(newRefCode) ?: return null
        // Inspirations skip all client updates.
        if (itinerary.type != Itinerary.ActivityKind.INSPIRATION && markAsSeen) {
            // The chosen client is stored on each itinerary nested in this one and on the trip
            // itself, even when it is null.
            database.nestedItineraryDao().getNestedItinerariesForItineraryNow(itinerary.id)
                .forEach {
                    database.itineraryDao().findByIds(listOf(it.nestedItineraryId)).firstOrNull()
                        ?.let { old ->
                            database.itineraryDao().update(
                                old.copy(clientId = clients)
                            )
                        }
                }
            itinerary = itinerary.copy(clientId = clients)
            database.itineraryDao().update(itinerary)
        }
        // Set only after the client updates above, so the current trip is the copy that was
        // just written.
        dataSource.onItineraryViewed(itinerary)
        val isInspiration =
            itinerary.type == Itinerary.ActivityKind.INSPIRATION
        // A nested trip moves its parent's code in the reference history instead of its own.
        if (markRecent(itinerary.id, newRefCode) != null) {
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

    fun wrapItinerary(currentItinerary: Itinerary) = contentProvider.observeItinerary(currentItinerary)

    fun fetchOptionalItinerary(
        itineraryId: Long,
        defaultDay: Long?,
        forceRefresh: Boolean,
    ): Single<Long> =
        rxSingle(dispatcher) {
            // Empty when no itinerary is stored for this id, and applyRefCode is then skipped.
            val result =
                database.itineraryDao().findByIds(listOf(itineraryId)).firstOrNull()?.let {
                    applyRefCode(it.refNumber, defaultDay, forceRefresh)
                }
            Optional.ofNullable(result)
        }.map { it.orElseThrow { NoSuchElementException("No itinerary $itineraryId") }.id }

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
            historyLoading.value = true
            runCatching {
                val trip = loadCurrentTrip()
                // The same lastFetch value gates the hourly throttle and is sent with the request.
                val lastFetch = settingsStore.data.first()[messagesFetchKey(trip.id)] ?: 0L
                // One hour in milliseconds
                if (lastFetch < bookingRepository.now() - 3600000L) {
                    // A trip without a loginId cannot be queried, so the whole sync fails.
                    val loginId = trip.dbItinerary.loginId ?: throw Exception("loginId is null")
                    val response =
                        dispatcherHub.getMessages(
                            operatorCode(trip.tripId),
                            referenceCode(trip.tripId),
                            pushToken(),
                            loginId,
                            lastFetch,
                        )

                    // A non-success status becomes a GalsatiaApiException that carries the HTTP
                    // status code.
                    if (!response.isSuccessful) {
                        throw GalsatiaApiException(response.message(), response.code(), null)
                    }
                    // A successful response with no body also counts as a failure.
                    val body =
                        response.body()
                            ?: throw GalsatiaApiException("Null response body", response.code())
                    // Messages are stored only when the throttle allowed a fetch; otherwise the
                    // call succeeds with nothing written.
                    sendMessages(body.messages, trip.id)
                }
            }.also { historyLoading.value = false }
        }

    // True while the current trip's messages are being fetched (syncMessages).
    private val historyLoading = MutableStateFlow(false)

    fun observeHistory(): Flow<Boolean> = historyLoading

    private fun messagesFetchKey(tripId: Long) = longPreferencesKey("messages_fetched_$tripId")

    /**
     * Converts a `QuizInspiration` into a `ViewInspiration`, its image path resolved against the API's
     * base URL.
     *
     * @param source The database-layer inspiration (`QuizInspiration`).
     * @return A `ViewInspiration` model for the UI.
     */
    fun mapToViewModel(source: QuizInspiration): ViewInspiration =
        ViewInspiration(
            networkClient.baseUrl() + source.image,
            source.evaluationIds,
            source.evaluationValues,
        )

    fun loadTripSummary(loginId: Long) =
        database.itineraryDao()
            .loadItinerary(loginId)
            .flatMap { loadSummary(this, it) }

    /**
     * The message threads, newest first, each titled with its itinerary's destination; the list
     * is emitted again whenever a message changes.
     */
    fun loadDestinations() =
        database
            .messageDao()
            .observeAllMessages()
            .let { Flowable.fromPublisher(it) }
            .map { rows -> rows.applyNames(database.itineraryDao().getAll().associate { it.id to it.destination.orEmpty() }) }

    suspend fun refreshCache() = preferencesManager.refresh()

    suspend fun loadCurrentTrip() =
        withContext(dispatcher) {
            dataSource.getItinerary()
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

    suspend fun buildShareLink(refCommand: ButtonType) =
        withContext(dispatcher) {
            // The screen's label is looked up by the current trip's id plus the screen's key, so it
            // differs per trip; null when the trip names no label for it.
            val trip = loadCurrentTrip()
            database.screenLabelDao().getLabel(trip.id, refCommand.key)
        }

    fun loadTrips(loginId: Long) =
        Single.fromCallable {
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
