/*
 * Turns a Retrofit operator-type response into a Single for flatMap. It emits the body on 2xx and
 * emits GalsatiaApiException with the HTTP code on a null body or a non-2xx response.
 */
package app.auth

import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class OperatorTypeMapper: (Response<OperatorTypeResponse>) -> SingleSource<OperatorTypeResponse> {

    override fun invoke(
        it: Response<OperatorTypeResponse>
    ): SingleSource<OperatorTypeResponse> =
        when {
            // A 2xx response with an empty body still counts as an error, and non-2xx errors carry
            // only the message and the code.
            it.isSuccessful -> it.body()?.let { body -> Single.just(body) } ?: Single.error(GalsatiaApiException("Null response body", it.code()))
            else -> Single.error(GalsatiaApiException(it.message(), it.code()))
        }
}
