package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** An itinerary logged into on this device, by operator code and reference code or passcode. */
data class LocalLogin(
    @SerializedName("operatorCode") val operatorCode: String,
    @SerializedName("referenceCode") val referenceCode: String
)
