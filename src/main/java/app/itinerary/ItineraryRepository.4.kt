package app.itinerary

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.auth.ItineraryRemoteDataSource
import app.files.StorageManager
import app.itinerary4.InspirationRemover
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import logging.Logger
import settings.ItineraryCache
import settings.SettingsPrefManager
import app.sync.ItinerarySyncManager
import app.itinerary5.TimeProvider
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class ItineraryRepository(
    val database: GalsatiaDatabase,
    val remote: ItinerarySyncManager,
    val syncManager: FirebaseManager,
    val apiService: SettingsPrefManager,
    val settingsStore: DataStore<Preferences>,
    val cache: ItineraryCache,
    val settingsCache: StorageManager,
    val bookingApi: ItineraryRemoteDataSource,
    val bookingRepository: TimeProvider,
    val apiCache: ReferenceHistoryService,
    val accountPreferences: InspirationRemover,
    val paymentService: Logger,
    val ioDispatcher: CoroutineDispatcher
) {
    fun fetchZippedDetails(itineraryId: Long): Single<*> {
        val itineraries = loadItineraries(itineraryId)

        // fromCallable defers the lookup until subscription and runs it on the subscribing thread,
        // not on ioDispatcher.
        val settings = Single.fromCallable { getIndexedLocations(itineraryId) }
        // Each rxSingle starts only on subscription and runs its block on ioDispatcher.
        val places = rxSingle(ioDispatcher) {
            apiService.getPlacesCount(itineraryId)
        }
        val logs = rxSingle(ioDispatcher) {
            apiService.getLogsCount(itineraryId)
        }
        val delays = rxSingle(ioDispatcher) {
            apiService.getDelays(itineraryId)
        }
        val countPair = rxSingle(ioDispatcher) {
            apiService.getCounts(itineraryId)
        }
        // Falls back to 0 when no preferences or no stored value exist.
        val waitTime = rxSingle(ioDispatcher) {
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
    suspend fun storeItems(data: List<Any>): Result<Preferences> = withContext(ioDispatcher) {
            runCatching {
                val settings = apiService
                val id = remote.getCurrentItineraryId()
                settings.saveItems(id, data)
            }
        }


    /**
     * The id lookup sits outside runCatching, so a failure there is thrown rather than returned as
     * Result.failure.
     */
    suspend fun getCountPair(): Result<Pair<Long, Long>> = withContext(ioDispatcher) {
        val id = remote.getCurrentItineraryId()
        runCatching {
            // A failure in either count fails the whole pair.
            apiService.getPlacesCount(id) to apiService.getLogsCount(id)
        }
    }


    fun logEvent(category: Int, action: Int, label: Function1<*, *>, value: Long?) = syncManager.logEvent(
        category, action, label, value
    )


    suspend fun fetchLatest(): Result<Any?> = cache.fetchLatest()


    suspend fun fetchAll(): Result<Any?> = cache.fetchAll()

}
