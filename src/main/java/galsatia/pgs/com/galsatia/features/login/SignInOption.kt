/*
 * Models the sign-in providers a user can choose as a sealed, parcelable hierarchy. Google carries
 * only a name, label and client id, while Other also carries the authorization URL, redirect URI,
 * an optional image and its PKCE settings.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SignInOption(
    open val name: String,
    open val label: String,
    open val clientId: String
) : Parcelable {

    @Parcelize
    data class Other(
        override val name: String,
        override val label: String,
        override val clientId: String,
        val authUrl: String,
        val redirectUri: String,
        val image: String?,
        val usePkce : Boolean,
        val pkceCodeChallengeMethod : String
    ) : SignInOption(name, label, clientId)

    @Parcelize
    data class Google(
        override val name: String,
        override val label: String,
        override val clientId: String
    ) : SignInOption(name, label, clientId)
}
