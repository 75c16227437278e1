/*
 * Pairs an itinerary response with its attachment reports. The secondary constructor unpacks a
 * two-element list by position, so the response must come first and the reports second.
 */
package app.itinerary3

import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse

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

    val itineraryId: Long
        get() = itineraryResponse.id
}
