/*
 * Maps a TimeNotificationResponse to a DbNotification for one itinerary. The type is TIME unless
 * the caller passes another, and a null content is stored as an empty string.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import app.db.DbNotification
import app.db.NotificationType
import app.db.RelativeTarget

fun TimeNotificationResponse.toNotification(
    itineraryId: Long,
    type: NotificationType = NotificationType.TIME
): DbNotification = DbNotification(
    content = content ?: "",
    type = type,
    itineraryId = itineraryId,
    showAt = showAt,
    deliveryAt = getDeliveryAtMillis(),
    // Unknown values fall back to START; a missing value stays null
    relativeTo = relativeTo?.let {
        // Only the value strings of END and ABSOLUTE are checked; START needs no case of its own.
        when (it) {
            RelativeTarget.END.value -> RelativeTarget.END
            RelativeTarget.ABSOLUTE.value -> RelativeTarget.ABSOLUTE
            else -> RelativeTarget.START
        }
    }
)
