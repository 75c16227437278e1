package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** A traveller (client) of an itinerary. */
data class ClientResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("friendlyName") val friendlyName: String?,
    @SerializedName("clientKey") val clientKey: String?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("isCurrentForAuthenticatedUser") val isCurrentForAuthenticatedUser: Boolean? = null
)
