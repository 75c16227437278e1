package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import qb.c_2

/**
 * Both fields default to null, so either may be absent.
 */
data class OfflineMapResponse(
    @field:c_2(value = "retry")
    val retry: Int? = null,

    @field:c_2(value = "url")
    val url: String? = null
)
