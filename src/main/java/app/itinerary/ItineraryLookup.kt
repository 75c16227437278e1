package app.itinerary

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.repository.AuthLocalData
import app.database.migrations.AppDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.db.Itinerary
import app.sync.ItinerarySyncManager
import app.stays.ItineraryResult
import app.itinerary4.SessionLogoutManager
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItineraryLookup(
    private val localBroadcastManager: LocalBroadcastManager,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val db: AppDatabase,
    private val ioDispatcher: CoroutineDispatcher,
    private val authLocalData: AuthLocalData,
    private val appDataCleaner: SessionLogoutManager,
    private val itineraryRepository: ItinerarySyncManager
) {

    sealed class LookupResult {
        data class ItineraryResult(val itinerary: Itinerary, val newlyLogged: Boolean, val autoOpeningRefCode: String?) : LookupResult()
        data class NotFound(val refNumber: String?) : LookupResult()
        data class StayWithoutMandatoryFieldsResult(val itinerary: Itinerary) : LookupResult()
    }

    /**
     * Runs on ioDispatcher; exceptions become a failed Result rather than propagating.
     */
    suspend fun fetchAutoOpenItinerary(): Result<LookupResult> = withContext(ioDispatcher) {
        runCatching {
            // Opens the database before the lookup starts
            db.itineraryDataHelper.readableDatabase
            // A pending sync clears session data and reports NotFound(null) without looking up the
            // stored ref.
            if (authLocalData.shouldSync()) {
                appDataCleaner.clearSessionData(true)
                LookupResult.NotFound(null)
            } else {
                // The ref of the stored itinerary id; none stored means nothing to auto-open.
                val refNumber = galsatiaDatabase.itineraryDao()
                    .findByIds(listOf(itineraryRepository.storedItineraryId())).firstOrNull()?.refNumber.orEmpty()
                if (refNumber.isNotEmpty()) {
                    findItinerary(refNumber)
                } else {
                    LookupResult.NotFound(null)
                }
            }
        }
    }

    private suspend fun findItinerary(refNumber: String): LookupResult {
        val result = itineraryRepository.getItineraryById(refNumber)
        // Any fetch outcome other than Found becomes NotFound, keeping the ref so the caller
        // knows which lookup failed.
        if (result !is ItineraryResult.Found) {
            return LookupResult.NotFound(refNumber)
        }
        val stay = galsatiaDatabase.stayDataDao().fetchStay(result.itinerary.id)
        // A stay blocks opening only when the itinerary requires personal details and either the
        // name or the email is null or blank; with no stay row at all, the itinerary opens normally.
        return if (stay != null && result.itinerary.isRequirePersonalDetails &&
            (stay.name.isNullOrBlank() || stay.email.isNullOrBlank())
        ) {
            LookupResult.StayWithoutMandatoryFieldsResult(result.itinerary)
        } else {
            LookupResult.ItineraryResult(
                result.itinerary,
                result.newlyLogged,
                itineraryRepository.getAutoOpeningData(result.itinerary)?.inspirationRefCode
            )
        }
    }

    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        receivers.forEach { localBroadcastManager.registerReceiver(it.first, it.second) }
    }

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        receivers.forEach { localBroadcastManager.unregisterReceiver(it) }
    }
}
