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
import io.reactivex.rxjava3.kotlin.Singles
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx3.rxSingle
import app.itinerary.Poi.PoiType
import app.itinerary5.ItineraryLoader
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
import galsatia.pgs.com.galsatia.components.network.model.messaging.Profile
import galsatia.pgs.com.galsatia.utils.TimeMath
import main.ItineraryData
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import app.auth.NetworkingProvider
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import app.itinerary5.DistanceUnit
import app.itinerary.detail.LocationData
import app.itinerary.detail.PoiListData
import app.itinerary.detail.PoiListItem
import app.db.DbDoNotDisturb
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.flow.catch
import models.HotelInfo
import app.stays.Message2
import stay.endDate
import kotlinx.coroutines.rx3.rxCompletable
import app.auth.ItineraryShareRepository

class ItineraryRepository @Inject constructor(
    val database: GalsatiaDatabase,
    private val dataSource: ItinerarySyncManager,
    val assetsRepository: AssetRepository,
    private val firebaseManager: FirebaseManager,
    private val dataStore: PreferenceStore,
    private val apiClient: StorageManager,
    private val dispatcherHub: MessagingApi,
    private val bookingApi: ItineraryRemoteDataSource,
    private val timeProvider: TimeProvider,
    private val referenceHistoryService: ReferenceHistoryService,
    private val analytics: InspirationRemover,
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val sessionLogoutManager: SessionLogoutManager,
    private val settingsStore: DataStore<Preferences>,
    private val contentProvider: ItineraryLoader,
    val poiListSettings: SettingsPrefManager,
    private val accountStore: ApiKeyStore,
    private val networkClient: NetworkingProvider,
    private val itineraryShareRepository: ItineraryShareRepository,
) {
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

    /** The map overlays of trip [itineraryId] whose image is downloaded. */
    suspend fun loadMapOverlays(itineraryId: Long) =
        withContext(dispatcher) { toPlaces(database.mapOverlayDao().getOverlaysForItinerary(itineraryId)) }

    fun translateLabel(itemOrder: Int?): String {
        // A null order falls back to the "default" icon name; order 3 gives the name "3".
        val iconFileName = "${itemOrder ?: "default"}"
        return apiClient.getPoiIconPath(iconFileName)
    }

    suspend fun deleteStaleItems(): Result<Unit> = withContext(dispatcher) {
        // Failures come back inside the Result instead of being thrown, and the work runs on the
        // injected dispatcher.
        runCatching {
            val itineraryId = dataSource.storedItineraryId()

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
        settingsStore.edit { it[messagesFetchKey(tripId)] = timeProvider.now() }
    }

    internal fun List<MessagingThread>.applyNames(map: Map<Long, String>): List<MessagingThread> = this.map {
        // A thread whose itinerary id has no entry in the map gets an empty title. Threads are
        // changed in place and the same objects are returned.
        it.title = map[it.itineraryId].orEmpty().ifEmpty { "" }
        it
    }

    internal fun Itinerary.toItineraryResult(): SingleSource<AutoOpenMode<Long>> {
        // Outside the trip's days, day is null, and so is the location opened.
        val day = currentDayOrNull(this, timeProvider.now())
        val open = day?.let { database.dailyDao().observeOverlayRow(id, it)?.locationId }
        return Single.just(AutoOpenMode(open))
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

    suspend fun saveDistanceOrigin(itineraryId: Long, origin: AutoOpenMode<LatLng>): Result<Preferences> =
        withContext(dispatcher) {
            // Exceptions from the save come back as a failed Result instead of being thrown to the
            // caller.
            runCatching {
                poiListSettings.saveDistanceOrigin(itineraryId, origin)
            }
        }

    /**
     * Unlike saveDistanceOrigin and saveDistanceUnit, errors here are not wrapped in a Result and propagate
     * to the caller.
     */
    suspend fun findMessagingButton(itineraryId: Long) = withContext(dispatcher) {
        database.menuButtonDao().findByItineraryIdAndSegue(
            itineraryId,
            ButtonType.MESSAGING.key
        )
    }

    suspend fun saveDistanceUnit(itineraryId: Long, unit: DistanceUnit): Result<Preferences> =
        withContext(dispatcher) {
            // Failures of the save are returned as Result.failure, matching saveDistanceOrigin.
            runCatching {
                poiListSettings.saveDistanceUnit(
                    itineraryId,
                    unit
                )
            }
        }

    suspend fun saveSelectedLocationId(
        itineraryId: Long,
        locationId: Long
    ) = withContext(dispatcher) {
        // Failures come back inside the Result instead of being thrown to the caller.
        runCatching {
            poiListSettings.saveSelectedLocationId(itineraryId, locationId)
        }
    }

    suspend fun saveSelectedCategoryIds(
        itineraryId: Long,
        categoryIds: List<Int>
    ) = withContext(dispatcher) {
        runCatching {
            poiListSettings.saveSelectedCategoryIds(itineraryId, categoryIds)
        }
    }

    // Appends the id to the stored list unless it is already in it.
    suspend fun addSelectedPoiObjectId(poiId: Long): Result<Unit> = withContext(dispatcher) {
        runCatching {
            val ids = poiListSettings.selectedPoiObjectIds(dataSource.storedItineraryId())
            if (ids == null || !ids.contains(poiId)) {
                // A null list counts as empty, so the first save stores a list holding only this
                // id.
                poiListSettings.saveSelectedPoiObjectIds(dataSource.storedItineraryId(), ids.orEmpty() + poiId)
            }
        }
    }

    fun fetchZippedDetails(itineraryId: Long): Single<PoiListData> {
        // The itinerary is read once, on dispatcher; its points of interest and the stop of
        // today's daily come from that one read, and its stops are read after it.
        val trip = rxSingle(dispatcher) { dataSource.getItinerary(itineraryId) }.cache()
        val itineraries = trip.map { itinerary ->
            itinerary.pois.flatMap { (type, tuples) ->
                tuples.map { tuple ->
                    val poi = tuple.poi
                    // Distances depend on where the traveller is; the list fills them in. A track's
                    // or route's waypoints, in their order, are points of its own.
                    val waypoints = tuple.waypoints.sortedBy { it.position }.map {
                        Poi(it.waypointId, it.latitude, it.longitude, null, null, poi.iconId ?: 0, null, null, null, "", poi.color, PoiType.POI)
                    }
                    Poi(poi.id, poi.latitude, poi.longitude, poi.infoLabel, poi.country, poi.iconId ?: 0, poi.iconLabel, poi.longDescription,
                        itinerary.documentsState.resolveDocument(poi.documentId), translateLabel(poi.iconId), poi.color, PoiType.valueOf(type.name),
                        waypoints = waypoints)
                }
            }
        }

        val dailyLocation = trip.flatMap { Single.wrap(it.dbItinerary.toItineraryResult()) }
        // The stops shown on maps, and today's stop, which the list and the map open at.
        val settings = dailyLocation.flatMap { daily ->
            rxSingle(dispatcher) {
                database.locationDao().getDaysForLocation(itineraryId, daily.value).map { LocationData(it.id, it.name, LatLng(it.latitude, it.longitude), it.itineraryId, it.position, it.documentId) }
            }
        }
        // Each rxSingle starts only on subscription and runs its block on dispatcher. Choices never
        // made are empty.
        val places = rxSingle(dispatcher) {
            AutoOpenMode(poiListSettings.selectedCategoryIds(itineraryId))
        }
        val logs = rxSingle(dispatcher) {
            AutoOpenMode(poiListSettings.selectedPoiObjectIds(itineraryId))
        }
        val delays = rxSingle(dispatcher) {
            AutoOpenMode(poiListSettings.selectedLocationId(itineraryId))
        }
        val countPair = rxSingle(dispatcher) {
            poiListSettings.distanceUnit(itineraryId)
        }
        // Falls back to 0 when no preferences or no stored value exist.
        val waitTime = rxSingle(dispatcher) {
            val prefs = settingsStore.data.firstOrNull()
            if (prefs == null) {
                0L
            } else {
                prefs[ItinerarySyncManager.POI_ICONS_LAST_UPDATE_KEY] ?: 0L
            }
        }

        // Zip waits for all eight sources and hands their results to the combiner in this argument
        // order. If any source fails, the whole Single fails.
        return Singles.zip(itineraries, settings, dailyLocation, places, logs, delays, countPair, waitTime) { pois, locations, daily, iconIds, objectIds, locationId, unit, iconsUpdate ->
            PoiListData(pois, locations, daily.value, iconIds.value?.map { it.toLong() }, objectIds.value, locationId.value, unit, iconsUpdate)
        }
    }

    /**
     * Any exception, including from the id lookup, comes back as Result.failure instead of being
     * thrown.
     */
    suspend fun saveSelectedPoiObjectIds(poiIds: List<Long>): Result<Preferences> = withContext(dispatcher) {
            runCatching {
                val id = dataSource.storedItineraryId()
                poiListSettings.saveSelectedPoiObjectIds(id, poiIds)
            }
        }


    fun logEvent(category: Int, action: Int, label: (Itinerary?) -> Any? = FirebaseManager.NullItineraryCallback) =
        firebaseManager.logEvent(category, action, label)


    /**
     * The current trip's do-not-disturb window, again whenever it changes; null once it has ended
     * before [time], and null when the trip has none.
     */
    suspend fun loadTrip(time: Long): Flow<DoNotDisturbData?> {
        val trip = loadCurrentTrip()
        return database.doNotDisturbDao().getByItineraryId(trip.id)
            .map { dnd ->
                dnd.takeIf { it.validUntil > time }?.let {
                    DoNotDisturbData(it.requestedAt, it.time, it.bookingName, it.roomNumber, it.deviceToken, it.validUntil, it.itineraryId)
                }
            }
            // The DAO's flow fails when the trip has no window stored.
            .catch { if (it is IllegalStateException) emit(null) else throw it }
    }

    /**
     * Asks the operator not to disturb room [text] for [second] from [first] on, and stores the
     * window for the current trip once the request has gone through.
     */
    suspend fun fetchTicketSummary(first: Long, second: Long, text: String): DoNotDisturbData {
        val trip = loadCurrentTrip()
        val stay = database.stayDataDao().findStayById(trip.id)
        val data = DoNotDisturbData(first, second.toInt(), stay?.name ?: trip.title.orEmpty(), text, pushToken(), first + second, trip.id)
        bookingApi.setDoNotDisturbTime(trip.tripId, DNDRequestBody(data.bookingName, data.deviceToken, data.requestedAt, data.time, data.roomNumber)).await()
        database.doNotDisturbDao().insertAndReturnId(
            DbDoNotDisturb(data.requestedAt, data.time, data.bookingName, data.roomNumber, data.deviceToken, data.validUntil, data.itineraryId)
        )
        return data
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

    // The itinerary's features in sections, one per group name, in the order the groups first occur.
    fun loadDetailsSingle(id: Long) = Single.fromCallable {
        database.featureDao().getByItineraryId(id).groupBy { it.groupName }.map { (title, features) -> FeaturesSection(title, features) }
    }

    suspend fun loadTripList(): List<Image2> = withContext(dispatcher) {
        val trip = loadCurrentTrip()
        buildLinkList(trip.id)
    }

    /**
     * The current trip's hotel info, all of it from the one stored trip: the operator's info, the
     * trip's picture and its first location. Empty when the trip has no operator info.
     */
    suspend fun loadFullTrip(): AutoOpenMode<HotelInfo> {
        val trip = loadCurrentTrip()
        val operatorInfo = trip.operatorInfo ?: return AutoOpenMode(null)
        return AutoOpenMode(
            HotelInfo(
                id = trip.id,
                imagePath = trip.folderId?.let { trip.getAssetForDocument(it)?.localPath },
                locationId = trip.locations.firstOrNull()?.id,
                description = operatorInfo.intro,
                address = operatorInfo.address,
                phone = operatorInfo.phoneNumber,
                email = operatorInfo.email,
                website = operatorInfo.website,
                facebook = operatorInfo.facebookUrl,
                twitter = operatorInfo.twitterUrl,
                instagram = operatorInfo.instagramUrl,
                title = trip.title
            )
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
            itinerary.returnDate?.let { TimeMath.timestampToISOString(it * 1000) },
            itinerary.departureDate?.let { TimeMath.timestampToISOString(it * 1000) },
            null
        )
        val body = PostMessageData(PostMessage(messageText, TimeMath.timestampToISOString(timeProvider.now())), profile, null)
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

    // Registers the reference's login again with notifications off; an unknown reference changes
    // nothing.
    fun unsubscribeReference(refNumber: String): Completable =
        database.itineraryDao().findByReference(refNumber)
            ?.let { registerItinerary(it.copy(isOperatorUserFeatureNotifications = false)).ignoreElement() }
            ?: Completable.complete()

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

    suspend fun observeTripHistory(): Flow<List<Message2>> {
        val dao = database.messageDao()
        val trip = loadCurrentTrip()
        return dao.observeMessageText(trip.id)
    }

    fun buildProfile(referenceNumber: String, itinerary: Itinerary, nestedId: Long): Profile {
        val nested = database.nestedItineraryDao().findByNestedItineraryId(nestedId).blockingGet().firstOrNull()
        val nestedItinerary = nested?.let { database.itineraryDao().findByIds(listOf(it.nestedItineraryId)).firstOrNull() }

        var clientName = "-"
        if (nestedItinerary != null) {
            val client = database.clientDao().getForItinerary(nestedItinerary.id)
                .firstOrNull { clientState -> clientState.backendId == nestedItinerary.clientId }
            // Falls back from the matching client's name, to the nested itinerary's client name, to
            // its lead name; "-" stays if all are null.
            val matchedName = client?.fullName ?: nestedItinerary.clientName ?: nestedItinerary.leadName
            if (matchedName != null) clientName = matchedName
        }

        // Title and operator name are joined by a single space; without a nested itinerary,
        // lastName becomes an empty string.
        val joinedName = if (nestedItinerary != null) {
            "${nestedItinerary.destination} ${database.operatorInfoDao().getByItineraryId(nestedItinerary.id)?.name}"
        } else {
            null
        }
        val lastName = joinedName ?: ""

        // The nested itinerary's (return, departure) dates. Both stay null when there is no nested
        // itinerary.
        val (maxDate, minDate) = nestedItinerary?.let { itn ->
            itn.returnDate to itn.departureDate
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

    suspend fun updateNotificationSetting(enabled: Boolean): Result<Unit> =
        withContext(dispatcher) {
            // Exceptions from the update come back as a failed Result instead of being thrown.
            runCatching { setNotificationsEnabled(enabled) }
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
                setNotificationsEnabled(enabled)
            }
        }

    // Registers this device's push token for the current trip's login again.
    suspend fun syncFirebase() {
        val itinerary = loadCurrentTrip().dbItinerary
        withContext(dispatcher) { registerItinerary(itinerary).ignoreElement().blockingAwait() }
    }

    suspend fun applyNotificationSettings(enabled: Boolean) =
        withContext(dispatcher) { setNotificationsEnabled(enabled) }

    // Whether the traveller wants notifications is kept in the settings store.
    private suspend fun setNotificationsEnabled(enabled: Boolean) {
        settingsStore.edit { it[notificationsEnabledKey] = enabled }
    }

    private val notificationsEnabledKey = booleanPreferencesKey("notifications_enabled")

    // The number of unread messages, again whenever it changes.
    fun getRefSource(): Flowable<Int> =
        Flowable.fromPublisher(database.messageDao().observeMessageIds())

    // Messaging is available when the current trip's menu has a messaging button and the traveller
    // did not decline it.
    suspend fun isMessagingAvailable(): Result<Boolean> = runCatching {
        val tripId = loadCurrentTrip().id
        findMessagingButton(tripId) != null && settingsStore.data.first()[messagingAllowedKey(tripId)] != false
    }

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

    // The bottom menu's onboarding shows until the traveller has seen it once.
    suspend fun isOnboardingPending(): Boolean = settingsStore.data.first()[onboardingShownKey] != true

    suspend fun completeOnboarding() {
        settingsStore.edit { it[onboardingShownKey] = true }
    }

    private val onboardingShownKey = booleanPreferencesKey("onboarding_shown")

    // The last reference the traveller opened, or null when none was stored.
    suspend fun getLastItinerary(): HistoryTrip? =
        withContext(dispatcher) { database.referenceHistoryDao().getLatestReference() }

    suspend fun logout(): Result<Unit> = sessionLogoutManager.logoutSafely(false)

    // Registers this device's push token for the itinerary's login. A trip logged in without one
    // gets a fresh login id, stored with the token once registered; it names the trip's message thread.
    // Registrations of the trip that start before the id is stored use the same new id.
    private val newLoginIds = java.util.concurrent.ConcurrentHashMap<Long, String>()

    fun registerItinerary(itinerary: Itinerary): Single<Unit> =
        rxSingle(dispatcher) {
            val loginId = itinerary.loginId ?: newLoginIds.computeIfAbsent(itinerary.id) { UUID.randomUUID().toString() }
            Triple(pushToken(), loginId, itinerary.isOperatorUserFeatureNotifications)
        }.flatMap { (token, loginId, enabled) ->
            firebaseManager.registerLogin(itinerary.refNumber, token, loginId, enabled).doOnSuccess {
                if (itinerary.loginId == null) {
                    database.itineraryDao().saveItinerary(itinerary.refNumber, token, loginId)
                    dataSource.refreshItinerary(itinerary.id)
                }
            }
        }

    // Emits the itinerary with [id] together with whether any unread messages exist.
    fun observeReference(id: Long) =
        Observables.combineLatest(
            Observable.fromCallable { database.itineraryDao().findByIds(listOf(id)).first() },
            Observable.fromPublisher(database.messageDao().observeMessageIds()).map { it > 0 },
        )

    suspend fun fetchReferenceCode(): Boolean =
        !loadCurrentTrip().isIncomplete

    fun toItineraryItem(
        data: ItineraryData,
        isConnected: Boolean,
        selectedId: Long?,
        tripId: String?,
    ): galsatia.pgs.com.galsatia.features.itineraries.ItineraryList.ItineraryItem {
        // Only a stored itinerary makes an item.
        val itinerary = requireNotNull(data.itinerary)
        return galsatia.pgs.com.galsatia.features.itineraries.ItineraryList.ItineraryItem(
            itinerary.id,
            itinerary.refNumber,
            when (itinerary.type) {
                Itinerary.ActivityKind.TRIP -> {
                    with(TimeMath) { itinerary.getDepartureDateTime() }
                }

                Itinerary.ActivityKind.STAY -> {
                    // A stay shows its end date only when no id is selected.
                    if (selectedId == null) {
                        data.stayData?.endDate(
                            with(TimeMath) { itinerary.timeZoneId() }
                        )
                    } else {
                        null
                    }
                }

                Itinerary.ActivityKind.INSPIRATION -> null
            }?.let {
                with(TimeMath) { it.printMediumDate() }
            },
            (itinerary.type
                .takeIf { it == Itinerary.ActivityKind.INSPIRATION }
                ?.let {
                    // Inspirations show their label; without one, or for other types, destination
                    // and description are joined by a space, with a missing one as empty.
                    database.inspirationDao().findByReferenceCode(itinerary.refNumber)?.label
                } ?: (itinerary.destination ?: "") + " " + (itinerary.shortDescription ?: "")),
            itinerary.type == Itinerary.ActivityKind.INSPIRATION,
            isConnected,
            selectedId,
            tripId,
        )
    }

    // The stored id of the current itinerary, -1 without one.
    fun observeCurrent() =
        dataSource.storedItineraryIdState

    suspend fun updateNotificationSettingsAsync(enabled: Boolean) =
        withContext(dispatcher) {
            runCatching {
                setNotificationsEnabled(enabled)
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
        // The trip and its nested ones keep their chosen client: [clients] (the account's shared
        // itinerary id, null when not signed in) is no client id.
        val itinerary = database.itineraryDao().findByReference(newRefCode) ?: return null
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
     * The stored points of interest of the itinerary with this id, of every type, read on
     * subscription.
     */
    fun loadItineraries(itineraryId: Long): Single<List<Poi>> = fetchZippedDetails(itineraryId).map { it.pois }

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
                if (lastFetch < timeProvider.now() - TimeMath.MILLIS_PER_HOUR) {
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

    // The summary of the itinerary with this id, again whenever it changes.
    fun loadTripSummary(loginId: Long) =
        database.itineraryDao()
            .observeSummary(loginId)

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

    // Drops the cached copy of the current itinerary and syncs it again in the background.
    suspend fun refreshCache() = dataSource.refreshItinerary()

    suspend fun loadCurrentTrip() =
        withContext(dispatcher) {
            dataSource.getItinerary()
        }

    // The operator details of the itinerary with this id, or null.
    fun loadTripDetails(loginId: Long) =
        database
            .operatorInfoDao()
            .getByItineraryId(loginId)

    // Shares the trip [refNumber] with the invitee's [email]; the share request carries no name,
    // and a missing email fails the Completable.
    fun sendTripInvite(
        refNumber: String,
        name: String?,
        email: String?,
    ) = rxCompletable(dispatcher) { itineraryShareRepository.shareItinerary(refNumber, requireNotNull(email)) }

    suspend fun buildShareLink(refCommand: ButtonType) =
        withContext(dispatcher) {
            // The screen's label is looked up by the current trip's id plus the screen's key, so it
            // differs per trip; null when the trip names no label for it.
            val trip = loadCurrentTrip()
            database.screenLabelDao().getLabel(trip.id, refCommand.key)
        }

    // The itineraries made from the inspiration with this id, read on subscription.
    fun loadTrips(loginId: Long) =
        Single.fromCallable {
            database.itineraryDao().getItineraryItems(loginId)
        }

    /** The current itinerary's stored POI categories and tracks/routes shown; empty where none was chosen. */
    suspend fun fetchCountPair(): Result<Pair<AutoOpenMode<List<Int>>, AutoOpenMode<List<Long>>>> =
        withContext(dispatcher) {
            runCatching {
                val itineraryId = dataSource.storedItineraryId()
                AutoOpenMode(poiListSettings.selectedCategoryIds(itineraryId)) to AutoOpenMode(poiListSettings.selectedPoiObjectIds(itineraryId))
            }
        }
}
