package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** The text of a posted message and when it was written (ISO date). */
data class PostMessage(
    @SerializedName("message") val message: String,
    @SerializedName("message_date") val message_date: String
)
