/*
 * One suspending POST sends DeviceData to a caller-supplied URL with a nested query flag, and only
 * the HTTP status comes back.
 */
package app.network.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData

interface DeviceApi {

    @POST
    suspend fun uploadDeviceData(
        @Url url: String,
        @Body deviceData: DeviceData,
        @Query("nested") nested: Boolean
    ): Response<Unit>
}
