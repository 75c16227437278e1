package main

import app.db.DbClient
import app.db.Itinerary
import app.itinerary6.CurrentItineraryData
import app.itinerary6.ItineraryRepository
import app.sync.ItinerarySyncManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import io.reactivex.rxjava3.core.Completable
import itinerary.state.ItineraryV5
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.withContext

/** What the home screen reads of the current itinerary, and the events it logs. */
class MainRepository(
    private val syncManager: ItinerarySyncManager,
    private val itineraryDao: ItineraryRepository,
    private val firebaseManager: FirebaseManager,
) {

    /** The current itinerary with its stay data and clients, again whenever it or the current id changes. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun currentItineraryFlow(): Flow<CurrentItineraryData> =
        syncManager.refreshIntervalState.flatMapLatest { id -> itineraryDao.observeById(id) }.filterNotNull()

    /** Whether the current itinerary has dailies, and the itinerary; (false, null) without one. */
    suspend fun getDailies(): Pair<Boolean, ItineraryV5?> {
        val itinerary = syncManager.getItineraryOrNull()
        return (itinerary?.dailies?.isNotEmpty() == true) to itinerary
    }

    /** Makes the client the current one of its itinerary; a failure is returned, not thrown. */
    suspend fun selectClient(client: DbClient): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching<Unit> {
            val itinerary = itineraryDao.findByIds(listOf(client.itineraryId)).single()
            itineraryDao.update(itinerary.copy(clientId = client.backendId, clientName = client.fullName))
        }
    }

    /** Stores the name as the current itinerary's client name; fails without a current itinerary. */
    fun updateUserName(name: String): Completable = Completable.fromAction {
        val itinerary = itineraryDao.findByIds(listOf(syncManager.getRefreshIntervalMillis())).single()
        itineraryDao.update(itinerary.copy(clientName = name))
    }

    fun trackEvent(categoryResId: Int, actionResId: Int) = firebaseManager.logEvent(categoryResId, actionResId)

    /** The label is read from the itinerary the event is logged for; without one it is null. */
    fun trackItineraryEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any?) =
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label) }
}
