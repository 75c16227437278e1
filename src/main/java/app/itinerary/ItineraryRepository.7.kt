package app.itinerary

import app.files.StorageManager
import app.auth.ItineraryRemoteDataSource
import app.sync.AssetRepository
import app.sync.ItinerarySyncManager
import db.ItineraryData
import app.db.Itinerary
import stay.fromDbStayData
import stay.toEndZonedDateTime
import extensions.isValid
import settings.StorageCache
import preferences.PreferenceStore
import session.AuthStore
import auth.AuthRepository
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryList
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.utils.TimeMath
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map

class ItineraryRepository(
    val database: GalsatiaDatabase,
    val dataSource: ItinerarySyncManager,
    val assetsRepository: AssetRepository,
    val firebaseManager: FirebaseManager,
    val preferenceStore: PreferenceStore,
    val cache: StorageCache,
    val apiClient: StorageManager,
    val bookingApi: ItineraryRemoteDataSource,
    val authStore: AuthStore,
    val referenceHistoryService: ReferenceHistoryService,
    val authLocalData: AuthRepository,
    val dispatcher: CoroutineDispatcher,
) {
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
        cache.clear()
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
        cache.observe(dataSource.currentKey())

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
}
