/*
 * Reply to an offline map request; both fields are nullable and default to null when absent.
 */
package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import com.google.gson.annotations.SerializedName

data class OfflineMapResponse(
    @field:SerializedName(value = "retry")
    val retry: Int? = null,

    @field:SerializedName(value = "url")
    val url: String? = null
)
