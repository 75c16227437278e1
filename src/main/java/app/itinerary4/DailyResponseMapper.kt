package app.itinerary4

import app.db.DbDaily
import galsatia.pgs.com.galsatia.components.network.model.DailyResponse

/**
 * Maps a [DailyResponse] to its database entity.
 */
fun DailyResponse.toDaily(
    id: Long,
    position: Int,
    itineraryId: Long
): DbDaily = DbDaily(
    id = id,
    day = day,
    position = position,
    headline = headline,
    shortInformation = shortInformation,
    hideDayInfo = hideDayInfo,
    backgroundDocumentId = imageNodeId,
    itineraryId = itineraryId,
    locationId = locationId
)
