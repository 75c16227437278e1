/*
 * Holds one authentication request that Gson writes as JSON, under keys equal to the property
 * names. Every property is private, so each is set through the constructor and none can be read
 * from outside the class.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthRequest(
    @SerializedName("method")
    private val method: String,
    @SerializedName("clientId")
    private val clientId: String,
    @SerializedName("code")
    private val code: String?,
    @SerializedName("idToken")
    private val idToken: String?,
    @SerializedName("nonce")
    private val nonce: String?,
    @SerializedName("accessToken")
    private val accessToken: String?,
    @SerializedName("redirectUri")
    private val redirectUri: String?,
    @SerializedName("codeVerifier")
    private val codeVerifier: String?
)
