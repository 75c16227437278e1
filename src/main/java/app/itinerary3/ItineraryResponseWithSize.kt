package app.itinerary3

import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.sizeMatches

data class ItineraryResponseWithSize(
    val itineraryResponse: ItineraryResponse,
    val size: List<ItineraryAttachmentReport>
) {
    // Built from a combined result list: [response, attachment reports].
    @Suppress("UNCHECKED_CAST")
    constructor(params: List<*>) : this(
        params[0] as ItineraryResponse,
        params[1] as List<ItineraryAttachmentReport>
    )

    fun getDuration(): Long {
        return itineraryResponse.id
    }

    /**
     * True when the attachment reports agree with the response, checked in the way that depends on
     * whether it is a stay type.
     */
    val isSizeMatching: Boolean
        get() = sizeMatches(size, itineraryResponse.isStayType)
}
