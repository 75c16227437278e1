package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName

/** One row of the inspiration overlay: a title and its images. */
data class OverlayRowResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("position") val position: Int,
    @SerializedName("images") val images: List<OverlayImageResponse>?
)
