package galsatia.pgs.com.galsatia.components.network.model.nesting

import com.google.gson.annotations.SerializedName

/** A feature of a stay (an amenity), shown with its icon. */
data class FeatureResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("iconId") val iconId: Int? = null,
    @SerializedName("featured") val isFeatured: Boolean = false,
    @SerializedName("groupName") val groupName: String? = null
)
