package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import qb.c_2

/**
 * Each property is tagged with the key name it is stored under.
 */
data class OfflineMapBody(
    @field:c_2(value = "version")
    val version: String,

    @field:c_2(value = "regions")
    val regions: List<Region>,

    @field:c_2(value = "style")
    val style: String
)
