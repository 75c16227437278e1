package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The operator's contact card inside an itinerary. */
data class OperatorInfoResponse(
    @SerializedName("intro") val intro: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("website") val website: String? = null,
    @SerializedName("facebookUrl") val facebookUrl: String? = null,
    @SerializedName("twitterUrl") val twitterUrl: String? = null,
    @SerializedName("instagramUrl") val instagramUrl: String? = null
)
