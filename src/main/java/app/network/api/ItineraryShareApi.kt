/*
 * One suspending POST shares an itinerary to a caller-supplied URL. The Response wrapper gives the
 * HTTP status together with the StatusResponse body.
 */
package app.network.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import galsatia.pgs.com.galsatia.components.network.model.itinerary.ShareItineraryRequest
import galsatia.pgs.com.galsatia.components.network.model.itinerary.StatusResponse

interface ItineraryShareApi {

    @POST
    suspend fun shareItinerary(
       @Url url: String,
       @Body requestBody: ShareItineraryRequest
    ): Response<StatusResponse>

}
