package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** The messages of one thread (v3/messages/...), newest last. */
data class MessagesResponse(
    @SerializedName("messages") val messages: List<MessageResponse>
)
