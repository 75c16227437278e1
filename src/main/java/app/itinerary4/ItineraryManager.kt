package app.itinerary4

import app.db.HistoryTrip
import app.db.Itinerary
import app.ewa.webview.EwaWebController
import notifications.NotificationsHelper
import app.offline.OfflineMapDownloader
import app.sync.ItinerarySyncManager
import kotlinx.coroutines.CoroutineDispatcher
import itinerary.state.InspirationEvent
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import main.ItineraryData
import kotlinx.coroutines.rx3.await
import logging.LoggerImpl
import io.reactivex.rxjava3.core.Single
import android.database.SQLException
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.WorkScheduler

class ItineraryManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val serviceStarter: WorkScheduler,
    private val notificationsHelper: NotificationsHelper,
    private val inspirationObservables: InspirationRemover,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val referenceHistoryService: ReferenceHistoryService,
    private val galsatiaDatabaseCleaner: TripDataDeleter,
    private val mapboxOfflineManagerProvider: OfflineMapDownloader,
    private val itineraryRepository: ItinerarySyncManager,
    private val appDataCleaner: SessionLogoutManager,
    private val ewaCleanupManager: EwaWebController
) {

    /**
     * The current itinerary as its menu buttons are timed: a stay nested in a trip comes with that
     * trip as parent and the trip's dailies at the stay's location.
     */
    suspend fun getItineraryData(): ItineraryData = withContext(ioDispatcher) {
        val current = itineraryRepository.getItinerary()
        val nesting = galsatiaDatabase.nestedItineraryDao().findByNestedItineraryId(current.dbItinerary.id).blockingGet().firstOrNull()
        val parent = nesting?.let { itineraryRepository.getItineraryOrNull(it.itineraryId) }
        ItineraryData(current.dbItinerary, parent?.dbItinerary, parent?.dailies?.filter { it.locationId == nesting.locationId }.orEmpty(), current.fullTimeline)
    }

    /**
     * Return last reference from references history
     */
    fun removeItinerary(
        itineraryId: Long,
        itineraryRefCode: String,
        sendDeleteRequest: Boolean = true,
        inspirationId: Long? = null
    ): Single<HistoryTrip> {
        // Nested itineraries are collected before anything is deleted, since their rows are gone
        // once cleanup runs. The reference codes from the removal step feed token removal, and the
        // result is the last reference in history.
        return Single
            .fromCallable { getActiveItineraries(itineraryId) }
            .flatMap { removeTokenAndLogOut(inspirationId, itineraryId, itineraryRefCode, sendDeleteRequest, it) }
            .doOnSuccess { removeNFCTokens(inspirationId, itineraryId, it) }
            .flatMap { getLastReference(it) }
    }

    private fun removeNFCTokens(
        inspirationId: Long?,
        itineraryId: Long,
        refReferences: Array<String>
    ) {
        // The nesting path yields an empty array, so no token work is scheduled for it.
        if (refReferences.isNotEmpty()) {
            // Tokens are keyed by the inspiration id when one is given, otherwise by the itinerary
            // id.
            serviceStarter.enqueueRemoveTokens(refReferences, inspirationId ?: itineraryId)
        }
    }

    /**
     * When nesting entries exist, only the linked itinerary is updated.
     * Otherwise the removal is sent to the server and local data is cleaned up.
     */
    private fun removeTokenAndLogOut(
        inspirationId: Long?,
        itineraryId: Long,
        itineraryRefCode: String,
        sendDeleteRequest: Boolean,
        itineraries: List<Itinerary>
    ): Single<Array<String>> {
        val itineraryItem = Single.fromCallable { galsatiaDatabase.nestedItineraryDao().findByNestedItineraryId(itineraryId).blockingGet() }
        return itineraryItem
            .flatMap {
                if (
                    it.isNotEmpty()
                ) {
                    // Only the last nesting entry counts. Its nested itinerary goes back under
                    // that entry's location and is no longer logged separately. The server is not
                    // told of this removal.
                    val lastItinerary = galsatiaDatabase.itineraryDao().findByIds(listOf(it.last().nestedItineraryId)).firstOrNull()
                    if (lastItinerary != null) {
                        galsatiaDatabase.referenceHistoryDao().deleteByRefCode(itineraryRefCode)
                        galsatiaDatabase.itineraryDao().update(
                            lastItinerary.copy(
                                currentNestingConfiguration = it.last().locationId,
                                loggedSeparately = false
                            )
                        )
                        return@flatMap Single.just(emptyArray<String>())
                    }
                    // If the nested itinerary row is missing, nothing is changed and no tokens are
                    // removed.
                    return@flatMap Single.just(emptyArray<String>())
                }

                referenceHistoryService
                    .sendRemoveInfoToServerSingle(itineraryRefCode, inspirationId)
                    .onErrorReturnItem(Unit)
                    .flatMap {
                        val itineraryItem = Single.fromCallable {

                            // runBlocking lets this non-suspending lambda run the suspend cleanup,
                            // blocking its thread until cleanup ends.
                            runBlocking(ioDispatcher) {

                                // sendDeleteRequest only decides here whether the history entry is deleted;
                                // the server call above runs either way.
                                cleanupItinerary(itineraryId, itineraryRefCode, sendDeleteRequest)
                            }
                        }
                        itineraryItem
                            .map {
                                // The removed itinerary's own code comes first, followed by the
                                // nested codes collected before cleanup.
                                arrayOf(itineraryRefCode) + itineraries.map { it.refNumber }
                            }
                    }
            }
    }

    private suspend fun cleanupItinerary(
        itineraryId: Long,
        itineraryRefCode: String,
        deleteDirectory: Boolean
    ) {
        // Nested itineraries are cleaned with false, so their history entries stay.
        if (deleteDirectory) {
            galsatiaDatabase.referenceHistoryDao().deleteByRefCode(itineraryRefCode)
        }

        notificationsHelper.cancelNotifications(itineraryId)
        notificationsHelper.deleteNotifications(itineraryId)

        handleInspirationItinerary(itineraryId)
    }

    /**
     * An inspiration itinerary that is not removed from the inspirations only loses its own row.
     * Otherwise its trip data, offline map region and nested itineraries are removed too.
     */
    private suspend fun handleInspirationItinerary(itineraryId: Long) {
        ewaCleanupManager.loadItineraryDocuments(itineraryId)
        // Read before deleteTripData below, so the nested list reflects the state before removal.
        val itineraries = getActiveItineraries(itineraryId)
        val removeInspirationTBItem =
            inspirationObservables.removeInspiration(itineraryId)
        val inspirationItem = galsatiaDatabase.itineraryDao().findByIds(listOf(itineraryId)).firstOrNull()
        // A missing row or a non-inspiration type takes the full cleanup branch.
        if (inspirationItem?.type == Itinerary.ActivityKind.INSPIRATION && !removeInspirationTBItem) {
            galsatiaDatabase.itineraryDao().clearItems(itineraryId)
        } else {
            galsatiaDatabaseCleaner.deleteTripData(itineraryId)
            mapboxOfflineManagerProvider.removeTileRegion(itineraryId)
            // Each nested itinerary gets the same notification and inspiration handling, one level
            // deeper per nesting.
            itineraries.forEach {
                cleanupItinerary(it.id, it.refNumber, false)
            }
        }
    }

    /**
     * Skips itineraries also nested under another parent, missing rows and those logged
     * separately. A null loggedSeparately counts as not logged separately.
     */
    private fun getActiveItineraries(itineraryId: Long): List<Itinerary> {
        return galsatiaDatabase.nestedItineraryDao()
            .getNestedItinerariesForItineraryNow(itineraryId)
            .filter { !galsatiaDatabase.nestedItineraryDao().hasOtherItineraryLink(it.nestedItineraryId, itineraryId) }
            .mapNotNull { galsatiaDatabase.itineraryDao().findByIds(listOf(it.nestedItineraryId)).firstOrNull() }
            .filter { it.loggedSeparately != true }
    }

    /**
     * Return last reference from references history
     */
    private fun getLastReference(refReferences: Array<String>): Single<HistoryTrip> {
        return referenceHistoryService.lastReference()
    }

    /**
     * Restores the given history entry as the last recent one and reports what should be shown next.
     */
    suspend fun moveItineraryFromRecentToHistory(itineraryHistory: HistoryTrip):
            InspirationEvent {
        val itineraryRefCode = itineraryHistory.refCode
        val isInspirationItemEntry = itineraryHistory.isInspiration
        // An empty reference means there is no previous entry, so the session is cleared.
        if (itineraryRefCode.isEmpty()) {
            appDataCleaner.clearSessionData(true)
            return InspirationEvent.LastEntryRemoved
        }

        // History is updated before the lookup. If the lookup fails, the session is still cleared
        // and Error is returned.
        referenceHistoryService.moveToLastRecent(itineraryRefCode, isInspirationItemEntry)
        try {
            val databaseItinerary = galsatiaDatabase.itineraryDao().findByReference(itineraryRefCode)

            databaseItinerary?.let { itineraryItem ->
                itineraryRepository.onItineraryLogged(itineraryItem)
                return when (isInspirationItemEntry) {
                    true -> {
                        InspirationEvent.PreviousEntryIsInspiration(itineraryRefCode)
                    }
                    else -> {
                        InspirationEvent.PreviousEntryIsItinerary(itineraryItem.id)
                    }
                }
            }

            //Some error occurred, fetching itinerary from database was null
            LoggerImpl.logError(Exception("Last logged itinerary was null"), false)
            appDataCleaner.clearSessionData(true)
        } catch (exception: SQLException) {
            LoggerImpl.logError(exception, false)
            appDataCleaner.clearSessionData(true)
        }

        return InspirationEvent.Error
    }

    suspend fun deleteItinerary(itineraryId: Long, itineraryRefCode: String): String {
        // Uses the defaults, so routes are deleted and tokens are keyed by itineraryId.
        return removeItinerary(itineraryId, itineraryRefCode).await().refCode
    }

}
