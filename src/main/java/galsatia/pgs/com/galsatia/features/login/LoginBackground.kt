/*
 * Comes from one of three sources: a remote URL, a drawable resource id or the default. With
 * @Parcelize, each can travel in a Bundle or Intent.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The picture behind the login screen. */
sealed class LoginBackground : Parcelable {
    @Parcelize
    data class Remote(val url: String) : LoginBackground()

    @Parcelize
    data class Local(val drawableRes: Int) : LoginBackground()

    @Parcelize
    data object Default : LoginBackground()
}
