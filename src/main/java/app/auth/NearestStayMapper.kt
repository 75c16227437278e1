/*
 * Turns a Retrofit response for nearest stays into a Single for use in flatMap. A 2xx response
 * with a body gives the body, while a null body or a non-2xx response gives GalsatiaApiException
 * with the HTTP code.
 */
package app.auth

import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class NearestStayMapper : (Response<List<NearestStayResponse>>) -> SingleSource<List<NearestStayResponse>> {

    override fun invoke(it: Response<List<NearestStayResponse>>): SingleSource<List<NearestStayResponse>> =
        when {
            it.isSuccessful -> it.body()?.let { body -> Single.just(body) } ?: Single.error(GalsatiaApiException("Null response body", it.code()))
            else -> Single.error(GalsatiaApiException(it.message(), it.code()))
        }
}
