/*
 * Holds one authentication option as Gson maps it from JSON. Each key matches its property name,
 * except redirectUri, which comes from redirect_uri.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

data class AuthMethodResponse(
    val name: String,
    val label: String,
    val serverClientId: String?,
    val systemClientId: String?,
    val authUrl: String?,
    @SerializedName("redirect_uri")
    val redirectUri: String?,
    val image: String?,
    val usePkce: Boolean,
    val pkceCodeChallengeMethod: String?
)
