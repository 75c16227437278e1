package startup

import android.content.BroadcastReceiver
import android.content.IntentFilter
import app.db.Itinerary
import app.itinerary.ItineraryLookup
import app.itinerary.ItineraryLookup.LookupResult
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

/**
 * What the start screen opens, from ItineraryLookup: nothing stored, a stay that still needs the
 * traveller's details, or the itinerary to open.
 */
class StartRepository(private val itineraryLookup: ItineraryLookup) {

    sealed class Result {
        object NoAction : Result()
        data class LoginRequired(val form: Itinerary) : Result()
        data class Found(val itinerary: Itinerary, val autoOpeningRefCode: String?) : Result()
    }

    fun loadStart(): Single<Result> = rxSingle {
        when (val result = itineraryLookup.fetchAutoOpenItinerary().getOrThrow()) {
            is LookupResult.NotFound -> Result.NoAction
            is LookupResult.StayWithoutMandatoryFieldsResult -> Result.LoginRequired(result.itinerary)
            is LookupResult.ItineraryResult -> Result.Found(result.itinerary, result.autoOpeningRefCode)
        }
    }

    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        itineraryLookup.registerReceivers(*receivers)
    }

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        itineraryLookup.unregisterReceivers(*receivers)
    }
}
