/*
 * Groups the three kinds of notifications Gson reads from one response: an optional overlay
 * notification, exposed as autoOpeningNotification, plus the GPS and timed lists. Any of the three
 * stays null when its key is absent, and equality covers all three.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName

class NotificationsResponse {

    @SerializedName("overlayNotification")
    val autoOpeningNotification: TimeNotificationResponse? = null

    @SerializedName("gpsNotifications")
    val gpsNotifications: List<GpsNotificationJson>? = null

    @SerializedName("timedNotifications")
    val timedNotifications: List<TimeNotificationResponse>? = null

    /**
     * Compares the three fields with their own equals, which for the lists means element by
     * element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationsResponse) return false

        if (gpsNotifications != other.gpsNotifications) return false
        if (timedNotifications != other.timedNotifications) return false
        if (autoOpeningNotification != other.autoOpeningNotification) return false

        return true
    }

    /**
     * Folds the same three fields with factor 31 and 0 for null, so when all three are null the
     * hash is 0, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = gpsNotifications?.hashCode() ?: 0
        result = 31 * result + (timedNotifications?.hashCode() ?: 0)
        result = 31 * result + (autoOpeningNotification?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationsResponse(gpsNotifications=$gpsNotifications, timedNotifications=$timedNotifications, autoOpeningNotification=$autoOpeningNotification)"
    }

}
