package app.itinerary

import account.AccountService
import auth.AuthStore
import booking.BookingApi
import inspiration.ViewInspiration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.db.Itinerary
import network.ApiClient
import preferences.PaymentService
import preferences.PreferencesManager
import quiz.QuizInspiration
import settings.AccountStore
import share.RefCommand
import storage.KeyValueStore
import app.itinerary5.ItineraryLoader
import sync.withRetry
import trips.AssetsRepository
import trips.TripDataSource
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class ItineraryRepository(
    private val dataSource: TripDataSource,
    private val apiClient: ApiClient,
    private val authStore: AuthStore,
    private val accountService: AccountService,
    private val assetsRepository: AssetsRepository,
    private val contentProvider: ItineraryLoader,
    private val accountStore: AccountStore,
    private val firebaseManager: FirebaseManager,
    private val paymentService: PaymentService,
    private val bookingApi: BookingApi,
    private val database: GalsatiaDatabase,
    private val cache: PreferencesManager,
    private val dataStore: KeyValueStore,
    private val dispatcher: CoroutineDispatcher,
) {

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
                val trip = withRetry { dataSource.loadTrip(currentTrip.id) } ?: loadCurrentTrip()
                // The same lastFetch value gates the hourly throttle and is sent with the request.
                val lastFetch = cache.getLastMessagesFetch(trip.id)
                // One hour in milliseconds
                if (lastFetch < getTimeProvider(this@ItineraryRepository).now() - 3600000L) {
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
            apiClient.resolveUrl(source.image.toString()),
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

    suspend fun refreshCache() = cache.refresh()

    suspend fun loadCurrentTrip() =
        withContext(dispatcher) {
            dataSource.loadTrip()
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
