/*
 * Groups an itinerary's notification lists with its optional inspiration notification.
 */
package itinerary.state

import app.db.DbNotification

data class InternalNotifications(
    val gpsNotifications: List<*>,
    val timedNotifications: List<*>,
    val inspirationNotification: DbNotification?
)
