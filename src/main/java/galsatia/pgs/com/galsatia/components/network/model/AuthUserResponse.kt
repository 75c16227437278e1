package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The signed-in account: its e-mail addresses and the itineraries it holds. */
data class AuthUserResponse(
    @SerializedName("email") val email: String,
    @SerializedName("emails") val emails: List<String>,
    @SerializedName("logins") val logins: AuthLoginsResponse
)
