package app.sync2

import app.asset.DbFileAsset
import app.db.DbClient
import app.db.DbDocument
import app.db.DbDocumentWithAsset
import app.db.DocumentType
import app.directory.FolderEntry
import app.db.Itinerary
import app.db.NotificationType
import itinerary.state.ExpirableData
import itinerary.state.ItineraryV5
import app.sync.DocumentStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.repositories.FirstLoginException

class TripSyncRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val directoryDbDataSource: ItineraryStore,
    private val dailiesDbDataSource: PageLoader,
    private val inspirationsDbDataSource: TripDetailsStore,
    private val itineraryDbDataSource: CleanupStore,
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
            // Only the client is taken from the record; everything else keeps the loaded local data
            // before the itinerary is persisted.
            val updatedTripData: ItineraryV5 = originalLocalData.copy(
                dbItinerary = originalLocalData.dbItinerary.copy(
                    clientId = tripRecord.backendId,
                    clientName = tripRecord.friendlyName ?: tripRecord.fullName,
                ),
            )

            galsatiaDatabase.itineraryDao().update(updatedTripData.dbItinerary)
            updatedTripData
        }

    suspend fun saveTripSnapshot(
        itineraryId: Long, savedState: ExpirableData, outerRepo: ItineraryV5
    ): ItineraryV5 =
        withContext(ioDispatcher) {
            // Keeping the itinerary's weatherUpdateDate equal to the weather's lets loadTripData
            // rebuild the same ExpirableData, since weather is read back against that field.
            val updatedTrip = outerRepo.copy(
                dbItinerary = outerRepo.dbItinerary.copy(
                    weatherUpdateDate = savedState.lastUpdateTime,
                ),
                weather = savedState,
            )
            galsatiaDatabase.itineraryDao().update(updatedTrip.dbItinerary)
            weatherDbDataSource.saveItemIds(updatedTrip.weather, itineraryId)
            updatedTrip
        }

    suspend fun fetchTripData(tripId: Long): ItineraryV5 = withContext(ioDispatcher) {
        loadTripData(tripId)
    }

    private suspend fun loadTripData(tripId: Long): ItineraryV5 {
        // A missing itinerary throws FirstLoginException instead of returning null.
        val itinerary = galsatiaDatabase.itineraryDao().findByIds(listOf(tripId)).firstOrNull()
            ?: throw FirstLoginException
        val documentsWithAssets = galsatiaDatabase.documentDao().getDocumentsWithFilesByItineraryId(tripId)
        // Documents are keyed by their id, their files by the file id the documents name.
        val documentsById: Map<Long?, DbDocument?> = documentsWithAssets.associate { it.document.id to it.document }
        val assets: Map<Long?, DbFileAsset?> = buildAttachmentMap(documentsWithAssets)
        // Each folder's entries, in the order they were stored.
        val folders: Map<Long?, List<FolderEntry?>?> = documentsById.values.filterNotNull().filter { it.type == DocumentType.Folder }
            .associate { folder -> folder.id to galsatiaDatabase.folderEntryDao().pushTrip(folder.id).map { FolderEntry(folder.id, it) } }
        // Flights expire by the itinerary's flightsUpdateDate, weather by its weatherUpdateDate.
        val flights = ExpirableData(
            LinkedHashMap(galsatiaDatabase.flightDao().listForecasts(tripId).associate { it.id to it as Any }),
            itinerary.flightsUpdateDate,
        )
        val weather = ExpirableData(
            LinkedHashMap(galsatiaDatabase.weatherDao().saveCity(tripId).associate { it.locationId to it as Any }),
            itinerary.weatherUpdateDate,
        )
        val inspiration = inspirationsDbDataSource.loadTripDetails(itinerary.inspirationId)
        val notification = galsatiaDatabase.notificationDao()
            .findNotificationByItineraryAndType(tripId, NotificationType.AUTOOPENING)
        val pois = poisDbDataSource.loadItemsByType(tripId)
        val operator = galsatiaDatabase.operatorInfoDao().getByItineraryId(tripId)

        // Arguments are positional, so their order must match the constructor; the empty
        // collections fill slots this load does not read.
        return ItineraryV5(
            itinerary,
            assets,
            documentsById,
            folders,
            galsatiaDatabase.menuButtonDao().findByItineraryId(tripId),
            galsatiaDatabase.dailyDao().queryOverlayRowsBlocking(tripId),
            galsatiaDatabase.clientDao().getForItinerary(tripId),
            galsatiaDatabase.nestedItineraryDao().getNestedItinerariesForItinerary(tripId),
            galsatiaDatabase.locationDao().getDaySuspend(tripId),
            pois,
            notification,
            flights,
            emptyList(),
            emptyMap(),
            operator,
            galsatiaDatabase.featureDao().getByItineraryId(tripId),
            galsatiaDatabase.mapOverlayDao().getOverlaysForItinerary(tripId).map { it.mapOverlay },
            weather,
            inspiration,
        )
    }

    private fun buildAttachmentMap(dailies: List<DbDocumentWithAsset>): Map<Long?, DbFileAsset?> {
        val assetIdMap = dailies.mapNotNull { it.asset }
        // Documents without an asset are skipped; if two share an asset id, the later one wins.
        return mapOf(*assetIdMap.map {
            it.id to it
        }.toTypedArray())
    }

    // Prefers the client flagged for the signed-in user, then the itinerary's own selection,
    // then the client of the stored itinerary.
    private fun pickMatchingSegment(
        itinerary: Itinerary,
        list: List<DbClient>,
        resumeTo: Itinerary?
    ): Pair<Long?, String?> {
        // A client flagged for the signed-in user wins even when the itinerary already names its
        // own client.
        val authSegment = list.firstOrNull { it.isCurrentForAuthenticatedUser == true }
        if (authSegment != null) {
            return authSegment.backendId to (authSegment.friendlyName ?: authSegment.fullName)
        }
        // The stored itinerary's client is used only when the itinerary names none.
        return if (itinerary.clientId == null) {
            val backendOnly = list.firstOrNull { it.backendId == resumeTo?.clientId }
            backendOnly?.backendId to (backendOnly?.friendlyName ?: backendOnly?.fullName)
        } else {
            itinerary.clientId to itinerary.clientName
        }
    }

    /**
     * Runs in the caller's transaction, on its thread: the blocking DAO calls below may not run on
     * another thread while a suspending transaction is open.
     */
    suspend fun saveTripTables(tripTime: ItineraryV5): ItineraryV5 {
        val tripId = tripTime.id
        val storedItinerary = galsatiaDatabase.itineraryDao().findByIds(listOf(tripId)).firstOrNull()
        val (clientId, clientName) =
            pickMatchingSegment(tripTime.dbItinerary, tripTime.clients, storedItinerary)
        val updatedItinerary = tripTime.dbItinerary.copy(
            clientId = clientId,
            clientName = clientName,
            weatherUpdateDate = tripTime.weather.lastUpdateTime,
            flightsUpdateDate = tripTime.flights.lastUpdateTime,
            refreshState = Itinerary.ActivityType.NONE,
        ).let {
            // A trip the traveller logged in to on its own stays so when its parent stores it again as nested.
            if (storedItinerary?.loggedSeparately == true) it.copy(currentNestingConfiguration = null, loggedSeparately = true) else it
        }
        // The itinerary row is written first, with its fetch state reset to NONE, so the rows below
        // can name it.
        itineraryDbDataSource.insertRecords(updatedItinerary)
        tripTime.assets.values.filterNotNull().forEach { galsatiaDatabase.fileAssetDao().upsertFileAsset(it) }
        documentsRepository.syncDocuments(tripTime.documents.values.filterNotNull(),
            tripTime.folders.values.flatMap { it.orEmpty().filterNotNull() }.groupBy({ it.childId }, { it.parentId }), tripId)
        // The ids of the replaced days feed the menu-button save, so days must be written first.
        val dailyIds = dailiesDbDataSource.loadPages(tripTime.dailies, tripId)
        menuButtonsDbDataSource.replaceItems(tripTime.menuButtons, tripId, tripTime.dailies, dailyIds)
        galsatiaDatabase.clientDao().deleteByItineraryId(tripId)
        tripTime.clients.forEach { galsatiaDatabase.clientDao().insert(it) }
        // The nested-entry delete needs the replaced location ids, so locations are saved before it.
        val locationIds = galsatiaDatabase.locationDao().getDaySuspend(tripId).map { it.id }.toLongArray()
        galsatiaDatabase.locationDao().deleteDaysByItinerary(tripId)
        tripTime.locations.forEach { galsatiaDatabase.locationDao().insertLocationSuspend(it) }
        nestedDbDataSource.deleteEntries(tripTime.nestedItineraries, tripId, locationIds)
        poisDbDataSource.saveByType(tripTime.pois, tripId)
        directoryDbDataSource.syncItinerary(tripTime.directories.flatMap { it.value }, tripId)
        galsatiaDatabase.screenLabelDao().deleteByItineraryId(tripId)
        tripTime.labels.forEach { galsatiaDatabase.screenLabelDao().upsertAndReturnId(it) }
        galsatiaDatabase.featureDao().deleteByItineraryId(tripId)
        galsatiaDatabase.featureDao().insertAll(tripTime.features)
        galsatiaDatabase.mapOverlayDao().deleteByItinerary(tripId)
        tripTime.maps.forEach { galsatiaDatabase.mapOverlayDao().insertOverlay(it) }
        weatherDbDataSource.saveItemIds(tripTime.weather, tripId)
        flightsDbDataSource.scheduleNotifications(tripTime.flights, tripId)
        inspirationsDbDataSource.replaceTripDetails(tripTime.inspiration, tripId)
        operatorDbDataSource.replaceItem(tripTime.operatorInfo, tripId)

        return tripTime.copy(dbItinerary = updatedItinerary)
    }
}
