package app.itinerary6

import app.db.DbOperatorInfo
import galsatia.pgs.com.galsatia.components.network.model.OperatorInfoResponse

/**
 * Callers that leave out itineraryOperatorId get 0. Every other field is copied from the matching
 * getter on the response.
 */
fun OperatorInfoResponse.toEntity(
    itineraryId: Long,
    itineraryOperatorId: Long = 0
): DbOperatorInfo = DbOperatorInfo(
    itineraryOperatorId = itineraryOperatorId,
    itineraryId = itineraryId,
    operatorId = operatorId(),
    operatorName = operatorName(),
    operatorFriendlyName = operatorFriendlyName(),
    operatorWebName = operatorWebName(),
    operatorDescription = operatorDescription(),
    operatorDescriptionPlain = operatorDescriptionPlain(),
    contactCustomerService = contactCustomerService(),
    renbiCode = renbiCode(),
    contactReservations = contactReservations()
)
