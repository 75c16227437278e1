/*
 * Sends an itinerary to an email address on the host picked by the booking code's text before its
 * first hyphen. Like fetchItineraryDetails, it returns the body on 2xx and throws
 * GalsatiaApiException on a null body or a non-2xx response.
 */
package app.auth

import app.network.api.ItineraryShareApi
import galsatia.pgs.com.galsatia.components.network.model.itinerary.ShareItineraryRequest
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.network.retrofit.toErrorResponse

class ItineraryShareRepository(
    private val api: ItineraryShareApi,
    private val uriParser: ApiUrlBuilder
) {

    suspend fun shareItinerary(bookingCode: String, email: String) =
        api.shareItinerary(
            uriParser.buildReferenceUrl(bookingCode, "app/", "itineraries/$bookingCode/share"),
            ShareItineraryRequest(email)
        ).let { response ->
            if (response.isSuccessful) {
                response.body() ?: throw GalsatiaApiException("Null response body", response.code())
            } else {
                throw GalsatiaApiException(response.message(), response.code(), response.errorBody().toErrorResponse())
            }
        }
}
