package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The account's itineraries and the one in use. */
data class AuthLoginsResponse(
    @SerializedName("items") val items: List<AuthLoginResponse>,
    @SerializedName("current") val current: AuthLoginResponse?
)
