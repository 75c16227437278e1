package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** A successful sign-in: the access token for X-User-Access-Token and the account. */
data class AuthResponse(
    @SerializedName("token") val token: String,
    @SerializedName("user") val user: AuthUserResponse
)
