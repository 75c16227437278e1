package app.network.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import rk.b_2
import rk.u_2
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse

interface AttachmentApi {

    /**
     * Sends device=android unless a caller passes another value.
     */
    @GET
    suspend fun getAttachmentsSize(
        @Url url: String,
        @Query("device") deviceInfo: String = "android"
    ): Response<List<ItineraryAttachmentReport>>

    @GET
    fun getOperatorType(
        @Url url: String
    ): u_2<Response<OperatorTypeResponse>>

    @POST
    fun updateFormDetails(
        @Url url: String,
        @Body detailsRequest: FormDetailsChangesRequest?
    ): b_2

    /**
     * Coordinates go into the path in their toString form, e.g. nearest_stays/51.5/-0.12.
     */
    @GET("nearest_stays/{latitude}/{longitude}")
    fun getNearestStays(
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double
    ): u_2<Response<List<NearestStayResponse>>>

    @POST
    fun postForm(
        @Url url: String,
        @Body formRequest: FormRequest
    ): b_2
}
