/*
 * Gson-mapped time notification payload that turns into a NotificationModel for a given itinerary.
 * It carries the show and delivery times and maps the free-text relativeTo field onto a RelativeTo
 * value.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName
import tj.NotificationModel
import tj.NotificationType
import tj.RelativeTo

class TimeNotificationJson : BaseNotificationJson() {
    @SerializedName("deliveryAt")
    private var deliveryAt: Long = 0
    private var relativeTo: String? = null

    @SerializedName("showAt")
    private var showAt: Long = 0

    fun toNotificationModel(itineraryId: Long, type: NotificationType = NotificationType.TIME): NotificationModel {
        // unknown values fall back to START
        val relativeTo = relativeTo?.let {
            when (it) {
                RelativeTo.END.value -> RelativeTo.END
                RelativeTo.ABSOLUTE.value -> RelativeTo.ABSOLUTE
                else -> RelativeTo.START
            }
        }
        // A missing title becomes an empty string, while message is passed through as it is.
        return NotificationModel(
                title = title ?: "",
                message = message,
                type = type,
                itineraryId = itineraryId,
                showAt = showAt,
                deliveryAt = deliveryAt,
                relativeTo = relativeTo
        )
    }

    override fun toString(): String {
        return "TimeNotificationJson{" +
                "showAt=" + showAt +
                ", deliveryAt=" + deliveryAt +
                '}'
    }
}
