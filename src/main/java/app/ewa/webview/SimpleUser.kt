/*
 * Serializable user record; name and friendly name default to empty when missing.
 */
package app.ewa.webview

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("galsatia.pgs.com.galsatia.features.documents.webapps.EWAUser.SimpleUser")
data class SimpleUser(
    val name: String = "",
    val friendlyName: String = "",
)
