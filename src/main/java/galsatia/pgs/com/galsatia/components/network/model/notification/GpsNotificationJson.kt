/*
 * Holds one GPS notification as Gson reads it from the JSON keys in its annotations, and maps it
 * to a GPS-typed DbNotification for a given itinerary. The day bounds stay raw strings until a
 * getter converts them with parseTimeSeconds, and toNotification calls both getters.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import app.db.DbNotification
import app.db.NotificationType
import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.parseTimeSeconds

class GpsNotificationJson : BaseNotificationJson() {

    @SerializedName("fromDay")
    private var fromDay: String? = null

    @SerializedName("latitude")
    private var latitude = 0.0

    @SerializedName("locationName")
    private var locationName: String? = null

    @SerializedName("longitude")
    private var longitude = 0.0

    @SerializedName("toDay")
    private var toDay: String? = null

    /**
     * Whenever parseTimeSeconds returns null, 0L is returned instead, so callers never get null.
     */
    fun getFromDayMillis(): Long {
        return parseTimeSeconds(fromDay) ?: 0L
    }

    /**
     * A null content becomes an empty string (the header is not stored); both GPS bounds fall back
     * to 0.
     */
    fun toNotification(itineraryId: Long): DbNotification {
        val content = this.content ?: ""
        val gpsFrom = getFromDayMillis()
        val gpsTo = getToDayMillis()
        return DbNotification(
            content = content,
            type = NotificationType.GPS,
            itineraryId = itineraryId,
            latitude = latitude,
            longitude = longitude,
            fromDay = gpsFrom,
            toDay = gpsTo,
            locationName = locationName
        )
    }

    /**
     * Returns the raw string unconverted; getToDayMillis gives the numeric form.
     */
    fun getToDay(): String? {
        return toDay
    }

    fun getToDayMillis(): Long {
        return parseTimeSeconds(toDay) ?: 0L
    }

    /**
     * Prints only the coordinates and the raw day strings; locationName and content are left out.
     */
    override fun toString(): String {
        return ("GpsNotificationJson{"
                + "latitude=" + latitude
                + ", longitude=" + longitude
                + ", fromDay=" + fromDay
                + ", toDay=" + toDay
                + '}')
    }
}
