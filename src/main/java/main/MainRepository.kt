package main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.db.DbClient
import app.db.Itinerary
import app.db.NotificationType
import app.itinerary6.CurrentItineraryData
import app.itinerary6.ItineraryRepository
import app.files.StorageManager
import app.itinerary4.ItineraryManager
import app.sync.ItinerarySyncManager
import app.trip.ForecastState
import auth.repository.AuthLocalData
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.com.galsatia.features.home.view.HomeViewModel
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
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
    private val context: Context,
    private val database: GalsatiaDatabase,
    private val itineraryManager: ItineraryManager,
    private val galsatiaRepository: app.itinerary.ItineraryRepository,
    private val authLocalData: AuthLocalData,
    private val workScheduler: WorkScheduler,
    private val storageManager: StorageManager,
) {

    /** The current itinerary with its stay data and clients, again whenever it or the current id changes. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun currentItineraryFlow(): Flow<CurrentItineraryData> =
        syncManager.storedItineraryIdState.flatMapLatest { id -> itineraryDao.observeById(id) }.filterNotNull()

    /** Whether the current itinerary has dailies, and the itinerary; (false, null) without one. */
    suspend fun getDailies(): Pair<Boolean, ItineraryV5?> {
        val itinerary = syncManager.getItineraryOrNull()
        return (itinerary?.dailies?.isNotEmpty() == true) to itinerary
    }

    /**
     * Makes the client the current one of its itinerary, and has the itinerary read again (as a
     * name update does) so the app's copy of it names that client; a failure is returned, not thrown.
     */
    suspend fun selectClient(client: DbClient): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching<Unit> {
            val itinerary = itineraryDao.findByIds(listOf(client.itineraryId)).single()
            itineraryDao.update(itinerary.copy(clientId = client.backendId, clientName = client.fullName))
            syncManager.refreshItinerary(client.itineraryId)
        }
    }

    /** Stores the name as the current itinerary's client name; fails without a current itinerary. */
    fun updateUserName(name: String): Completable = Completable.fromAction {
        val itinerary = itineraryDao.findByIds(listOf(syncManager.storedItineraryId())).single()
        itineraryDao.update(itinerary.copy(clientName = name))
    }

    /** Logs out of the session as the home's drawer does: the trips, their work, notifications and the account's key go. */
    suspend fun logout(): Result<Unit> = galsatiaRepository.logout()

    fun trackEvent(categoryResId: Int, actionResId: Int) = firebaseManager.logEvent(categoryResId, actionResId)

    /** The label is read from the itinerary the event is logged for; without one it is null. */
    fun trackItineraryEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any?) =
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label) }

    /**
     * The home screen's data: the itinerary as its menu is timed, its menu buttons with whether
     * messaging is on, the stays shown in its carousel, whether background location needs no more
     * asking (granted, or no Play services to use it) and whether a user is signed in; null without
     * a current itinerary.
     */
    suspend fun loadItineraryData(isGooglePlayServicesAvailable: Boolean): HomeViewModel.LoadItineraryData? {
        val current = syncManager.getItineraryOrNull() ?: return null
        val id = current.dbItinerary.id
        val buttons = database.menuButtonDao().findByItineraryId(id)
        val messaging = galsatiaRepository.isMessagingAvailable().getOrDefault(false)
        val carousel = if (current.dbItinerary.staysCarousel) {
            itineraryDao.findByIds(database.nestedItineraryDao().getNestedItineraryIds(id))
        } else {
            emptyList()
        }
        val backgroundGranted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        return HomeViewModel.LoadItineraryData(
            itineraryManager.getItineraryData(),
            buttons to messaging,
            carousel,
            backgroundGranted || !isGooglePlayServicesAvailable,
            authLocalData.isLoggedIn(),
        )
    }

    /** Whether the current itinerary or one nested in it has notifications that fire at a place. */
    suspend fun hasGpsNotifications(): Boolean {
        val id = syncManager.getItineraryOrNull()?.dbItinerary?.id ?: return false
        return database.notificationDao().hasNotificationOfType(listOf(id) + database.nestedItineraryDao().getNestedItineraryIds(id), NotificationType.GPS)
    }

    /** The current itinerary's stored forecasts: none means they must be fetched first. */
    suspend fun getWeather(): ForecastState {
        val forecasts = syncManager.getWeatherForCurrentItinerary()
        return when (forecasts.size) {
            0 -> ForecastState.RefreshNeeded
            1 -> ForecastState.OneLocation(forecasts.single())
            else -> ForecastState.ManyLocations(forecasts, syncManager.getItineraryOrNull()?.dbItinerary?.temperatureScale)
        }
    }

    /** The downloaded itinerary the current one's inspiration names by its reference; null when there is none. */
    suspend fun getInspiration(): Itinerary? = withContext(Dispatchers.IO) {
        syncManager.getItineraryOrNull()?.inspiration?.inspiration?.referenceCode?.let { itineraryDao.findByReference(it) }
    }

    /** The user's logins are fetched again in the background. */
    fun refreshUser() {
        workScheduler.enqueueRefreshUserLogins()
    }

    /** A menu icon is stored among the downloaded icons under its id. */
    fun getIconUrl(iconId: Int): String = storageManager.getPoiIconPath(iconId.toString())
}
