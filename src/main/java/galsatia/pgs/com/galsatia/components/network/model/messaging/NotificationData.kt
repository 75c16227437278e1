package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** The link a notification opens. */
data class NotificationData(
    @SerializedName("url") val url: String
)
