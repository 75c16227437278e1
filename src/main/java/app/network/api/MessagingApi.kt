/*
 * Retrofit service that posts and reads messages on one path built from operator code, reference
 * code, app id and notification id. Posting returns an RxJava Single and reading suspends. Both
 * calls must get the same four identifiers to reach the same message path.
 */
package app.network.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessagesResponse
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse

interface MessagingApi {

    /**
     * The loginId argument fills the notification_id path segment. The Single sends nothing until
     * it is subscribed.
     */
    @POST("v3/messages/{operator_code}/{reference_code}/{app_id}/{notification_id}")
    fun postMessage(
        @Path("operator_code") operatorCode: String,
        @Path("reference_code") referenceCode: String,
        @Path("app_id") appId: String,
        @Path("notification_id") loginId: String,
        @Body postMessage: PostMessageData
    ): Single<Response<PostMessageResponse>>

    /**
     * A null lastSyncTimestamp leaves out the since parameter entirely. A value is sent as a plain
     * number.
     */
    @GET("v3/messages/{operator_code}/{reference_code}/{app_id}/{notification_id}")
    suspend fun getMessages(
        @Path("operator_code") operatorCode: String,
        @Path("reference_code") referenceCode: String,
        @Path("app_id") appId: String,
        @Path("notification_id") loginId: String,
        @Query("since") lastSyncTimestamp: Long?
    ): Response<MessagesResponse>

}
