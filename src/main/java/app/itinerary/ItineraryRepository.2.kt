package app.itinerary

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.account.AuthStore
import app.auth.ItineraryRemoteDataSource
import app.files.StorageManager
import app.map.MapData
import app.messaging.MessagingType
import app.options.AutoOpenMode
import app.settings.PaymentService
import app.settings.StorageCache
import app.status.ItineraryStatus
import app.itinerary5.TimeProvider
import app.sync.ItinerarySyncManager
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Singles
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import logging.Logger
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class ItineraryRepository(
    private val database: GalsatiaDatabase,
    private val dataSource: ItinerarySyncManager,
    private val firebaseManager: FirebaseManager,
    private val paymentService: PaymentService,
    private val dataStore: DataStore<Preferences>,
    private val cache: StorageCache,
    private val apiClient: StorageManager,
    private val dbClient: ItineraryRemoteDataSource,
    private val authStore: AuthStore,
    private val connectivityManager: TimeProvider,
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher
) {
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
                dataStore.data.firstOrNull()?.get(ItinerarySyncManager.itineraryIdKey()) ?: 0L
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

}
