/*
 * Turns AuthApi calls into plain suspend results. Each method builds its request model from its
 * arguments and calls one endpoint. A 2xx status returns the body, or just returns, and any other
 * status throws through the private helpers at the bottom. Methods that return a body also throw
 * when a successful response has no body. Only sendEmailRequest parses the error body into a
 * GalsatiaApiErrorResponse, and only authenticateWithProvider hands back the raw Response
 * unchecked. The class keeps no state between calls.
 */
package app.auth

import app.network.api.AuthApi
import credentials.Credentials
import retrofit2.Response
import retrofit2.Retrofit
import galsatia.pgs.com.galsatia.components.network.model.AuthRequest
import galsatia.pgs.com.galsatia.components.network.model.AuthResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailResponse
import galsatia.pgs.com.galsatia.components.network.model.EwaProfileData
import app.sync2.ItineraryStorageRequest
import galsatia.pgs.com.galsatia.components.network.model.EmailRequest
import galsatia.pgs.com.galsatia.components.network.model.EmailVerificationRequest
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.model.GalsatiaApiErrorResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.repository.login.auth.CannotRemoveUserException
import galsatia.pgs.com.galsatia.features.login.SignInOption
import java.net.HttpURLConnection

/**
 * Wraps AuthApi calls: a successful response returns its body, and anything else throws
 * GalsatiaApiException carrying the HTTP message and status code. The Retrofit instance is used only
 * to parse error bodies.
 */
class AuthRepository(
    private val authApi: AuthApi,
    private val retrofit: Retrofit
) {

    suspend fun sendEmailRequest(email: String): EmailResponse {
        val result = authApi.requestEmailAdd(EmailRequest(email))

        if (result.isSuccessful) {
            // A successful status with an empty body is still a failure, and it keeps the real
            // status code (for example 200 or 204).
            return result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        }

        val errorBody = result.errorBody()
        // With no error body the exception carries a null errorResponse. Otherwise the body is
        // decoded with the Retrofit instance's registered converter for GalsatiaApiErrorResponse.
        val errorResponse = errorBody?.let {
            retrofit.responseBodyConverter<GalsatiaApiErrorResponse>(
                GalsatiaApiErrorResponse::class.java,
                emptyArray()
            )?.convert(it)
        }

        throw GalsatiaApiException(result.message(), result.code(), errorResponse)
    }

    suspend fun verifyEmail(email: String, code: Long) {
        val result = authApi.verifyEmailAdd(EmailVerificationRequest(email, code))
        if (result.isSuccessful) {
            return
        }
        // Unlike sendEmailRequest, the error body is not read, so callers only get the message and
        // status code.
        throw GalsatiaApiException(result.message(), result.code(), null)
    }

    suspend fun updateCredentials(apiKey: String, deviceId: String?) {
        val result = authApi.logout(apiKey, deviceId)
        if (result.isSuccessful) {
            return
        }
        throwApiFailure(result)
    }

    /**
     * The AuthRequest field method is the sign-in option's name, and clientId comes from the
     * option. The token, code, verifier and nonce fields are copied from credentials.
     */
    suspend fun authenticate(credentials: Credentials, signInOption: SignInOption): AuthResponse {
        val result = authApi.login(
            AuthRequest(
                method = signInOption.name,
                clientId = signInOption.clientId,
                idToken = credentials.idToken,
                accessToken = credentials.accessToken,
                codeVerifier = credentials.codeVerifier,
                code = credentials.authCode,
                redirectUri = if (signInOption is SignInOption.Other) {
                    // Only SignInOption.Other supplies a redirect URI. Every other option sends
                    // null.
                    signInOption.redirectUri
                } else null,
                nonce = credentials.nonce
            )
        )
        if (result.isSuccessful) {
            return result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        }
        // throwApiFailure returns Nothing, so the function can end here without a return value.
        throwApiFailure(result)
    }

    /***
     * Throws [CannotRemoveUserException] when the server answers with 403.
     */
    suspend fun fetchUser() {
        val result = authApi.deleteUser()
        if (result.isSuccessful) {
            return
        }
        // Must run before throwApiFailure. A 403 becomes CannotRemoveUserException, and any other
        // failure falls through to the generic exception.
        throwIfForbidden(result)
        throwApiFailure(result)
    }

    suspend fun fetchAccountInfo(): AuthUserResponse {
        val result = authApi.getProfile()
        if (result.isSuccessful) {
            return result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        }
        throwApiFailure(result)
    }

    suspend fun authenticateWithProvider(accountId: String, key: String, storage: ItineraryStorageRequest): Response<Unit> {
        // No status check here, so the caller must inspect isSuccessful and the code itself.
        return authApi.updateItineraryStorage(accountId, key, storage)
    }

    suspend fun fetchLoginsForAccount(accountId: String, storageKey: String?): Map<String, Map<String, EwaProfileData>> {
        // With a key, only that storage entry is fetched and wrapped as a one-entry map. For
        // example, key "a" yields mapOf("a" to body). Without a key, the full list keyed by the
        // server is returned.
        if (storageKey != null) {
            val result = authApi.getItineraryStorage(accountId, storageKey)
            if (result.isSuccessful) {
                return mapOf(storageKey to (result.body()
                    ?: throw GalsatiaApiException("Null response body", result.code())))
            }
            // Returns Nothing, so a failed keyed fetch never falls through to the list request
            // below.
            throwApiFailureFromResponse(result)
        }

        val result = authApi.getStorageList(accountId)
        if (result.isSuccessful) {
            return result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        }
        throwApiFailureFromResponse(result)
    }

    suspend fun registerLocalLogin(operatorCode: String, referenceCode: String) {
        val result = authApi.deleteLocalLogin(LocalLogin(operatorCode, referenceCode))
        if (result.isSuccessful) {
            return
        }
        throwApiFailure(result)
    }

    suspend fun listLocalLogins(request: LocalLoginsRequest) {
        val result = authApi.saveLocalLogins(request)
        if (result.isSuccessful) {
            return
        }
        throwApiFailure(result)
    }

    suspend fun requestEmailVerification(email: String) {
        val result = authApi.deleteEmail(EmailRequest(email))
        if (result.isSuccessful) {
            return
        }
        throwApiFailure(result)
    }

    private fun throwIfForbidden(result: Response<*>) {
        if (result.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            throw CannotRemoveUserException()
        }
    }

    /**
     * Declared Nothing so callers can use it as a function's last statement in place of a return
     * value.
     */
    private fun throwApiFailure(result: Response<*>): Nothing {
        throw GalsatiaApiException(result.message(), result.code(), null)
    }

    private fun throwApiFailureFromResponse(result: Response<*>): Nothing {
        // Same as throwApiFailure, except the third constructor argument is left to its default
        // instead of passing null.
        throw GalsatiaApiException(result.message(), result.code())
    }
}
