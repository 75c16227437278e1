/*
 * Turns one downloaded itinerary response into an ItineraryV5 aggregate of mapped rows, stamping
 * each child row with the response's itineraryId. buildItinerary maps each response section in
 * turn through ItineraryMapper and the private helpers, then builds the itinerary entity. It then
 * suspends while journal loading and notification syncing run side by side on the injected IO
 * dispatcher. Only after both finish does it map routes and return the bundle. buildInspiration is
 * public and is also reached from buildItinerary when the response carries an inspiration section.
 */
package itinerary.state

import app.db.ScreenLabel
import app.feature.FeatureMapper
import model.Inspiration
import nesting.DbFeature
import overlay.OverlayImage
import overlay.OverlayRow
import app.itinerary3.ItineraryResponseWithSize
import app.itinerary4.JournalRepository
import app.itinerary4.NotificationSyncer
import app.itinerary5.TimeProvider
import app.itinerary6.toEntity
import app.mapdata.DbMapOverlay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayResponse
import galsatia.pgs.com.galsatia.components.network.model.ScreenLabelResponse
import galsatia.pgs.com.galsatia.components.network.model.sizeMatches
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse

/**
 * All fields are read-only; the dispatcher is used only for the journal and notification sync
 * step.
 */
class ItineraryAssembler(
    private val ioDispatcher: CoroutineDispatcher,
    private val timeProvider: TimeProvider,
    private val journalObservables: JournalRepository,
    private val notificationObservables: NotificationSyncer
) {

    /**
     * Child rows take responseWithSize.itineraryId as their itineraryId, the same key every mapper in
     * buildItinerary receives.
     */
    private fun toScreenLabel(
        responseWithSize: ItineraryResponseWithSize,
        response: ScreenLabelResponse
    ): ScreenLabel? = response.label?.let { label ->
        ScreenLabel(itineraryId = responseWithSize.itineraryId, screen = response.name, label = label)
    }

    /**
     * This and toMapOverlay pass the parent itineraryId through, so feature and overlay rows carry
     * the same key as the other child rows.
     */
    private fun toFeature(responseWithSize: ItineraryResponseWithSize, response: FeatureResponse): DbFeature =
        FeatureMapper.toFeature(featureResponse = response, itineraryId = responseWithSize.itineraryId)

    private fun toMapOverlay(responseWithSize: ItineraryResponseWithSize, response: MapOverlayResponse): DbMapOverlay =
        ResponseMappers.toMapOverlay(response, responseWithSize.itineraryId)

    /**
     * Sections are mapped on the caller's context; only the sync step switches dispatcher.
     * nestedAt goes straight to the itinerary entity and defaults to null, while nesting is always
     * null here. includeJournals is only forwarded to the journal repository. A failure in either
     * sync call propagates out of this method, and no ItineraryV5 is returned.
     */
    suspend fun buildItinerary(
        responseWithSize: ItineraryResponseWithSize,
        includeJournals: Boolean,
        nestedAt: Long? = null
    ): ItineraryV5 {
        // Downloads are allowed as the negation of hasMatchingSize().
        val documentBundle = ItineraryMapper.toDocuments(
            itineraryId = responseWithSize.itineraryId,
            documents = responseWithSize.itineraryResponse.documents,
            allowDownloads = !responseWithSize.hasMatchingSize()
        )
        val documents = documentBundle.documents
        val assets = documentBundle.assets
        val entries = documentBundle.entries

        val dailyResult = ItineraryMapper.toDailyResult(
            id = responseWithSize.itineraryId,
            body = responseWithSize.itineraryResponse.dailies
        )
        val dailies = dailyResult.dailies
        val dailyButtons = dailyResult.buttons

        val menuButtons = ItineraryMapper.toMenuButtonList(
            responseWithSize.itineraryId,
            responseWithSize.itineraryResponse.menu
        ).toMutableList()
        // Daily buttons go after the menu buttons, so with 3 menu and 2 daily buttons the menu
        // ones sit at indices 0–2 and the daily ones at 3–4.
        menuButtons.addAll(dailyButtons)
        val menuButtonsAll = menuButtons.toList()

        val clientContainer = ItineraryMapper.toClientContainer(
            id = responseWithSize.itineraryId,
            body = responseWithSize.itineraryResponse.clients
        )
        val clients = clientContainer.clients
        // Only currentClient is handed to the itinerary entity; the full clients list goes into
        // the result.
        val currentClient = clientContainer.currentClient

        val locationBundle = ItineraryMapper.toLocationBundle(
            responseWithSize.itineraryId,
            responseWithSize.itineraryResponse.locationsResponse
        )
        val locations = locationBundle.locations
        val nestedItineraries = locationBundle.nestedItineraries

        val itineraryMap = ItineraryMapper.toItineraryMap(responseWithSize.itineraryResponse)

        val notifications = ItineraryMapper.toNotificationBundle(
            responseWithSize.itineraryId,
            responseWithSize.itineraryResponse.notifications
        )
        val gpsNotifications = notifications.gpsNotifications
        val timedNotifications = notifications.timedNotifications
        val inspirationNotification = notifications.inspirationNotification

        val flightBundle = ItineraryMapper.toFlightBundle(
            responseWithSize.itineraryResponse.flights,
            timeProvider
        )

        // Responses without label text map to null and are dropped, so screenLabels can be shorter
        // than the response list.
        val screenLabels = ItineraryMapper.mapList(
            responseWithSize.itineraryResponse.screenLabels
        ) { toScreenLabel(responseWithSize, it) }.filterNotNull()

        val buckets = ItineraryMapper.toBucketMap(responseWithSize.itineraryResponse)

        // Null when the response has no operator info; otherwise converted with the itinerary id
        // as its key.
        val operatorInfo = responseWithSize.itineraryResponse.operatorInfo?.let {
            it.toEntity(responseWithSize.itineraryId)
        }

        val features = ItineraryMapper.mapList(
            responseWithSize.itineraryResponse.features
        ) { toFeature(responseWithSize, it) }

        val mapOverlays = ItineraryMapper.mapList(
            responseWithSize.itineraryResponse.mapOverlays
        ) { toMapOverlay(responseWithSize, it) }

        // Stays null when the response carries no inspiration section.
        val inspiration = responseWithSize.itineraryResponse.inspirationResponse?.let { buildInspiration(it) }

        // Built before the sync below because both sync calls take the mapped itinerary. The
        // fetch date, the current time, goes in as the mapper's timestamp.
        val itinerary = ResponseMappers.toItinerary(
            response = responseWithSize.itineraryResponse,
            fetchedAt = timeProvider.now(),
            nestedAt = nestedAt,
            nesting = null,
            client = currentClient
        )

        // Journals and notifications are synced in parallel on the IO dispatcher
        withContext(ioDispatcher) {
            // Both calls are made first, in list order, on the IO dispatcher, and each returned
            // source is then awaited in its own async child. awaitAll waits for both; if one
            // fails, the scope cancels the other and rethrows. The results are discarded.
            listOf(
                journalObservables.loadItineraryJournals(
                    itinerary, responseWithSize.itineraryResponse.posts, includeJournals
                ),
                notificationObservables.syncNotificationsAsync(
                    responseWithSize.itineraryResponse.notifications, itinerary
                )
            ).map { async { it.await() } }
                .awaitAll()
        }

        // Routes are derived from the already mapped locations, not from the raw response.
        val routeBundle = ItineraryMapper.toRouteBundle(
            responseWithSize.itineraryId,
            locations,
            timeProvider
        )

        return ItineraryV5(
            itinerary,
            assets,
            documents,
            entries,
            menuButtonsAll,
            dailies,
            clients,
            nestedItineraries,
            locations,
            itineraryMap,
            inspirationNotification,
            flightBundle,
            screenLabels,
            buckets,
            operatorInfo,
            features,
            mapOverlays,
            routeBundle,
            inspiration
        )
    }

    /**
     * Maps an inspiration response into a header plus rows of images, with no I/O and no use of
     * the injected collaborators.
     */
    fun buildInspiration(response: InspirationResponse): InspirationV5 {
        val header = Inspiration(
            id = response.id,
            referenceCode = response.referenceCode,
            label = response.label,
            contactEmail = response.contactEmail,
            contactPhoneNumber = response.contactPhoneNumber,
            logoDocumentId = response.logoNodeId
        )
        // mutableMapOf keeps insertion order, so rows come out in the order of
        // response.overlayRows, each mapped to its own image list.
        val overlays = mutableMapOf<OverlayRow, List<OverlayImage>>()
        for (row in response.overlayRows) {
            // Rows link back to the header through its id; the saver sets the ids it inserts.
            val overlayRow = OverlayRow(
                title = row.title,
                position = row.position,
                inspirationId = header.id
            )
            // Position is the index within the row's image list, so three images get 0, 1 and 2;
            // overlayRowId is 0 for every image built here.
            val entries = ItineraryMapper.mapIndexed(row.images) { index, image ->
                OverlayImage(
                    position = index,
                    description = image.description,
                    overlayRowId = 0,
                    documentId = image.imageNodeId
                )
            }
            overlays[overlayRow] = entries
        }
        return InspirationV5(header, overlays)
    }

    /**
     * Decides through sizeMatches, using the stored size and the response's stay type;
     * buildItinerary turns document downloads off when this returns true.
     */
    private fun ItineraryResponseWithSize.hasMatchingSize(): Boolean =
        sizeMatches(size, itineraryResponse.isStayType)
}
