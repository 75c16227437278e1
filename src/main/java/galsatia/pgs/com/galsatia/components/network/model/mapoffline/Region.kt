package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import qb.c_2

/**
 * size is optional and stays null unless given.
 */
data class Region(
    @field:c_2(value = "latitude")
    val latitude: Double,

    @field:c_2(value = "longitude")
    val longitude: Double,

    @field:c_2(value = "size")
    val size: Int? = null
)
