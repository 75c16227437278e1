/*
 * Turns a reference number into a reference-scoped URL through uriParser and passes it, with any
 * body or query values, to galsatiaApi. Three methods unwrap a Retrofit Response themselves. A
 * success with a body returns that body. A success without a body, or a failure, throws
 * GalsatiaApiException carrying the HTTP code. The other calls return galsatiaApi's result
 * directly, either as suspend results or as RxJava Single and Completable values that send nothing
 * until subscribed. The class keeps no state of its own, so calls may be made in any order.
 */
package app.auth

import app.network.api.ItineraryApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.IconsResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalResponse
import galsatia.pgs.com.galsatia.components.network.model.ClientHolder
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

/**
 * Builds reference-scoped URLs through uriParser and forwards them to galsatiaApi. Methods returning
 * Itinerary throw GalsatiaApiException on a non-success status or an empty body.
 */
class ItineraryRemoteDataSource(
    private val galsatiaApi: ItineraryApi,
    private val uriParser: ApiUrlBuilder
) {
    /**
     * Takes a full URL, so no reference URL is built here. On success the caller owns the returned
     * ResponseBody and must close it. For example, a 404 with reason Not Found throws
     * GalsatiaApiException with that message and code 404.
     */
    suspend fun downloadFile(url: String): ResponseBody {
        val result = galsatiaApi.downloadFile(url)
        return if (result.isSuccessful()) {
            result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        } else {
            val message = result.message()
            val code = result.code()
            // Message and code are read first, then the unread error body is closed so its
            // resources are released before the exception leaves.
            result.errorBody()?.close()
            throw GalsatiaApiException(message, code, null)
        }
    }

    /**
     * Both nested and clientId go straight to galsatiaApi. The result is returned with no status
     * check here, unlike downloadFile and fetchIcons.
     */
    suspend fun fetchFlights(referenceNumber: String, nested: Boolean, clientId: Long?): ItineraryResponse {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber"
        )
        return galsatiaApi.getFlights(url, nested, clientId)
    }

    suspend fun fetchIcons(ifModifiedSince: String): IconsResponse {
        // The date is passed on as is, without building a URL
        val result = galsatiaApi.getIcons(ifModifiedSince)
        return if (result.isSuccessful()) {
            result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        } else {
            val message = result.message()
            val code = result.code()
            result.errorBody()?.close()
            throw GalsatiaApiException(message, code, null)
        }
    }

    suspend fun fetchJournal(referenceNumber: String, nested: Boolean): ItineraryResponse {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber"
        )
        return galsatiaApi.getJournal(url, nested)
    }

    /**
     * Delegates to updateItineraryRaw and then applies the same body, empty-body and failure
     * handling as downloadFile.
     */
    suspend fun updateItinerary(referenceNumber: String, lastModified: String, includeBlacklist: Boolean, version: Long?): ItineraryResponse {
        val result = updateItineraryRaw(referenceNumber, lastModified, includeBlacklist, version)
        return if (result.isSuccessful()) {
            result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        } else {
            val message = result.message()
            val code = result.code()
            result.errorBody()?.close()
            throw GalsatiaApiException(message, code, null)
        }
    }

    /**
     * Returns the whole Response so a caller can read the status code and headers itself instead
     * of getting an exception. For reference ABC1 the path is itineraries/ABC1.
     */
    suspend fun updateItineraryRaw(referenceNumber: String, lastModified: String, includeBlacklist: Boolean, version: Long?): Response<ItineraryResponse> {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber"
        )
        return galsatiaApi.getItinerary(url, lastModified, includeBlacklist, version)
    }

    /**
     * The path is built from the device token inside the reference scope. The reference number and
     * the optional body are then passed to galsatiaApi.deleteItinerary.
     */
    fun registerDevice(deviceToken: String, referenceNumber: String, body: BaseGalsatiaIdBody?): Single<Response<Unit>> {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "devices/$deviceToken"
        )
        return galsatiaApi.deleteItinerary(url, referenceNumber, body)
    }

    /**
     * The two do-not-disturb calls differ only in path suffix and body type. Nothing is sent until
     * the returned Completable is subscribed.
     */
    fun setDoNotDisturbTime(referenceNumber: String, body: DNDRequestBody): Completable {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/do_not_disturb_time"
        )
        return galsatiaApi.postDnd(url, body)
    }

    fun cancelDoNotDisturb(referenceNumber: String, body: DNDCancelRequestBody): Completable {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/do_not_disturb_cancellation"
        )
        return galsatiaApi.cancelDnd(url, body)
    }

    /**
     * For reference ABC1 and uuid u1 the path is itineraries/ABC1/journal/u1. The format may be
     * null and is passed on unchanged.
     */
    fun getJournalEntry(referenceNumber: String, uuid: String, format: String?): Single<ResponseBody> {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/journal/$uuid"
        )
        return galsatiaApi.removeFullName(url, format)
    }

    /**
     * The version may be null and is forwarded as it is, together with the body. saveClients below
     * follows the same pattern with the clients path.
     */
    fun saveJournal(referenceNumber: String, version: Long?, journalToSendBody: JournalRequestBody): Single<PostJournalResponse> {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/journal"
        )
        return galsatiaApi.postJournal(url, version, journalToSendBody)
    }

    fun saveClients(referenceNumber: String, version: Long?, clientHolder: ClientHolder): Completable {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/clients"
        )
        return galsatiaApi.updateClient(url, version, clientHolder)
    }
}
