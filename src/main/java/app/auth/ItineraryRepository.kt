package app.auth

import app.network.api.AttachmentApi
import rk.b_2
import rk.u_2
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class ItineraryRepository(
    private val loginApi: AttachmentApi,
    private val uriParser: ApiUrlBuilder
) {

    /**
     * Returns the body on a 2xx response. A null body or a non-2xx response throws
     * GalsatiaApiException with the HTTP code; non-2xx also carries the error body.
     */
    suspend fun fetchItineraryDetails(
        bookingCode: String
    ) = getItinerarySize(bookingCode).let { response ->
        if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else
            throw GalsatiaApiException(response.message(), response.code(), response.errorBody())
    }

    /**
     * The host uses the bookingCode prefix and the path keeps the full code: "abc-12" gives host
     * "abc.<base host>" and path ".../itineraries/abc-12/size".
     */
    private suspend fun getItinerarySize(bookingCode: String) =
        loginApi.getAttachments(
            uriParser.buildReferenceUrl(bookingCode, path = "itineraries/$bookingCode/size")
        )

    /**
     * No URL is built here; the coordinates go straight to the API call.
     */
    fun getNearestStays(latitude: Double, longitude: Double): u_2<List<NearestStayResponse>> =
        loginApi.getNearestStays(latitude, longitude)
            .m(NearestStayMapper())

    /**
     * buildApiUrl is used because operatorCode is already the host label and has no "-" suffix to
     * cut.
     */
    fun getOperatorType(operatorCode: String): u_2<OperatorTypeResponse> =
        loginApi.getOperatorType(uriParser.buildApiUrl(operatorCode, path = "itineraries/operator_type/$operatorCode"))
            .m(OperatorTypeMapper())

    fun submitDetailsChanges(referenceNumber: String, detailsRequest: FormDetailsChangesRequest): b_2 =
        loginApi.updateFormDetails(uriParser.buildReferenceUrl(referenceNumber, path = "itineraries/$referenceNumber/new_details"), detailsRequest)

    fun downloadConfirmation(referenceNumber: String, formRequest: FormRequest): b_2 =
            loginApi.postForm(uriParser.buildReferenceUrl(referenceNumber, path = "itineraries/$referenceNumber/download_confirmation"), formRequest)
}
