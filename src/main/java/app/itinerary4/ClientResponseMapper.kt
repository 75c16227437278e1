package app.itinerary4

import app.db.DbClient
import galsatia.pgs.com.galsatia.components.network.model.ClientResponse

fun ClientResponse.toReference(itineraryId: Long): DbClient {
    // The row is linked to the itinerary id passed in, not to any field of the response.
    // The response names a client only by its friendly name, which stands for its full name too.
    return DbClient(
            backendId = id,
            fullName = friendlyName.orEmpty(),
            friendlyName = friendlyName,
            isCurrentForAuthenticatedUser = isCurrentForAuthenticatedUser,
            itineraryId = itineraryId
    )
}
