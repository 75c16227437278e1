package app.itinerary4

import app.db.DbClient
import galsatia.pgs.com.galsatia.components.network.model.ClientResponse

fun ClientResponse.toReference(itineraryId: Long): DbClient {
    // The row is linked to the itinerary id passed in, not to any field of the response.
    return DbClient(
            0,
            id,
            friendlyName,
            clientKey,
            createdAt,
            updatedAt,
            itineraryId
    )
}
