package app.itinerary6

import app.db.DbOperatorInfo
import galsatia.pgs.com.galsatia.components.network.model.OperatorInfoResponse

/**
 * Callers that leave out itineraryOperatorId get 0. Every other field is copied from the matching
 * field of the response.
 */
fun OperatorInfoResponse.toEntity(
    itineraryId: Long,
    itineraryOperatorId: Long = 0
): DbOperatorInfo = DbOperatorInfo(
    operatorId = itineraryOperatorId,
    itineraryId = itineraryId,
    intro = intro,
    name = name,
    address = address,
    phoneNumber = phoneNumber,
    email = email,
    website = website,
    facebookUrl = facebookUrl,
    twitterUrl = twitterUrl,
    instagramUrl = instagramUrl
)
