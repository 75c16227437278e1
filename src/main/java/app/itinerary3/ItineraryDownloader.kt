package app.itinerary3

import android.util.Log
import app.auth.ConnectivityUtilsWrapper
import app.db.DbAuthItinerary
import app.itinerary.ItineraryStorage
import app.db.Itinerary
import app.db.Itinerary.ActivityType
import nesting.DbNestedItinerary
import app.stays.ItineraryResult
import app.sync.AssetRepository
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import app.itinerary5.TimeProvider
import itinerary.state.ItineraryAssembler
import itinerary.state.ItineraryV5
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import repository.TripRepository
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService

/**
 * Downloads itineraries and their nested itineraries, then hands them to the sync manager. A
 * background collector started at construction refreshes whatever the stored itinerary list marks
 * for refresh, while the public methods run the same refresh on request.
 */
class ItineraryDownloader(
    private val ioDispatcher: CoroutineDispatcher,
    private val galsatiaLogger: Logger,
    private val itineraryNetworkDataSource: TripRepository,
    private val timeProvider: TimeProvider,
    private val itineraryRepository: ItinerarySyncManager,
    private val itineraryDeserializer: ItineraryAssembler,
    private val rawItineraryStorage: ItineraryStorage,
    private val connectivityUtilsWrapper: ConnectivityUtilsWrapper,
    private val assetsRepository: AssetRepository,
    private val documentsRepository: DocumentStore,
    private val referenceHistoryService: ReferenceHistoryService
) {

    /**
     * Reference number the background collector is currently refreshing. An empty string means no
     * refresh is running, and in that case every new itinerary map is let through the
     * distinctUntilChanged filter.
     */
    private var currentItineraryId = ""
    /**
     * Gates entries marked FOREGROUND. They are picked up only while this is true, and it is
     * toggled through setRefreshing.
     */
    private val refreshing = MutableStateFlow(false)
    init {
        // The collector lives in its own scope on ioDispatcher, so it starts as soon as the object
        // is built and is independent of any caller's scope.
        val scope = CoroutineScope(ioDispatcher)
        scope.launch {
            // Keyed by reference number; an itinerary marked for a refresh in the background counts
            // as downloaded, one marked for a refresh in the foreground as pending.
            itineraryRepository.observeAllItineraries().map { list -> list.associateBy { it.refNumber } }
                .distinctUntilChanged { old, new ->
                    // if another itinerary is being updated, a new itinerary map update does not trigger a new collect
                    if (currentItineraryId == "") false
                    else {
                        // Returning true treats the two maps as equal and drops the new one. For
                        // example, while "A" is refreshing, BACKGROUND becoming FOREGROUND is
                        // dropped because both count as active, and a change to NONE is also
                        // dropped.
                        val oldActivity = old[currentItineraryId]?.refreshState?.let { it != ActivityType.NONE }
                        // If the current reference has left the new map, this is null. Neither
                        // branch below then matches, so the map is emitted.
                        val newActivity = new[currentItineraryId]?.refreshState
                        when {
                            oldActivity == newActivity?.let { it != ActivityType.NONE } -> true
                            newActivity != null && newActivity == ActivityType.NONE -> true
                            else -> false
                        }
                    }
                }
                .let { allItineraries -> combine(allItineraries, refreshing, connectivityUtilsWrapper.observeConnectivity()) { itineraryMap, refresh, connected ->
                    if (connected) itineraryMap to refresh else null
                } }
                .filterNotNull()
                .collectLatest { (itineraryMap, isRefreshing) ->
                    val (itineraryId, timestamp) = itineraryMap.filter { (_, value) ->
                        value.refreshState == ActivityType.BACKGROUND ||
                                (value.refreshState == ActivityType.FOREGROUND && isRefreshing)
                    }.map { (key, _) ->
                        key to itineraryRepository.getLastFetchTime(key)
                    }.firstOrNull() ?: return@collectLatest
                    // collectLatest cancels this block when a newer emission arrives. Cancellation
                    // is thrown into the refresh, and the finally block still clears
                    // currentItineraryId.
                    try {
                        currentItineraryId = itineraryId
                        // A stored fetch time turns the refresh flag on. With no earlier fetch,
                        // refresh is false.
                        val lastUpdated = timestamp != null
                        // shouldSave is false here, unlike the public entry points, which pass
                        // true.
                        refreshItinerary(itineraryId, false, lastUpdated, GetItineraryPhase.Refresh)
                        currentItineraryId = ""
                        // The entry is removed only after a successful refresh. On failure it
                        // keeps its refresh state, so a later emission of the list can pick it up
                        // again.
                        itineraryRepository.removeItineraryByRef(itineraryId)
                    } catch (e: Exception) {
                        Log.e("ITINERARY_SYNC", "exception $e")
                    } finally {
                        currentItineraryId = ""
                    }
                }
        }
    }
    /**
     * Stamps three times to time the download separately from the build. The last fetch time is
     * passed to the network call alongside the phase.
     */
    private suspend fun fetchItinerary(itineraryId: String, getItineraryPhase: GetItineraryPhase, refresh: Boolean, nestedAt: Long? = null): ItineraryV5 {
        val start = timeProvider.now()
        val dbItinerary = itineraryRepository.getLastFetchTime(itineraryId)
        val result = itineraryNetworkDataSource.loadItineraries(itineraryId, getItineraryPhase, refresh, dbItinerary)
        val networkItinerary = timeProvider.now()
        // The raw response is stored before it is assembled, so it is kept even if buildItinerary
        // throws.
        rawItineraryStorage.saveItinerary(result.itineraryResponse)
        val deserializedResult = itineraryDeserializer.buildItinerary(result, refresh, nestedAt).also {
            val end = timeProvider.now()
            logDownloadTiming(itineraryId, start, networkItinerary, end)
        }
        return deserializedResult
    }

    private suspend fun fetchItineraryForDocuments(
        nestedItinerary: DbNestedItinerary,
        getItineraryPhase: GetItineraryPhase
    ): ItineraryV5? {
        // A nested entry with no reference number yields null instead of a fetch.
        val itineraryId = nestedItinerary.referenceNumber ?: return null
        // Nested itineraries are always fetched with refresh=true, and stored at their parent's location.
        return fetchItinerary(itineraryId, getItineraryPhase, true, nestedItinerary.locationId)
    }
    /**
     * Asset listening and the document orphan killer are paused for the whole fetch and sync. The
     * finally block restarts them whether the call returns or throws.
     */
    suspend fun refreshItinerary(itineraryId: String, shouldSave: Boolean, refresh: Boolean, getItineraryPhase: GetItineraryPhase = GetItineraryPhase.Initial): TopLevelItinerary {
        assetsRepository.stopListening()
        documentsRepository.stopOrphanKiller()
        try {
            var itinerary: ItineraryV5
            try {
                itinerary = fetchItinerary(itineraryId, getItineraryPhase, refresh)
            } catch (e: Exception) {
                galsatiaLogger.logError(e)
                throw e
            }
            // coroutineScope waits for every nested fetch. If one fails, its siblings are
            // cancelled and the exception propagates out of refreshItinerary.
            val nestedItineraries = coroutineScope {
                itinerary.nestedItineraries.map { dbDocument ->
                    async {// nested itineraries are fetched concurrently
                        fetchItineraryForDocuments(dbDocument, getItineraryPhase)
                    }
                }
            }
            // Nested entries without a reference number come back as null and are dropped here.
            return itineraryRepository.syncJournal(itinerary, nestedItineraries.awaitAll().filterNotNull(), shouldSave)()
        } finally {
            assetsRepository.startListening()
            documentsRepository.startOrphanKiller()
        }
    }
    private fun logDownloadTiming(itineraryId: String, start: Long, networkItinerary: Long, end: Long) {
        // Differences are divided by 1000 and logged as seconds. For example, start 1000, network
        // 3500 and end 4000 log download 2.5 and unpacking 0.5.
        val download = (networkItinerary - start) / 1000.0
        val build = (end - networkItinerary) / 1000.0
        galsatiaLogger.logClassMessage(
            ItineraryDownloader::class.java,
            "Itinerary ($itineraryId) time: download -> $download[s] unpacking -> $build[s]"
        )
    }
    suspend fun refreshItineraries(itinerary: List<DbAuthItinerary>): ItineraryResult = withContext(ioDispatcher) {
        // Default itineraries sort first because false orders before true, then by id. For
        // example, C(id 1), A(id 5, default) and B(id 2) are ordered A, C, B.
        val orderedItineraries = itinerary.sortedWith(compareBy<DbAuthItinerary> { !it.isDefault }.thenBy { it.id })
        // Itineraries are tried in order and the first success is returned. Earlier failures are
        // only logged, and only the last one's error is rethrown.
        orderedItineraries.forEachIndexed { index, itineraryTripRef ->
            try {
                val firstItinerary = refreshItinerary(itineraryTripRef.refNumber, true, false)
                return@withContext ItineraryResult.Found(firstItinerary.itinerary.dbItinerary, true)
            } catch (e: Throwable) {
                galsatiaLogger.logError(e)
                if (index == orderedItineraries.lastIndex) throw e
            }
        }
        // Reached only for an empty list, since every non-empty list either returns or throws
        // above.
        return@withContext ItineraryResult.NotFound("")
    }

    /** Downloads the itinerary [referenceNumber] for a login and keeps it, with its stay details for the stay form. */
    suspend fun download(referenceNumber: String): ItineraryResult = withContext(ioDispatcher) {
        val downloaded = refreshItinerary(referenceNumber, true, false)
        val itinerary = downloaded.itinerary
        // Moves the reference to the end of the recent history, flagging whether the itinerary is
        // of the INSPIRATION kind.
        referenceHistoryService.moveToLastRecent(itinerary.dbItinerary.refNumber, itinerary.dbItinerary.type == Itinerary.ActivityKind.INSPIRATION)
        // isNewOnDevice from the sync result is passed on together with the full timeline as stay
        // data.
        ItineraryResult.Found(itinerary.dbItinerary, downloaded.isNewOnDevice, stayData = itinerary.fullTimeline)
    }

    suspend fun syncItinerary(ref: String) {
        // Without a stored itinerary there is nothing to migrate, so no refresh happens at all.
        val existingItinerary = itineraryRepository.getItineraryOrNull() ?: return
        val updatedV5 = refreshItinerary(ref, true, false, GetItineraryPhase.Refresh)
        // The history of the old reference code moves to the new one.
        itineraryRepository.migrateReferenceCode(existingItinerary.tripId, updatedV5.itinerary.tripId)

    }

    /**
     * Setting this to true lets the background collector also refresh FOREGROUND entries, while
     * connectivity is up.
     */
    fun setRefreshing(onOff: Boolean) { refreshing.value = onOff }
}
