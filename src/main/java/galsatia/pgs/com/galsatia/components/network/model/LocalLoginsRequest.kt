package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The device's logins, added to the signed-in account. */
data class LocalLoginsRequest(
    @SerializedName("logins") val logins: List<LocalLogin>
)
