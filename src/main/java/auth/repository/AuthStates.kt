package auth.repository

import app.db.DbAuthItinerary
import app.db.DbAuthItineraryWithAsset
import app.db.Itinerary
import app.itinerary6.ItinerarySummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginResponse

/** The itineraries stored on the device, their nested ones, and the account's (empty when signed out). */
data class ItineraryLists(val itineraries: List<ItinerarySummary>, val nestedItineraries: List<*>, val authItineraries: List<DbAuthItineraryWithAsset>)

/** What the itinerary switcher shows: the lists, whether sign-in is offered, whether signed in, and the open itinerary's reference. */
data class SyncState(val lists: ItineraryLists, val isOffline: Boolean, val isLoggedIn: Boolean, val currentItineraryName: String?)

/** The signed-in account: its name, its other e-mail addresses and how it signed in. */
data class LoggedInUser(val name: String?, val emails: List<String>, val accountType: String)

/** The signed-in user, or null, with the sign-in methods on offer. */
data class UserState(val user: LoggedInUser?, val authMethods: AuthMethodsResponse)

/** combine for six flows, keeping each one's type. */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3, T4, T5, T6, R> combineFlows(
    f1: Flow<T1>, f2: Flow<T2>, f3: Flow<T3>, f4: Flow<T4>, f5: Flow<T5>, f6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> = combine(f1, f2, f3, f4, f5, f6) { v ->
    transform(v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6)
}

/** One itinerary of the account as its auth_itinerary row; its position in the list is the row id. */
fun toDbAuthItinerary(login: AuthLoginResponse, index: Int, isCurrent: Boolean) = DbAuthItinerary(
    id = index.toLong(),
    itineraryId = login.id,
    refNumber = login.refNumber,
    type = Itinerary.ActivityKind.values().firstOrNull { it.value == login.type } ?: Itinerary.ActivityKind.TRIP,
    label = login.label,
    destination = login.destination,
    holidayType = null,
    date = login.departureDate,
    authUserName = null,
    friendlyName = null,
    bookingName = null,
    bookingEmail = null,
    bookingStartDate = login.departureDate,
    bookingEndDate = login.returnDate,
    isDefault = isCurrent,
    inProgress = false,
    documentId = login.file?.id
)
