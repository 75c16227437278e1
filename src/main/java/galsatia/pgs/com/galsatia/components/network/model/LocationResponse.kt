/*
 * Describes one location decoded by Gson, with coordinates, display flags, a time zone name and an
 * optional nested itinerary. Missing numeric and flag keys fall back to 0, 0.0 and false, and
 * optional ones to null. name and timezoneName are lateinit and must be present before equals,
 * hashCode, toString or toLocationEntity read them. Equality and hashing cover all eleven fields,
 * and the nested itinerary is compared through NestedItineraryResponse's own equals.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse

class LocationResponse {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("name")
    lateinit var name: String

    @SerializedName("location")
    var location: String? = null

    /**
     * Filled from the JSON key pdfNodeId, not documentId; renaming the annotation would leave it
     * null on every response.
     */
    @SerializedName("pdfNodeId")
    var documentId: Long? = null

    @SerializedName("position")
    var position: Long = 0

    @SerializedName("showInMaps")
    var showInMaps: Boolean = false

    @SerializedName("showInWeather")
    var showInWeather: Boolean = false

    @SerializedName("timezoneName")
    lateinit var timezoneName: String

    /**
     * Read from the nesting key.
     */
    @SerializedName("nesting")
    var nestedItinerary: NestedItineraryResponse? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationResponse) return false

        if (id != other.id) return false
        // compareTo rather than == keeps equals in step with Double.hashCode: NaN equals NaN,
        // while 0.0 and -0.0 differ, as their hashes do.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (name != other.name) return false
        if (location != other.location) return false
        if (documentId != other.documentId) return false
        if (position != other.position) return false
        if (showInMaps != other.showInMaps) return false
        if (showInWeather != other.showInWeather) return false
        if (timezoneName != other.timezoneName) return false
        if (nestedItinerary != other.nestedItinerary) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (documentId?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + showInMaps.hashCode()
        result = 31 * result + showInWeather.hashCode()
        result = 31 * result + timezoneName.hashCode()
        result = 31 * result + (nestedItinerary?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LocationResponse(id=$id, latitude=$latitude, longitude=$longitude, name=$name, " +
            "location=$location, documentId=$documentId, position=$position, " +
            "showInMaps=$showInMaps, showInWeather=$showInWeather, timezoneName=$timezoneName, " +
            "nestedItinerary=$nestedItinerary)"
}
