package app.auth

import retrofit2.Response
import rk.u_2
import rk.y_2
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class NearestStayMapper : (Response<List<NearestStayResponse>>) -> y_2<List<NearestStayResponse>> {

    /**
     * A 2xx response with a null body becomes an error, not an empty list. Non-2xx errors carry
     * message and code but no error body.
     */
    override fun invoke(it: Response<List<NearestStayResponse>>): y_2<List<NearestStayResponse>> =
        when {
            it.isSuccessful -> it.body()?.let { body -> u_2.r(body) } ?: u_2.k(GalsatiaApiException("Null response body", it.code()))
            else -> u_2.k(GalsatiaApiException(it.message(), it.code()))
        }
}
