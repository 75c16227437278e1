/*
 * Keeps the local side of sign-in and itinerary sync. It stores or clears the API key, the cached
 * user, extra emails and login itineraries, and exposes flows that combine these with saved
 * itineraries. A saved API key is what counts as logged in everywhere in this class. When a login
 * list arrives, syncLogins replaces the stored login itineraries and writes stay data for each
 * stay. It can then ask the download manager to drop missing items, and finally deletes saved
 * itineraries that are no longer listed, or announces their removal. downloadFileNodes turns
 * logins that carry a file into read-only documents, syncs them and waits for their assets to
 * download.
 */
package auth.repository

import app.sync.AssetRepository
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import app.itinerary4.ItineraryManager
import document.Document
import app.db.DbAuthItinerary
import app.db.DbAuthUser
import app.db.Itinerary
import app.trip.StayData
import eventbus.EventBusProvider
import events.CurrentItineraryRemovedEvent
import app.asset.DbFileAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.rxSingle
import localjson.LocalJsonProvider
import logging.Logger
import app.itinerary5.ItineraryLoader
import storage.ApiKeyStore
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginsResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.features.login.SignInOption
import galsatia.pgs.com.galsatia.utils.TimeMath

class AuthLocalData(
    val database: GalsatiaDatabase,
    private val localJsonProvider: LocalJsonProvider,
    private val apiKeyManager: ApiKeyStore,
    private val itineraryDeletionManager: ItineraryManager,
    private val galsatiaLogger: Logger,
    private val itineraryRepository: ItinerarySyncManager,
    private val eventBusProvider: EventBusProvider,
    private val nestingUtils: ItineraryLoader,
    private val itinerariesToDownloadManager: ItinerariesToDownloadManager,
    private val ioDispatcher: CoroutineDispatcher,
    private val assetsRepository: AssetRepository,
    private val documentsRepository: DocumentStore) {
    /**
     * Offline means the locally provided auth methods have no data; the flow emits this single
     * value once and never updates afterwards.
     */
    fun observeOffline(): Flow<Boolean> = flowOf(!localJsonProvider.getAuthMethods().hasData())

    /**
     * The key is cleared first, so isLoggedIn turns false before the user, login itinerary and
     * email rows are removed; saved itineraries stay in the database.
     */
    suspend fun logout() {
        apiKeyManager.saveApiKey(null)
        database.authUserDao().deleteAll()
        database.authItineraryDao().clear()
        database.authEmailDao().clearAll()
    }

    /**
     * Saved itineraries are matched by their id against each login's itineraryId; every unmatched
     * one is handled separately, and its failure is only logged, so the remaining deletions still
     * run.
     */
    private suspend fun deleteMissingItineraries(itineraries: List<DbAuthItinerary>) {
        getItineraries().filter { dbItinerary ->
            itineraries.none { it.itineraryId == dbItinerary.id }
        }
            .forEach { dbItinerary ->
                try {
                    // The open itinerary is detected by comparing the repository's current id with
                    // the saved id.
                    if (itineraryRepository.currentItineraryId == dbItinerary.id) {
                        // The open itinerary is not deleted here, its removal is announced instead
                        eventBusProvider.getEventBus().post(CurrentItineraryRemovedEvent(dbItinerary.refNumber))
                    } else {
                        itineraryDeletionManager.deleteItinerary(dbItinerary.id, dbItinerary.refNumber)
                    }
                } catch (e: Exception) {
                    galsatiaLogger.logError(e)
                }
            }
    }

    fun getItinerary(id: Long): DbAuthItinerary? = database.authItineraryDao().getById(id)

    fun getFirstCachedItinerary(): DbAuthUser? = database.authUserDao().getFirst()

    /**
     * Suspends until every asset download started here has finished, because of the joinAll at the
     * end.
     */
    suspend fun downloadFileNodes(logins: List<AuthLoginResponse>) = coroutineScope {
        val documents = logins.mapNotNull { login ->
            val fileNode = login.file
            val file = fileNode?.file
            // Only logins that have both a file node and its inner file become documents. For
            // example, three logins where one has no file produce two documents.
            if (fileNode != null && file != null) {
                // The document name falls back to the login's reference number when it has no
                // label.
                Document.FileDocument(
                    id = fileNode.id,
                    name = login.label ?: login.refNumber,
                    itineraryId = login.id,
                    editable = false,
                    fileId = file.id,
                    file = DbFileAsset(
                        id = file.id,
                        mimeType = file.mimeType,
                        url = file.httpsUrl)
                )
            } else {
                null
            }
        }
        // The documents are synced first, then the same file assets go to enqueueDeletions, and
        // only then are their downloads started by file id.
        documentsRepository.syncDocuments(documents.map { it.toSource() })
        assetsRepository.enqueueDeletions(documents.mapNotNull { it.file })
        assetsRepository.downloadAssets(documents.mapNotNull { it.file?.id }).joinAll()
    }

    /**
     * A null title leaves the stored reference untouched and returns null.
     */
    suspend fun updateItineraryTitle(dbItineraryId: Long, title: String?) =
        title?.let { database.itineraryDao().updateReference(dbItineraryId, it) }

    suspend fun getItineraries() = database.itineraryDao().getAll()

    suspend fun fetchItineraryDetails(id: Long) = database.stayDataDao().fetchStay(id)

    /**
     * Combines the logged in and offline state with the saved, nested and login itineraries and the current itinerary's name
     */
    fun observeSyncState(): Flow<SyncState> =
        combineFlows(
            observeApiKey(),
            observeOffline(),
            database.itineraryDao().observeSummaries(),
            database.authItineraryDao().observeAll(),
            nestingUtils.streamItems(8),
            itineraryRepository.storedItineraryIdState.map { itineraryRepository.getItineraryOrNull(it)?.dbItinerary?.refNumber }
        ) { isLoggedIn, isOffline, itineraries, authItineraries, nestedItineraries, currentItineraryName ->
            SyncState(
                if (isLoggedIn) ItineraryLists(itineraries, nestedItineraries, authItineraries)
                else ItineraryLists(itineraries, nestedItineraries, emptyList()),
                isOffline,
                isLoggedIn,
                currentItineraryName
            )
        }.distinctUntilChanged()

    /**
     * Reads the current key synchronously, unlike observeApiKey, which follows later changes.
     */
    fun isLoggedIn(): Boolean = apiKeyManager.getApiKey() != null

    /**
     * Observes the API key, which means logged in state
     */
    fun observeApiKey(): Flow<Boolean> = apiKeyManager.observeApiKey().map { it != null }

    /**
     * The user is only present while an API key is saved; the auth methods are always included.
     */
    fun observeUserState(): Flow<UserState> =
        combine(
            apiKeyManager.observeApiKey(),
            database.authUserDao().observeFirst(),
            observeAuthMethods(),
            database.authEmailDao().all) { apiKey, firstUser, authMethods, emails ->
            val loggedInUser = if (apiKey != null) {
                // A missing user row still yields a LoggedInUser, with a null email and an empty
                // method, as long as a key is saved.
                LoggedInUser(firstUser?.email, emails, firstUser?.method ?: "")
            }
            else null
            // combine emits only after all four sources have produced a value, so no UserState
            // appears before the auth methods have been read.
            UserState(loggedInUser, authMethods!!)
        }

    fun observeAuthMethods(): Flow<AuthMethodsResponse> {
        return flow {
            // The auth methods are read again each time the flow is collected, and the flow emits
            // once.
            emit(localJsonProvider.getAuthMethods())
        }
    }

    suspend fun login(user: String, key: String, event: SignInOption) {
        // First attempt to save the API key, if that succeeds, save everything else
        apiKeyManager.saveApiKey(key)
        // The sign-in option's name is stored as the method, and observeUserState later exposes
        // it.
        database.authUserDao().insertAndReturnId(
            DbAuthUser(email = user,
                method = event.name)
        )
    }

    fun shouldSync(): Boolean {
        // Sync is offered only when auth methods are available, nobody is logged in and at least
        // one itinerary is saved.
        return localJsonProvider.getAuthMethods().hasData() &&
            ! isLoggedIn() && database.itineraryDao().count() > 0
    }

    suspend fun syncItinerary(
        dbItineraryId: Long,
        dbAuthItinerary: DbAuthItinerary,
    ): StayData {
        // Without a matching saved itinerary, no rename happens and both timestamps stay null,
        // because the date conversion needs the itinerary.
        val itinerary = database.itineraryDao().findByIds(listOf(dbItineraryId)).firstOrNull()
        if (itinerary != null) {
            updateItineraryIfChanged(itinerary, dbAuthItinerary)
        }
        val stay = StayData(itineraryId = dbItineraryId,
            name = dbAuthItinerary.authUserName,
            email = dbAuthItinerary.bookingEmail,
            startTimestamp = itinerary?.let { TimeMath.userProfileDateToTimestamp(dbAuthItinerary.bookingStartDate, it) },
            endTimestamp = itinerary?.let { TimeMath.userProfileDateToTimestamp(dbAuthItinerary.bookingEndDate, it) }
        )
        // The row is upserted, so syncing the same itinerary again overwrites its stay data.
        database.stayDataDao().upsertStay(stay)
        return stay
    }

    fun observeItineraryDownload(
        dbItineraryId: Long,
        dbAuthItinerary: DbAuthItinerary?,
    ) = rxSingle(ioDispatcher) {
        // With no login itinerary, this emits a StayData holding only the id and writes nothing to
        // the database; the work runs on ioDispatcher.
        dbAuthItinerary?.let { syncItinerary(dbItineraryId, it) } ?: StayData(itineraryId = dbItineraryId)
    }

    private suspend fun updateItineraryIfChanged(
        itineraryResponse: Itinerary,
        itinerary: DbAuthItinerary?
    ) {
        // Renames only when the ids match and the reference numbers differ. itineraryResponse still
        // holds the old reference, which the history update below needs to find the existing entry.
        if (itinerary != null && itineraryResponse.id == itinerary.itineraryId && itineraryResponse.refNumber != itinerary.refNumber) {
            // Example: stored reference A1 and login reference B2. The itinerary is saved as B2,
            // and history entries for A1 become B2.
            database.itineraryDao().update(
                itineraryResponse.copy(refNumber = itinerary.refNumber)
            )
            database.referenceHistoryDao().updateRefCodeByRefCode(itineraryResponse.refNumber, itinerary.refNumber)
            // Refreshes only after both the stored itinerary and the reference entry are updated.
            itineraryRepository.refreshItinerary()
        }
    }

    suspend fun saveUser(me: AuthUserResponse) {
        database.authUserDao().updateEmail(me.email)
        // The primary email is left out of the extra list. For example, email a with emails [a, b]
        // stores only [b].
        database.authEmailDao().replaceAll(me.emails.filter { it != me.email })
    }

    suspend fun syncLogins(response: AuthLoginsResponse, deleteMissingFiles: Boolean): List<DbAuthItinerary> {
        // Each item keeps its position in the response as its index, and only the item whose id
        // equals response.current's id is flagged as current.
        val localItineraries = response.items.mapIndexed { index, login ->
            toDbAuthItinerary(login, index, response.current?.id == login.id)
        }
        // The count is read before the replacement, so the download manager receives the number of
        // login itineraries as it was before this sync.
        val previousItineraries = database.authItineraryDao().countAll()
        database.authItineraryDao().replaceAll(localItineraries)
        // Stay data is written only for items of the STAY kind; other kinds are stored but get no
        // stay row.
        localItineraries
            .filter { it.type == Itinerary.ActivityKind.STAY }
            .forEach { itinerary ->
                syncItinerary(itinerary.itineraryId, itinerary)
            }
        if (deleteMissingFiles) {
            itinerariesToDownloadManager.deleteMissing(localItineraries, previousItineraries)
        }
        // This runs after the replacement and compares saved itineraries against the new list, so
        // an empty response removes or announces every saved itinerary.
        deleteMissingItineraries(localItineraries)
        return localItineraries
    }
}
