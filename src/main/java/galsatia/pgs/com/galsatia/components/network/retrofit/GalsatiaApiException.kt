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

/**
 * Reads a failed call's JSON error body ({"message": ...}); null when there is no body or it is not
 * that JSON. Consumes the body.
 */
fun okhttp3.ResponseBody?.toErrorResponse(): GalsatiaApiErrorResponse? = this?.use {
    try {
        com.google.gson.Gson().fromJson(it.charStream(), GalsatiaApiErrorResponse::class.java)
    } catch (e: com.google.gson.JsonParseException) {
        null
    }
}
