/*
 * Coordinates sign-in, sign-out and account changes by calling AuthNetwork and then copying the
 * server's user into AuthLocalData through the shared syncUser step. Most suspend entry points
 * switch to ioDispatcher, and each either rethrows failures or wraps them in a Result. login,
 * linkAccount, unlinkEmail, addEmail and refreshItineraries all end with syncUser, which needs a
 * saved session, so they only succeed after a session exists. The refresh entry points, including
 * an RxJava Completable bridge, quietly do nothing while logged out.
 */
package auth.repository

import cleaner.AppDataCleaner
import app.db.Itinerary
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx3.rxCompletable
import kotlinx.coroutines.withContext
import logging.Logger as GalsatiaLogger
import remote.AuthNetwork
import time.toApiString
import userdata.endDateTime
import userdata.startDateTime
import userdata.toUserData
import galsatia.pgs.com.galsatia.components.network.model.EmailResponse
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginRequest
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.model.UserDataResponse
import galsatia.pgs.com.galsatia.components.repository.login.auth.NotAuthenticatedException
import galsatia.pgs.com.galsatia.features.login.AuthProvider
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.utils.TimeMath

class AuthRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val authNetwork: AuthNetwork,
    private val authLocalData: AuthLocalData,
    private val appDataCleaner: AppDataCleaner,
    private val galsatiaLogger: GalsatiaLogger,
    private val firebaseManager: FirebaseManager,
) {

    /**
     * Network failures come back as a failed Result instead of being thrown.
     */
    suspend fun checkEmail(email: String): Result<EmailResponse> = withContext(ioDispatcher) {
        runCatching { authNetwork.checkEmail(email) }
    }

    /**
     * Logs in, uploads locally stored itineraries and syncs the user. Local auth data is cleared
     * if any step fails.
     */
    suspend fun login(credentials: AuthCredentials, provider: AuthProvider): List<Itinerary> =
        withContext(ioDispatcher) {
            try {
                val response = authNetwork.login(credentials, provider)
                // The session must be saved before syncUser runs, because syncUser throws
                // NotAuthenticatedException unless authLocalData reports a login.
                authLocalData.saveSession(response.user.email, response.token, provider)
                val localItineraries = authLocalData.getLocalItineraries()
                // Itineraries stored on the device are uploaded only when there are some, and
                // before syncUser, so the user fetch comes after the upload.
                if (localItineraries.isNotEmpty()) {
                    authNetwork.syncLocalLogins(buildLocalLoginsRequest(localItineraries))
                }
                val itineraries = syncUser()
                logAuthSuccess(provider, itineraries)
                itineraries
            } catch (e: Exception) {
                authLocalData.clear()
                // The original exception reaches the caller unchanged once the local data is
                // cleared.
                throw e
            }
        }

    /**
     * The network logout runs first; if it throws, clearAppData is skipped and the error is
     * returned in the Result.
     */
    suspend fun logout(): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            authNetwork.logout()
            appDataCleaner.clearAppData(false)
        }
    }

    fun isLoggedIn(): Boolean = authLocalData.isLoggedIn()

    /**
     * Only the upstream of the auth-state flow runs on ioDispatcher; collectors keep their own
     * context.
     */
    fun observeAuthState() = authLocalData.authState().flowOn(ioDispatcher)

    /**
     * Runs in the caller's context and lets exceptions propagate, unlike the Result-returning
     * methods.
     */
    suspend fun submitPassword(email: String, password: String) {
        authNetwork.submitPassword(email, password)
    }

    private suspend fun buildLocalLoginsRequest(itineraries: List<Itinerary>): LocalLoginsRequest {
        val requests = itineraries.map { itinerary ->
            val passcode = authLocalData.resolvePasscode(itinerary.id, itinerary.passcode)
            // userData stays null when nothing is stored for the itinerary; start and end are
            // converted in the itinerary's time zone, and each becomes null if absent.
            val userData = authLocalData.getUserData(itinerary.id)?.toUserData()?.let { data ->
                UserDataResponse(
                    data.startDateTime(TimeMath.timeZoneId(itinerary))?.toApiString(),
                    data.endDateTime(TimeMath.timeZoneId(itinerary))?.toApiString(),
                    data.label,
                    data.notes,
                )
            }
            LocalLoginRequest(itinerary.operatorCode, itinerary.reference, passcode, userData)
        }
        return LocalLoginsRequest(requests)
    }

    private suspend fun syncUser(refresh: Boolean = false): List<Itinerary> {
        if (!authLocalData.isLoggedIn()) {
            throw NotAuthenticatedException()
        }
        val user = authNetwork.getUser()
        // The saved itineraries returned by saveItineraries are the result; refresh is passed
        // through, and a null logins.items is stored as an empty list.
        val itineraries = authLocalData.saveItineraries(user.logins, refresh)
        authLocalData.saveUser(user)
        authLocalData.saveLogins(user.logins.items ?: emptyList())
        return itineraries
    }

    suspend fun refreshIfLoggedIn(refresh: Boolean) {
        // Only NotAuthenticatedException is swallowed; network and storage errors still propagate.
        try {
            syncUser(refresh)
        } catch (e: NotAuthenticatedException) {
            // Nothing to refresh while logged out.
        }
    }

    /**
     * Exceptions from the refresh surface as the Completable's error signal; being logged out
     * completes normally.
     */
    fun refreshCompletable(): Completable = rxCompletable(ioDispatcher) {
        refreshIfLoggedIn(false)
    }

    suspend fun refreshItineraries(): List<Itinerary> = withContext(ioDispatcher) {
        syncUser()
    }

    suspend fun linkAccount(email: String, password: String): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            authNetwork.linkAccount(email, password)
            syncUser()
        }
    }

    /**
     * Unlinks the e-mail and refreshes the user even when unlinking failed; the unlink error
     * takes precedence in the returned result.
     */
    suspend fun unlinkEmail(email: String): Result<Unit> = withContext(ioDispatcher) {
        val result = runCatching { authNetwork.unlinkEmail(email) }
        result.exceptionOrNull()?.let { galsatiaLogger.logError(it) }
        val error = result.exceptionOrNull()
        // Traced cases: unlink fails with A and the sync succeeds gives failure(A); unlink
        // succeeds and the sync fails with B gives failure(B); if both fail the result is
        // failure(A), and both errors are logged.
        try {
            syncUser()
            if (error != null) Result.failure(error) else Result.success(Unit)
        } catch (e: Throwable) {
            galsatiaLogger.logError(e)
            Result.failure(error ?: e)
        }
    }

    /**
     * Event parameters are strings, so three itineraries are sent as "3".
     */
    private fun logAuthSuccess(provider: AuthProvider, itineraries: List<Itinerary>) {
        firebaseManager.logEvent(
            FirebaseManager.Event.AUTH_SUCCESS,
            FirebaseManager.Param.AUTH_PROVIDER to provider.name,
            FirebaseManager.Param.ITINERARIES_COUNT to itineraries.size.toString(),
        )
    }

    suspend fun addEmail(email: String, itineraryId: Long): List<Itinerary> = withContext(ioDispatcher) {
        authNetwork.addEmail(email, itineraryId)
        // The event is logged only after addEmail succeeds; a later syncUser failure still
        // propagates after it has been logged.
        firebaseManager.logEvent(FirebaseManager.Event.AUTH_ADD_EMAIL)
        syncUser()
    }
}
