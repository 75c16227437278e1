package galsatia.pgs.com.galsatia.components.network.retrofit

import galsatia.pgs.com.galsatia.components.network.model.GalsatiaApiErrorResponse

/**
 * The message puts the status before the detail, e.g. 404 and "Not found" give "404 Not found".
 */
data class GalsatiaApiException(
    val detailMessage: String,
    val status: Int,
    val errorResponse: GalsatiaApiErrorResponse? = null
) : RuntimeException(status.toString() + " " + detailMessage)
