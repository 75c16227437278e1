package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The operator's own title (and picture) for one screen of the app. */
data class ScreenLabelResponse(
    @SerializedName("screen") val name: String,
    @SerializedName("label") val label: String?,
    @SerializedName("imageNodeId") val imageNodeId: Long? = null
)
