package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** What the login screen learns about an operator code before asking for a passcode. */
data class OperatorTypeResponse(
    @SerializedName("skipPasscode") val skipPasscode: Boolean = false,
    @SerializedName("defaultPasscode") val defaultPasscode: String? = null,
    @SerializedName("redirectUrl") private val redirectUrl: String? = null,
    @SerializedName("deviceIdParamKey") private val deviceIdParamKey: String? = null
) {
    fun redirectUrl(): String? = redirectUrl?.takeIf { it.isNotBlank() }

    fun deviceIdParamKey(): String? = deviceIdParamKey?.takeIf { it.isNotBlank() }
}
