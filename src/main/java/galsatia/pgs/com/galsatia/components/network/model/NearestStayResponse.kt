package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** A stay near the device, as returned by nearest_stays/{latitude}/{longitude}. */
data class NearestStayResponse(
    @SerializedName("operatorCode") val operatorCode: String,
    @SerializedName("referenceCode") val referenceCode: String,
    @SerializedName("distanceInMeters") val distanceInMeters: Int,
    @SerializedName("name") val name: String?
)
