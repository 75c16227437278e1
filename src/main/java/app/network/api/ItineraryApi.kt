/*
 * Retrofit service for itinerary data: whole itineraries, single sections, icons and file
 * downloads. It also sends client, DND, journal and deletion requests. The section fetches reuse
 * an itinerary URL and narrow the answer with the sections query. The reads suspend, while every
 * update, deletion and post returns an RxJava type, which sends nothing until subscribed.
 */
package app.network.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.*
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import galsatia.pgs.com.galsatia.components.network.model.ClientHolder
import galsatia.pgs.com.galsatia.components.network.model.IconsResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalResponse

interface ItineraryApi {

    /**
     * Returns the body directly, so a non-2xx answer throws HttpException instead of yielding a
     * status. A null clientId leaves out traveller_id.
     */
    @GET
    suspend fun getFlights(
        @Url url: String,
        @Query("nested") nested: Boolean,
        @Query("traveller_id") clientId: Long? = null,
        @Query("sections") sections: String = "flights"
    ): ItineraryResponse

    /**
     * Same pattern as getFlights, but it asks only for the journal section and sends no traveller
     * id.
     */
    @GET
    suspend fun getJournal(
        @Url url: String,
        @Query("nested") nested: Boolean,
        @Query("sections") section: String = "journal"
    ): ItineraryResponse

    @GET
    suspend fun getItinerary(
        @Url url: String,
        @Query("phase") phase: String,
        @Query("nested") nested: Boolean,
        @Query("traveller_id") clientId: Long?
    ): Response<ItineraryResponse>

    /**
     * The version query is fixed in the path. A null date leaves out If-Modified-Since, while a
     * date lets the server answer 304, which the Response exposes without an exception.
     */
    @GET("icons?version=android")
    suspend fun getIcons(
        @Header("If-Modified-Since") date: String?
    ): Response<IconsResponse>

    @Streaming
    @GET()
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>

    @PUT
    fun updateClient(
        @Url url: String,
        @Query("traveller_id") clientId: Long?,
        @Body clientHolder: ClientHolder?
    ): Completable

    @HTTP(hasBody = true, method = "DELETE")
    fun deleteItinerary(
        @Url url: String,
        @Query("referenceNumber") referenceNumber: String,
        @Body baseGalsatiaId: BaseGalsatiaIdBody?
    ): Single<Response<Unit>>

    @POST
    fun postDnd(
        @Url url: String,
        @Body body: DNDRequestBody
    ): Completable

    @POST
    fun cancelDnd(
        @Url url: String,
        @Body body: DNDCancelRequestBody
    ): Completable

    @POST
    fun postJournal(
        @Url url: String,
        @Query("traveller_id") clientId: Long?,
        @Body journalToSendBody: JournalRequestBody
    ): Single<PostJournalResponse>

    /**
     * A null fullName leaves out the fullname query parameter.
     */
    @DELETE
    fun removeFullName(
        @Url url: String,
        @Query("fullname") fullName: String?
    ): Single<ResponseBody>
}
