package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The JSON error body the API sends with a failed call. */
data class GalsatiaApiErrorResponse(
    @SerializedName("message") val message: String?
)
