package app.itinerary

import app.files.StorageManager
import app.sync.AssetRepository
import app.itinerary.Poi.PoiType
import app.itinerary4.InspirationRemover
import app.assets.RemoteTripSync
import app.auth.ItineraryRemoteDataSource
import app.itinerary5.ItineraryLoader
import app.itinerary5.TimeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.storage.StorageCache
import app.preferences.PreferenceStore

class ItineraryRepository(
    private val database: GalsatiaDatabase,
    private val dataSource: RemoteTripSync,
    private val assetsRepository: AssetRepository,
    private val firebaseManager: FirebaseManager,
    private val dataStore: PreferenceStore,
    private val cache: StorageCache,
    private val apiClient: StorageManager,
    private val bookingApi: ItineraryRemoteDataSource,
    private val bookingRepository: TimeProvider,
    private val referenceHistoryService: ReferenceHistoryService,
    private val contentProvider: ItineraryLoader,
    private val analytics: InspirationRemover,
    private val dispatcher: CoroutineDispatcher
) {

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
}
