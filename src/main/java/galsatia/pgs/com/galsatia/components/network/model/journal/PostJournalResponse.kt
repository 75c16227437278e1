package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

/** The server's id and creation time of a posted journal entry. */
data class PostJournalResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("createdAt") val createdAt: String?
)
