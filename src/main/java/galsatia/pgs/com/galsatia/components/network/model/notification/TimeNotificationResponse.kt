/*
 * Holds one timed notification read by Gson: showAt as a number, relativeTo as a raw string, and
 * deliveryAt as a string that is converted only on request.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.parseTimeSeconds

class TimeNotificationResponse : BaseNotificationJson() {

    @SerializedName("showAt")
    val showAt: Long = 0

    @SerializedName("deliveryAt")
    private var deliveryAt: String? = null

    @SerializedName("relativeTo")
    val relativeTo: String? = null

    /**
     * A null from parseTimeSeconds becomes 0L.
     */
    fun getDeliveryAtMillis(): Long {
        return parseTimeSeconds(deliveryAt) ?: 0L
    }

    override fun toString(): String {
        return "TimeNotificationJson{" +
                "showAt=" + showAt +
                ", deliveryAt=" + deliveryAt +
                '}'
    }
}
