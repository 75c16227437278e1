package app.sync2

import app.asset.DbFileAsset
import app.db.DbClient
import app.db.DocumentWithAsset
import app.db.Itinerary
import app.db.NotificationType
import itinerary.state.ExpirableData
import itinerary.state.ItineraryV5
import app.sync.AssetRepository
import app.sync.DocumentStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.repositories.FirstLoginException

class TripSyncRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsRepository: AssetRepository,
    private val directoryDbDataSource: ItineraryStore,
    private val clientDbDataSource: ItemSaver,
    private val dailiesDbDataSource: PageLoader,
    private val inspirationsDbDataSource: TripDetailsStore,
    private val itineraryDbDataSource: CleanupStore,
    private val locationDbDataSource: RouteRefresher,
    private val menuButtonsDbDataSource: ItemWriter,
    private val nestedDbDataSource: EntryDeleter,
    private val operatorDbDataSource: ItemLoader,
    private val poisDbDataSource: FeatureRepository,
    private val weatherDbDataSource: ItemRepository,
    private val flightsDbDataSource: NotificationSync,
    private val documentsRepository: DocumentStore,
) {

    suspend fun refreshTripState(tripRecord: DbClient): ItineraryV5 =
        withContext(ioDispatcher) {
            val originalLocalData: ItineraryV5 = fetchTripData(tripRecord.itineraryId)
            // Only id and backendId are taken from the record; everything else keeps the loaded
            // local data before the itinerary is persisted.
            val updatedTripData: ItineraryV5 = originalLocalData.copy(
                itinerary = originalLocalData.itinerary.copy(
                    backendId = tripRecord.backendId,
                    id = tripRecord.id,
                ),
            )

            itineraryDbDataSource.syncItinerary(updatedTripData.itinerary)
            updatedTripData
        }

    suspend fun saveTripSnapshot(
        requestTime: Long, savedState: ExpirableData, outerRepo: ItineraryV5
    ): ItineraryV5 =
        withContext(ioDispatcher) {
            // Keeping the itinerary's lastUpdateTime equal to the weather's lets loadTripData
            // rebuild the same ExpirableData, since weather is read back against that field.
            val updatedTrip = outerRepo.copy(
                itinerary = outerRepo.itinerary.copy(
                    lastUpdateTime = savedState.lastUpdateTime,
                ),
                weather = savedState,
            )
            itineraryDbDataSource.syncItinerary(updatedTrip.itinerary)
            weatherDbDataSource.saveItemIds(updatedTrip.weather, requestTime)
            updatedTrip
        }

    suspend fun fetchTripData(tripId: Long): ItineraryV5 {
        return loadTripData(tripId)
    }

    private suspend fun loadTripData(tripId: Long): ItineraryV5 {
        // A missing itinerary throws FirstLoginException instead of returning null.
        val itinerary = itineraryDbDataSource.loadItinerary(tripId)
            ?: throw FirstLoginException
        val documentsWithAssets = galsatiaDatabase.documentAssetDao.getDocumentsWithAssets(itinerary.itineraryId)
        val (documentsById, attachments) =
            toDocumentMap(documentsWithAssets) to buildAttachmentMap(documentsWithAssets)

        // Assets are keyed by document id; documents with no asset rows are left out.
        val assets = documentsById.values
            .associate { it.id to galsatiaDatabase.assetDao.getAsset(it.id) }
            .filterValues { it.isNotEmpty() }

        val documents = galsatiaDatabase.documentDao().getDocuments(itinerary.itineraryId)
        // Top-level items plus items whose parent is a document; duplicates are not removed.
        val items = galsatiaDatabase.itemDao.getItems(itinerary.itineraryId) +
            documents.flatMap { galsatiaDatabase.itemDao.getItemsByParent(it.id) }
        val menuButtons = galsatiaDatabase.menuButtonDao().getMenuButtons(itinerary.itineraryId)
        val overlays = galsatiaDatabase.mapOverlayDao().getOverlays(itinerary.itineraryId)
        val routes = galsatiaDatabase.routeDao.getRoutes(itinerary.itineraryId)
        // Flights expire by their own flightsLastUpdateTime, while weather uses the itinerary's
        // lastUpdateTime.
        val flights = toExpirableData(
            flightsDbDataSource.getFlights(itinerary.itineraryId),
            itinerary.flightsLastUpdateTime,
        ) { it.id to it }
        val weather = toExpirableData(
            weatherDbDataSource.getWeather(itinerary.itineraryId),
            itinerary.lastUpdateTime,
        ) { it.key to it }
        val screenLabels = galsatiaDatabase.screenLabelDao().getScreenLabels(itinerary.itineraryId).map { it.label }
        val inspiration = inspirationsDbDataSource.parseInspiration(itinerary.inspiration)
        // Suspends until the notification stream emits, and uses only its first value.
        val notification = galsatiaDatabase.notificationDao()
            .observeNotification(tripId, NotificationType.AUTOOPENING)
            .awaitFirst()
            .value
        val pois = poisDbDataSource.getPois(itinerary.itineraryId)
        val operator = operatorDbDataSource.getOperator(itinerary.itineraryId)

        // Arguments are positional, so their order must match the constructor; the empty
        // collections fill slots this load does not read.
        return ItineraryV5(
            itinerary,
            attachments,
            documentsById,
            assets,
            items,
            documents,
            menuButtons,
            overlays,
            routes,
            pois,
            notification,
            flights,
            emptyList(),
            emptyMap(),
            operator,
            emptyList(),
            screenLabels,
            weather,
            inspiration,
        )
    }

    private fun buildAttachmentMap(dailies: List<DocumentWithAsset>): Map<Long, DbFileAsset> {
        val assetIdMap = dailies.mapNotNull { it.asset }
        // Documents without an asset are skipped; if two share an asset id, the later one wins.
        return mapOf(*assetIdMap.map {
            it.id to it
        }.toTypedArray())
    }

    // Prefers the client flagged for the signed-in user, then the itinerary's own selection,
    // then a client matching the stored itinerary.
    private fun pickMatchingSegment(
        itinerary: Itinerary,
        list: List<DbClient>,
        resumeTo: Itinerary?
    ): Pair<Long?, String?> {
        // A client flagged for the signed-in user wins even when the itinerary already carries its
        // own id or backendId.
        val authSegment = list.firstOrNull { it.isCurrentForAuthenticatedUser == true }
        if (authSegment != null) {
            return authSegment.id to authSegment.backendId
        }
        // Stored-itinerary matching is used only when the itinerary has neither id nor backendId;
        // a match by id is tried before a match by backendId.
        return if (itinerary.id == null && itinerary.backendId == null) {
            val backendOnly = list.firstOrNull { it.id == resumeTo?.id }
                ?: list.firstOrNull { it.backendId == resumeTo?.backendId }
            backendOnly?.id to backendOnly?.friendlyName
        } else {
            itinerary.id to itinerary.backendId
        }
    }

    suspend fun saveTripTables(tripTime: ItineraryV5): ItineraryV5 =
        withContext(ioDispatcher) {
            assetsRepository.saveAssets(tripTime.media.assets.values)
            documentsRepository.removeDocuments(
                tripTime.media.documents.values,
                tripTime.media.documentFiles,
                tripTime.requestTime,
            )
            // The ids returned here feed the menu-button save, so items must be written first.
            val dailyIds = dailiesDbDataSource.saveItems(tripTime.items, tripTime.requestTime)
            menuButtonsDbDataSource.saveMenuButtons(
                tripTime.menuButtons,
                tripTime.requestTime,
                tripTime.items,
                dailyIds,
            )
            clientDbDataSource.saveItems(tripTime.clients, tripTime.requestTime)
            // The nested-entry delete needs these location ids, so locations are saved before it.
            val locationIds = locationDbDataSource.saveLocations(tripTime.locations, tripTime.requestTime)
            nestedDbDataSource.deleteEntries(tripTime.nested, tripTime.requestTime, locationIds)
            poisDbDataSource.saveItems(tripTime.pois, tripTime.requestTime)
            insertAll(galsatiaDatabase.highlightDao, tripTime.highlights)
            directoryDbDataSource.saveItems(tripTime.directories.flatMap { it.value }, tripTime.requestTime)
            insertAll(galsatiaDatabase.overlayRowDao(), tripTime.overlayRows)
            insertAll(galsatiaDatabase.screenLabelDao(), tripTime.screenLabels)
            weatherDbDataSource.removeById(tripTime.weather, tripTime.requestTime)
            flightsDbDataSource.saveFlights(tripTime.flights, tripTime.requestTime)

            val storedItinerary = itineraryDbDataSource.loadItinerary(tripTime.requestTime)
            val (clientId, clientBackendId) =
                pickMatchingSegment(tripTime.itinerary, tripTime.clients, storedItinerary)
            // downloadedAt keeps the earliest known value: the incoming one, else the stored
            // row's, else this download's time. The local label and description always come from
            // the stored row, so they become null when none is found.
            val updatedItinerary = tripTime.itinerary.copy(
                downloadedAt = tripTime.itinerary.downloadedAt
                    ?: storedItinerary?.downloadedAt
                    ?: tripTime.downloadTime,
                localLabel = storedItinerary?.localLabel,
                localDescription = storedItinerary?.localDescription,
                backendId = clientBackendId,
                id = clientId,
                lastUpdateTime = tripTime.weather.lastUpdateTime,
                flightsLastUpdateTime = tripTime.flights.lastUpdateTime,
                pendingAction = Itinerary.PendingAction.NONE,
            )
            // The itinerary row is written after the child tables, with its pending action reset
            // to NONE.
            itineraryDbDataSource.syncItinerary(updatedItinerary)
            inspirationsDbDataSource.saveInspiration(tripTime.inspiration, tripTime.requestTime)
            operatorDbDataSource.saveOperator(tripTime.operator, tripTime.requestTime)

            tripTime.copy(itinerary = updatedItinerary)
        }
}
