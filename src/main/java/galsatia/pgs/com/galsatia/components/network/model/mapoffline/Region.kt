/*
 * One offline map region, a latitude and longitude point with an optional size that defaults to
 * null.
 */
package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import com.google.gson.annotations.SerializedName

data class Region(
    @field:SerializedName(value = "latitude")
    val latitude: Double,

    @field:SerializedName(value = "longitude")
    val longitude: Double,

    @field:SerializedName(value = "size")
    val size: Int? = null
)
