package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** One itinerary of an account, as listed in the profile. */
data class AuthLoginResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("refNumber") val refNumber: String,
    @SerializedName("type") val type: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("destination") val destination: String?,
    @SerializedName("departureDate") val departureDate: String?,
    @SerializedName("returnDate") val returnDate: String?,
    @SerializedName("file") val file: FileNodeResponse? = null
)
