package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** Who sends a message: the traveller's names, booking and stay dates. */
data class Profile(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("referenceNumber") val referenceNumber: String?,
    @SerializedName("endDate") val endDate: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("source") val source: String?
)
