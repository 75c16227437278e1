/*
 * Gson-mapped overlay image: an optional description and an optional image node id.
 */
package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName

data class OverlayImageResponse(
    @SerializedName("description") var description: String?,
    @SerializedName("imageNodeId") var imageNodeId: Long?,
)
