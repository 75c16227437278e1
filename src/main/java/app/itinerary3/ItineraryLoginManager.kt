package app.itinerary3

import app.auth.AuthRepository
import app.auth.ItineraryRepository
import app.booking.FormData
import app.itinerary5.LatLng
import auth.AuthToken
import credentials.Credentials
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.features.login.SignInOption
import galsatia.pgs.com.galsatia.utils.TimeMath.toISOString
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import model.LoginChoice
import storage.ApiKeyStore
import app.sync.ItinerarySyncManager
import autoopen.AutoOpenMode
import autoopen.autoOpenModeOf
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailResponse
import app.stays.ItineraryResult
import auth.repository.AuthLocalData
import auth.repository.LoggedInUser
import auth.repository.UserState
import auth.repository.toDbAuthItinerary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import localjson.LocalJsonProvider

/**
 * Logs the traveller into a stored itinerary again, and asks the server what the login screen
 * needs: the operator behind a code, the stays nearby, the stay form, and the account's sign-in and
 * sign-out.
 */
class ItineraryLoginManager(
    private val itinerarySyncManager: ItinerarySyncManager,
    private val itineraryDownloader: ItineraryDownloader,
    private val itineraryRepository: ItineraryRepository,
    private val authRepository: AuthRepository,
    private val apiKeyStore: ApiKeyStore,
    private val localJsonProvider: LocalJsonProvider,
    private val authLocalData: AuthLocalData
) {
    /**
     * Downloads the stored itinerary again by its reference number and keeps it, in the database
     * and in the copy held in memory that the screens read; refresh asks the server for a full
     * copy. Failures come back in the Result.
     */
    suspend fun updateStayFlag(refresh: Boolean, itineraryId: Long): Result<TopLevelItinerary> = runCatching {
        val itinerary = itinerarySyncManager.getItinerary(itineraryId)
        itineraryDownloader.refreshItinerary(itinerary.dbItinerary.refNumber, true, refresh)
            .also { itinerarySyncManager.loadItinerary(itineraryId) }
    }

    /** Drops the cached copy of the current itinerary and syncs it again in the background. */
    fun startBackgroundSync() = itinerarySyncManager.refreshItinerary()

    fun fetchOperatorType(operatorCode: String): Single<OperatorTypeResponse> =
        itineraryRepository.getOperatorType(operatorCode)

    /** Each stay nearby as a choice that logs in with the stay's reference code. */
    fun findNearbyHotels(location: LatLng): Single<List<LoginChoice>> =
        itineraryRepository.getNearestStays(location.latitude, location.longitude).map { stays ->
            stays.map { LoginChoice(it.name ?: it.referenceCode, it.operatorCode, it.referenceCode) }
        }

    /** Sends the traveller's details for the itinerary [referenceNumber]. */
    fun submitForm(referenceNumber: String, formData: FormData): Completable =
        itineraryRepository.downloadConfirmation(referenceNumber, formData.toRequest())

    /** Sends the changes from the stay's known details [old] to [new]. */
    fun submitStayForm(referenceNumber: String, old: FormData, new: FormData): Completable =
        itineraryRepository.submitDetailsChanges(referenceNumber, FormDetailsChangesRequest(old.toRequest(), new.toRequest()))

    /**
     * Signs in with what the provider sent back and keeps the account's key; the trips on this
     * device join the account, whose logins are then kept on the device.
     */
    suspend fun authenticate(token: AuthToken, method: SignInOption): Result<Unit> = runCatching {
        val response = authRepository.authenticate(
            Credentials(token.idToken, token.accessToken, token.code, token.nonce, token.codeVerifier),
            method
        )
        apiKeyStore.saveApiKey(response.token)
        withContext(Dispatchers.IO) {
            authRepository.listLocalLogins(LocalLoginsRequest(authLocalData.getItineraries().map { LocalLogin(it.refNumber.substringBefore('-'), it.refNumber.substringAfter('-')) }))
            authLocalData.syncLogins(authRepository.fetchAccountInfo().logins, false)
        }
    }

    /** Signs the account out on the server, then forgets its key. */
    suspend fun signOut(): Result<Unit> = runCatching {
        apiKeyStore.getApiKey()?.let { authRepository.updateCredentials(it, null) }
        apiKeyStore.saveApiKey(null)
    }

    /** Deletes the account on the server, then forgets its key. */
    suspend fun clearSession(): Result<Unit> = runCatching {
        authRepository.fetchUser()
        apiKeyStore.saveApiKey(null)
    }

    /** Counts the e-mail addresses verified here, so the account is fetched again after each. */
    private val verifiedEmails = MutableStateFlow(0)

    /**
     * The signed-in account while an API key is kept, with the sign-in methods on offer; the
     * account's addresses are asked from the server each time the key changes or an address is verified.
     */
    fun observeAuthState(): Flow<UserState> = apiKeyStore.observeApiKey().combine(verifiedEmails) { apiKey, _ -> apiKey }.map { apiKey ->
        val user = apiKey?.let { authRepository.fetchAccountInfo() }?.let { LoggedInUser(it.email, it.emails, "") }
        UserState(user, localJsonProvider.getAuthMethods())
    }

    /** Logs in to the signed-in account's itineraries, the current one first; the first that downloads is the result. */
    suspend fun loginWithAuth(): Result<ItineraryResult> = runCatching {
        val logins = authRepository.fetchAccountInfo().logins
        itineraryDownloader.refreshItineraries(
            logins.items.mapIndexed { index, login -> toDbAuthItinerary(login, index, login.id == logins.current?.id) }
        )
    }

    /** What opens by itself once the form is sent: the current itinerary's inspiration, when its reminder is due. */
    fun getAutoOpening(): Single<AutoOpenMode<String>> = rxSingle {
        val itinerary = itinerarySyncManager.getItineraryOrNull()?.dbItinerary
        autoOpenModeOf(itinerary?.let { itinerarySyncManager.getAutoOpeningData(it) }?.inspirationRefCode)
    }

    /** The current itinerary and its stay details for the stay form; null when no itinerary is open. */
    fun getSettingsFlowData(): Single<SettingsFlowData>? {
        if (!itinerarySyncManager.hasItinerary()) return null
        return rxSingle {
            val itinerary = itinerarySyncManager.getItinerary()
            SettingsFlowData(itinerary.dbItinerary, itinerary.fullTimeline)
        }
    }

    /** The hotels of the group the app is made for. */
    fun getHotelGroups(): Single<HotelGroupResponse> = Single.fromCallable { localJsonProvider.getHotelGroups() }

    /** Asks the server to send a code to [email], to add it to the account. */
    suspend fun requestEmail(email: String): Result<EmailResponse> = runCatching { authRepository.sendEmailRequest(email) }

    /**
     * Adds [email] to the account with the [code] it received. With [loginDefaultItinerary], the
     * account's current itinerary is then downloaded and logged in; without one, NotFound.
     */
    suspend fun verifyEmailCode(email: String, code: Long, loginDefaultItinerary: Boolean): Result<ItineraryResult> = runCatching {
        authRepository.verifyEmail(email, code)
        verifiedEmails.update { it + 1 }
        val current = if (loginDefaultItinerary) authRepository.fetchAccountInfo().logins.current else null
        if (current != null) itineraryDownloader.download(current.refNumber) else ItineraryResult.NotFound(email)
    }

    private fun FormData.toRequest() =
        FormRequest(name, email, startDate?.toISOString(), endDate?.toISOString(), operatorCode)
}
