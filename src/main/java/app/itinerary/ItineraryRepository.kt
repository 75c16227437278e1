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
    private val accountStore: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val accountService: SessionLogoutManager,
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
                        location.id.toString(),
                        location.type,
                        url,
                        Coordinates(
                            location.northWest.toLatLng(),
                            location.southEast.toLatLng(),
                            location.southWest.toLatLng(),
                            location.northEast.toLatLng()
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
}
