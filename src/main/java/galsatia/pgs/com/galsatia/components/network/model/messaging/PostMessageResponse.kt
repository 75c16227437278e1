package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** The server's id and time (epoch ms) of a posted message. */
data class PostMessageResponse(
    @SerializedName("messageId") val messageId: String,
    @SerializedName("createdAt") val createdAt: Long
)
