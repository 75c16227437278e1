package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** A notification the traveller received, sent along with a message for context. */
data class PostNotification(
    @SerializedName("id") val id: Long,
    @SerializedName("date") val date: String,
    @SerializedName("type") val type: String?,
    @SerializedName("content") val content: String,
    @SerializedName("data") val data: NotificationData?
)
