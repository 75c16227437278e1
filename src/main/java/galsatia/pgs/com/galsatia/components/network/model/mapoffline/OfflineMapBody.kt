/*
 * Request body for an offline map: a version, a style string and a list of regions, serialized by
 * Gson.
 */
package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import com.google.gson.annotations.SerializedName

data class OfflineMapBody(
    @field:SerializedName(value = "version")
    val version: String,

    @field:SerializedName(value = "regions")
    val regions: List<Region>,

    @field:SerializedName(value = "style")
    val style: String
)
