/*
 * Wraps AttachmentApi calls for itineraries, building each URL through ApiUrlBuilder. Booking and
 * reference numbers pick the host from their text before the first hyphen; getOperatorType uses
 * the operator code directly. The suspending fetch unwraps the Response by hand. The Single calls
 * hand it to a mapper that turns non-2xx or empty bodies into GalsatiaApiException. The
 * Completable calls pass the API result through unchanged.
 */
package app.auth

import app.network.api.AttachmentApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.network.retrofit.toErrorResponse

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
            throw GalsatiaApiException(response.message(), response.code(), response.errorBody().toErrorResponse())
    }

    /**
     * The booking code sets both the host and the "itineraries/<code>/size" path.
     */
    private suspend fun getItinerarySize(bookingCode: String) =
        loginApi.getAttachmentsSize(
            uriParser.buildReferenceUrl(bookingCode, path = "itineraries/$bookingCode/size")
        )

    fun getNearestStays(latitude: Double, longitude: Double): Single<List<NearestStayResponse>> =
        loginApi.getNearestStays(latitude, longitude)
            .flatMap(NearestStayMapper())

    fun getOperatorType(operatorCode: String): Single<OperatorTypeResponse> =
        loginApi.getOperatorType(uriParser.buildApiUrl(operatorCode, path = "itineraries/operator_type/$operatorCode"))
            .flatMap(OperatorTypeMapper())

    fun submitDetailsChanges(referenceNumber: String, detailsRequest: FormDetailsChangesRequest): Completable =
        loginApi.updateFormDetails(uriParser.buildReferenceUrl(referenceNumber, path = "itineraries/$referenceNumber/new_details"), detailsRequest)

    fun downloadConfirmation(referenceNumber: String, formRequest: FormRequest): Completable =
            loginApi.postForm(uriParser.buildReferenceUrl(referenceNumber, path = "itineraries/$referenceNumber/download_confirmation"), formRequest)
}
