/*
 * Retrofit service for account actions: email add, verify and delete, login, logout, saved login
 * lists, user deletion and profile. It also reads and writes per-itinerary storage, keyed by
 * reference code and scope id. Every method suspends and returns a Response, so a non-2xx answer
 * arrives as a status to check rather than as an exception.
 */
package app.network.api

import app.sync2.ItineraryStorageRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import galsatia.pgs.com.galsatia.components.network.model.AuthRequest
import galsatia.pgs.com.galsatia.components.network.model.AuthResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailRequest
import galsatia.pgs.com.galsatia.components.network.model.EmailResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailVerificationRequest
import galsatia.pgs.com.galsatia.components.network.model.EwaProfileData
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest

interface AuthApi {
    @POST("app/auth/email_add_request")
    suspend fun requestEmailAdd(@Body email: EmailRequest): Response<EmailResponse>

    @POST("app/auth/email_add_verify")
    suspend fun verifyEmailAdd(@Body verification: EmailVerificationRequest): Response<Unit>

    @HTTP(path = "app/auth/email", method = "DELETE", hasBody = true)
    suspend fun deleteEmail(@Body email: EmailRequest): Response<Unit>

    /**
     * Same DELETE-with-body form as deleteEmail. It carries a single LocalLogin, unlike
     * saveLocalLogins, which takes a LocalLoginsRequest.
     */
    @HTTP(path = "app/auth/login_list", method = "DELETE", hasBody = true)
    suspend fun deleteLocalLogin(@Body loginsRequest: LocalLogin): Response<Unit>

    @DELETE("app/auth/user")
    suspend fun deleteUser(): Response<Unit>

    @POST("app/auth/login")
    suspend fun login(@Body authRequest: AuthRequest): Response<AuthResponse>

    @POST("app/auth/login_list")
    suspend fun saveLocalLogins(@Body loginsRequest: LocalLoginsRequest): Response<Unit>

    @GET("app/auth/profile")
    suspend fun getProfile(): Response<AuthUserResponse>

    /**
     * The token and device id are passed in per call as headers. A null deviceId makes Retrofit
     * leave out the X-Device-Id header.
     */
    @POST("app/auth/logout")
    suspend fun logout(
        @Header("X-User-Access-Token") apiKey: String,
        @Header("X-Device-Id") deviceId: String?
    ): Response<Unit>

    /**
     * The leading slash makes this path absolute from the host root, so any path segment in the
     * base URL is dropped. The same holds for the two storage methods below.
     */
    @GET("/app/itineraries/{referenceCode}/storage/{scopeId}")
    suspend fun getItineraryStorage(
        @Path("referenceCode") referenceCode: String,
            @Path("scopeId") scopeId: String): Response<Map<String, EwaProfileData>>

    /**
     * Writes the storage for one reference code and scope id, using the same path that
     * getItineraryStorage reads.
     */
    @PUT("/app/itineraries/{referenceCode}/storage/{scopeId}")
    suspend fun updateItineraryStorage(
        @Path("referenceCode") referenceCode: String,
                                       @Path("scopeId") scopeId: String,
                                       @Body body: ItineraryStorageRequest): Response<Unit>

    /**
     * Returns a two-level map of EwaProfileData, one level deeper than getItineraryStorage, and
     * the trailing slash is kept as part of the requested path.
     */
    @GET("/app/itineraries/{referenceCode}/storage/")
    suspend fun getStorageList(@Path("referenceCode") referenceCode: String): Response<Map<String, Map<String, EwaProfileData>>>

}
