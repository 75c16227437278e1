package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

/** A journal post inside an itinerary. */
data class JournalResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("timestamp") val timestamp: Long?,
    @SerializedName("status") val status: String?,
    @SerializedName("body") val body: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("flightId") val flightId: Long?,
    @SerializedName("locationId") val locationId: Long?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("fullname") val fullName: String?
)
