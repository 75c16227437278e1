package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The code mailed to an address being added to the account. */
data class EmailVerificationRequest(
    @SerializedName("email") val email: String,
    @SerializedName("code") val code: Long
)
