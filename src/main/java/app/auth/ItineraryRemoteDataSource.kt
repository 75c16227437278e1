package app.auth

import app.db.Itinerary
import app.network.api.ItineraryApi
import app.network.request.PendingCompletion
import app.network.request.PendingRequest
import app.network.result.NetworkResult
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
    suspend fun fetchItinerary(referenceNumber: String): Itinerary {
        val result = galsatiaApi.downloadFile(referenceNumber)
        return if (result.isSuccessful()) {
            // A successful status with no body is still a failure and reports the success code.
            result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        } else {
            val message = result.message()
            val code = result.code()
            // Message and code are read before close() so the thrown exception still carries them
            // after the response is released.
            result.close()
            throw GalsatiaApiException(message, code, null)
        }
    }

    suspend fun fetchItineraryDetails(referenceNumber: String, includeBlacklist: Boolean, version: Long?): Itinerary {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber"
        )
        // No status check happens here, so any failure comes from the API call itself.
        return galsatiaApi.getFlights(url, includeBlacklist, version)
    }

    suspend fun fetchItineraryInfo(referenceNumber: String): Itinerary {
        // The reference number is passed on as is, without building a URL
        val result = galsatiaApi.getIcons(referenceNumber)
        return if (result.isSuccessful()) {
            result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        } else {
            val message = result.message()
            val code = result.code()
            result.close()
            throw GalsatiaApiException(message, code, null)
        }
    }

    suspend fun fetchItineraryState(referenceNumber: String, includeBlacklist: Boolean): Itinerary {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber"
        )
        return galsatiaApi.getItinerarySections(url, includeBlacklist)
    }

    suspend fun updateItinerary(referenceNumber: String, lastModified: String, includeBlacklist: Boolean, version: Long?): Itinerary {
        // Gives callers either an Itinerary or an exception. Callers that need to inspect the
        // status themselves use updateItineraryRaw.
        val result = updateItineraryRaw(referenceNumber, lastModified, includeBlacklist, version)
        return if (result.isSuccessful()) {
            result.body() ?: throw GalsatiaApiException("Null response body", result.code())
        } else {
            val message = result.message()
            val code = result.code()
            result.close()
            throw GalsatiaApiException(message, code, null)
        }
    }

    /**
     * Returns the result without checking its status. updateItinerary shows the expected handling:
     * take the body on success, otherwise close and throw.
     */
    suspend fun updateItineraryRaw(referenceNumber: String, lastModified: String, includeBlacklist: Boolean, version: Long?): NetworkResult<Itinerary> {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber"
        )
        return galsatiaApi.getItinerary(url, lastModified, includeBlacklist, version)
    }

    fun registerDevice(deviceToken: String, referenceNumber: String, body: BaseGalsatiaIdBody?): PendingRequest {
        // The path is keyed by the device token, while the reference number scopes the URL and is
        // also passed alongside the optional body.
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "devices/$deviceToken"
        )
        return galsatiaApi.deleteItinerary(url, referenceNumber, body)
    }

    fun setDoNotDisturbTime(referenceNumber: String, body: DNDRequestBody): PendingCompletion {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/do_not_disturb_time"
        )
        return galsatiaApi.postDnd(url, body)
    }

    fun cancelDoNotDisturb(referenceNumber: String, body: DNDCancelRequestBody): PendingCompletion {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/do_not_disturb_cancellation"
        )
        return galsatiaApi.cancelDnd(url, body)
    }

    /**
     * format may be null and is passed on unchanged.
     */
    fun getJournalEntry(referenceNumber: String, uuid: String, format: String?): PendingRequest {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/journal/$uuid"
        )
        return galsatiaApi.removeFullName(url, format)
    }

    /**
     * A null version is passed on as is; the path holds no entry id, unlike getJournalEntry.
     */
    fun saveJournal(referenceNumber: String, version: Long?, journalToSendBody: JournalRequestBody): PendingRequest {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/journal"
        )
        return galsatiaApi.postJournal(url, version, journalToSendBody)
    }

    fun saveClients(referenceNumber: String, version: Long?, clientHolder: ClientHolder): PendingCompletion {
        val url = uriParser.buildReferenceUrl(
            referenceNumber = referenceNumber,
            path = "itineraries/$referenceNumber/clients"
        )
        return galsatiaApi.updateClient(url, version, clientHolder)
    }
}
