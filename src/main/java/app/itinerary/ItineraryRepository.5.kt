package app.itinerary

import app.auth.ItineraryRemoteDataSource
import app.files.StorageManager
import app.itinerary5.hasLargeOffsetSpread
import app.media.Image2
import app.network.api.MessagingApi
import app.security.AuthStore
import app.sync.AssetRepository
import app.sync.ItinerarySyncManager
import app.dnd.model.DoNotDisturbData
import app.itinerary4.SessionLogoutManager
import app.summary.DaysModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Logger
import preferences.PreferenceStore
import storage.RequestCache
import storage.SettingsPrefManager
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService

class ItineraryRepository(
    private val database: GalsatiaDatabase,
    private val dataSource: ItinerarySyncManager,
    private val assetsRepository: AssetRepository,
    private val paymentService: SettingsPrefManager,
    private val dataStore: PreferenceStore,
    private val cache: RequestCache,
    private val apiClient: StorageManager,
    private val dispatcherHub: MessagingApi,
    private val bookingApi: ItineraryRemoteDataSource,
    private val authStore: AuthStore,
    private val referenceHistoryService: ReferenceHistoryService,
    private val accountStore: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val accountService: SessionLogoutManager
) {
    // Failures of the settings lookup are returned as a failed Result instead of thrown.
    suspend fun canCheckIn(): Result<Boolean> = withContext(dispatcher) { runCatching { paymentService.isCheckInEnabled() } }

    /**
     * As with check-in, a failing lookup comes back as a failed Result.
     */
    suspend fun canCheckOut(): Result<Boolean> = withContext(dispatcher) { runCatching { paymentService.isCheckOutEnabled() } }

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

}
