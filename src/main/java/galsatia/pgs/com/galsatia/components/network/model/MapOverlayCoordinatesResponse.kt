package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The four corners a map overlay image is pinned to. */
data class MapOverlayCoordinatesResponse(
    @SerializedName("topLeft") val topLeft: CoordinateResponse,
    @SerializedName("topRight") val topRight: CoordinateResponse,
    @SerializedName("bottomRight") val bottomRight: CoordinateResponse,
    @SerializedName("bottomLeft") val bottomLeft: CoordinateResponse
)
