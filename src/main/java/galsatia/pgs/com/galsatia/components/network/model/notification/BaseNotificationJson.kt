package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName

/** The text every notification of an itinerary carries. */
open class BaseNotificationJson {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("header")
    var header: String? = null
}
