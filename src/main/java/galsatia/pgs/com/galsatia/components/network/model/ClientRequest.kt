package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The traveller using this device, by its key and the name it chose. */
data class ClientRequest(
    @SerializedName("clientKey") val clientKey: String,
    @SerializedName("friendlyName") val friendlyName: String
)
