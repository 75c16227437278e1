/*
 * Retrofit endpoint that posts an offline map body to map/ and emits one response.
 */
package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface OfflineMapRequest {

    @POST("map/")
    fun requestOfflineMap(@Body body: OfflineMapBody): Observable<OfflineMapResponse>
}
