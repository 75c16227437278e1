package app.auth

import retrofit2.Response
import rk.u_2
import rk.y_2
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class OperatorTypeMapper: (Response<OperatorTypeResponse>) -> y_2<OperatorTypeResponse> {

    override fun invoke(
        it: Response<OperatorTypeResponse>
    ): y_2<OperatorTypeResponse> =
        when {
            // A 2xx response with a null body becomes an error. Non-2xx errors carry message and
            // code but no error body.
            it.isSuccessful -> it.body()?.let { body -> u_2.r(body) } ?: u_2.k(GalsatiaApiException("Null response body", it.code()))
            else -> u_2.k(GalsatiaApiException(it.message(), it.code()))
        }
}
