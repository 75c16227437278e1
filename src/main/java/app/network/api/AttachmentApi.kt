/*
 * Retrofit service for attachment, operator, form and nearby-stay calls. Most methods take a full
 * @Url, so the caller picks the target, while getNearestStays builds a relative path from
 * coordinates. Return styles are mixed: one method suspends, and the others return RxJava types
 * that send nothing until subscribed.
 */
package app.network.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse

interface AttachmentApi {

    /**
     * Sends device=android unless the caller overrides it. The raw Response lets the caller check
     * the status before reading the list.
     */
    @GET
    suspend fun getAttachmentsSize(
        @Url url: String,
        @Query("device") deviceInfo: String = "android"
    ): Response<List<ItineraryAttachmentReport>>

    @GET
    fun getOperatorType(
        @Url url: String
    ): Single<Response<OperatorTypeResponse>>

    /**
     * The body may be null, and the Completable reports only success or error, with no response
     * content.
     */
    @POST
    fun updateFormDetails(
        @Url url: String,
        @Body detailsRequest: FormDetailsChangesRequest?
    ): Completable

    /**
     * The doubles are formatted into the path, so 52.1 and 21.0 give nearest_stays/52.1/21.0. That
     * path is resolved against the Retrofit base URL.
     */
    @GET("nearest_stays/{latitude}/{longitude}")
    fun getNearestStays(
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double
    ): Single<Response<List<NearestStayResponse>>>

    @POST
    fun postForm(
        @Url url: String,
        @Body formRequest: FormRequest
    ): Completable
}
