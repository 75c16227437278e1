/*
 * Serializable user record with names, primary email, identity provider and email list; every
 * field is required when decoding.
 */
package app.ewa.webview

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("galsatia.pgs.com.galsatia.features.documents.webapps.EWAUser.SsoUser")
data class SsoUser(
    val name: String,
    val friendlyName: String,
    val primaryEmail: String,
    val identityProvider: String,
    val emails: List<String>
)
