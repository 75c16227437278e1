/*
 * Groups an itinerary with an optional inspiration reference code, notification and stay data.
 */
package app.trip

import app.db.DbNotification
import app.db.Itinerary

data class AutoOpeningData(
    val itinerary: Itinerary,
    val inspirationRefCode: String?,
    val notification: DbNotification?,
    val dbStayData: StayData?
)
