package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** One message of a thread: its text, who wrote it ("user" or the operator) and when (epoch ms). */
data class MessageResponse(
    @SerializedName("messageId") val messageId: String,
    @SerializedName("message") val message: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("createdAt") val createdAt: Long,
    @SerializedName("attachmentUrls") val attachmentUrls: List<String>? = null
)
