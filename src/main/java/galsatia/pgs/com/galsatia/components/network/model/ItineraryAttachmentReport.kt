package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** One file of an itinerary, with its size in bytes, from itineraries/{ref}/size. */
data class ItineraryAttachmentReport(
    @SerializedName("id") val id: Long,
    @SerializedName("mimeType") val mimeType: String?,
    @SerializedName("size") val size: Long
)
