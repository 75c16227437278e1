package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

/** A journal post sent to itineraries/{ref}/journal. */
data class JournalRequestBody(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("title") val title: String?,
    @SerializedName("body") val body: String?,
    @SerializedName("fullname") val fullName: String?
)
