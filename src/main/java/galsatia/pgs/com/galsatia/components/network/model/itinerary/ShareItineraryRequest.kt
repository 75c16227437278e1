/*
 * Request body carrying one email address, serialized by a Moshi-generated adapter.
 */
package galsatia.pgs.com.galsatia.components.network.model.itinerary

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareItineraryRequest(
    @Json(name = "email") val email: String,
)
