package app.sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.asset.DbFileAsset
import document.Document
import itinerary.state.ItineraryV5
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggerImpl
import place.PlaceDao
import app.itinerary3.TopLevelItinerary
import app.sync2.TripSyncRepository
import tripdata.runInTransaction
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

open class ItinerarySyncManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val assetsRepository: AssetRepository,
    private val tripSyncRepository: TripSyncRepository,
    private val placeDao: PlaceDao,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val rawItineraryStorage: RawItineraryStorage,
    private val dataStore: DataStore<Preferences>,
) {

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LoggerImpl.logError(throwable)
    }

    /**
     * The SupervisorJob keeps one failed launch from cancelling the others, and the handler logs
     * whatever those launches throw.
     */
    private val scope = CoroutineScope(SupervisorJob() + exceptionHandler)

    // Cache of the last itineraries; an asset can be bound into all of them at once
    private val itineraryCache = object : EntityCache<ItineraryV5>() {
        // Ids the LRU has already evicted return null here and are skipped. Only cached states get
        // the asset.
        fun bindAsset(asset: DbFileAsset) {
            for (id in ids) {
                val state = cache.get(id)
                if (state != null) {
                    cache.get(id).value = state.value.withAsset(asset)
                }
            }
        }
    }

    var currentItineraryId: Long = -1L
        private set

    private fun resetSyncState() {
    }

    private fun storeItineraryId(id: Long) {
        // The field is set at once so later checks see the new id; persisting it runs in the
        // background.
        currentItineraryId = id
        scope.launch(ioDispatcher) {
            dataStore.edit { preferences -> preferences[ITINERARY_ID_KEY] = id }
        }
    }

    /**
     * Returns a task that stores the itinerary, downloads the images it shows
     * and waits for the side jobs started with it.
     */
    fun syncJournal(
        itinerary: ItineraryV5,
        nestedItineraries: List<ItineraryV5>,
        editable: Boolean,
    ): suspend () -> TopLevelItinerary = {
        withContext(ioDispatcher) {
            // Started before the transaction so they run alongside it, and awaited only after the
            // downloads.
            val jobs = listOf(
                async { tripSyncRepository.refreshPoiIcons() },
                async { tripSyncRepository.storeRawItinerary(itinerary) },
            )
            // Both top-level and nested itineraries are stored in one transaction.
            val topLevelItinerary = runInTransaction(galsatiaDatabase) {
                tripSyncRepository.storeItinerary(itinerary, nestedItineraries)
            }
            resetSyncState()
            rawItineraryStorage.store(topLevelItinerary)
            // -1 stands for no chosen itinerary
            if (editable || currentItineraryId == topLevelItinerary.id || currentItineraryId == -1L) {
                storeItineraryId(topLevelItinerary.id)
            }

            val mainDocumentId = topLevelItinerary.itinerary.inspiration?.cover?.documentId
            // Row entries count only for file or bundle documents; other document kinds add no
            // file.
            var inspirationFileIds: List<Long> = topLevelItinerary.itinerary.inspiration?.rows?.values
                ?.flatMap { row -> row.map { it.documentId } }
                ?.mapNotNull { documentId ->
                    when (val document = topLevelItinerary.itinerary.documentsState[documentId]) {
                        is Document.FileDocument -> document.fileId
                        is Document.BundleDocument -> document.fileId
                        else -> null
                    }
                } ?: emptyList()
            // The cover adds a file only when it is a file document in the incoming itinerary.
            if (mainDocumentId != null) {
                val mainDocument = itinerary.documentsState[mainDocumentId] as? Document.FileDocument
                mainDocument?.let { inspirationFileIds + it.fileId }?.let { inspirationFileIds = it }
            }

            // For example: top-level ids 5 and null, one nested with 7 and 8, inspiration [9] give
            // [5, 7, 8, 9]. Duplicates are kept.
            val fileIds = (listOf(topLevelItinerary.itinerary) + topLevelItinerary.flatNesting)
                .flatMap { listOf(it.documentId, it.startDocumentId) }
                .filterNotNull() + inspirationFileIds
            val syncedItinerary = topLevelItinerary.withAssets(assetsRepository.downloadAssets(fileIds).awaitAll())
            jobs.awaitAll()
            syncedItinerary
        }
    }

    /**
     * Cached under the fetched itinerary's own id.
     */
    suspend fun loadItinerary(id: Long): ItineraryV5 = withContext(ioDispatcher) {
        val itinerary = tripSyncRepository.fetchTripData(id)
        itineraryCache[itinerary.id] = itinerary
        itinerary
    }

    /**
     * A new id cancels observation of the previous one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observePlaces(itineraryIds: Flow<Long>) =
        itineraryIds.flatMapLatest { id -> placeDao.observePlaces(id) }
            .map { places -> places.associateBy { it.id } }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeSelectedPlace(itineraryIds: Flow<Long>) =
        itineraryIds.flatMapLatest { id ->
            placeDao.observeSelected(id).filterNotNull().map { it.toModel() }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeAssets(itineraryIds: Flow<Long>) =
        itineraryIds.flatMapLatest { id -> assetsRepository.observeAssets(id) }

    companion object {
        private val ITINERARY_ID_KEY = longPreferencesKey("itinerary_id")
    }
}
