package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** One point of a track or route. */
data class WaypointResponse(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("position") val position: Int
)
