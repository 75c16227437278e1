/*
 * Defines the Room row for table "locations": a named coordinate tied to an itinerary, with an
 * ordering position, map and weather visibility flags, an optional timezone name and an optional
 * document id. It is Serializable, and every property is a primitive, String or boxed Long, so
 * default Java serialization covers it.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * id is supplied by the caller, not generated, and alone identifies the row.
 */
@Entity(tableName = "locations")
class DbLocation(
    @PrimaryKey
    val id: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val itineraryId: Long,
    val position: Long,
    val showInMaps: Boolean,
    val showInWeather: Boolean,
    val timezoneName: String?,
    val documentId: Long?,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbLocation) return false

        if (id != other.id) return false
        if (name != other.name) return false
        // compareTo agrees with Double.hashCode where == on Double does not: 0.0 and -0.0 compare
        // unequal here and hash differently, while two NaN values compare equal.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (itineraryId != other.itineraryId) return false
        if (position != other.position) return false
        if (showInMaps != other.showInMaps) return false
        if (showInWeather != other.showInWeather) return false
        if (timezoneName != other.timezoneName) return false
        if (documentId != other.documentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + itineraryId.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + showInMaps.hashCode()
        result = 31 * result + showInWeather.hashCode()
        result = 31 * result + (timezoneName?.hashCode() ?: 0)
        result = 31 * result + (documentId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DbLocation(" +
                "id=$id, " +
                "name=$name, " +
                "latitude=$latitude, " +
                "longitude=$longitude, " +
                "itineraryId=$itineraryId, " +
                "position=$position, " +
                "showInMaps=$showInMaps, " +
                "showInWeather=$showInWeather, " +
                "timezoneName=$timezoneName, " +
                "documentId=$documentId)"
    }
}
