/*
 * Status reply: a required status string plus optional error_type and error strings, read by a
 * Moshi-generated adapter.
 */
package galsatia.pgs.com.galsatia.components.network.model.itinerary

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusResponse(
    @Json(name = "status") val status: String,
    @Json(name = "error_type") val errorType: String?,
    @Json(name = "error") val error: String?,
)
