/*
 * Models one point of interest as Gson reads it from JSON. A point can carry a list of
 * WaypointResponse and a list of child POIResponse, so the data forms a tree. equals, hashCode and
 * toString cover every property and recurse through both lists, so two trees match only when every
 * nested point matches too.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class POIResponse {
    /**
     * Properties keep their initial values when the JSON lacks the key: id and the coordinates
     * then read 0, and the rest read null.
     */
    @SerializedName(value = "id")
    var id: Long = 0
    @SerializedName(value = "latitude")
    var latitude: Double = 0.00
    @SerializedName(value = "longitude")
    var longitude: Double = 0.00
    @SerializedName(value = "infoLabel")
    var infoLabel: String? = null
    @SerializedName(value = "country")
    var country: String? = null
    @SerializedName(value = "iconId")
    var iconId: Int? = null
    @SerializedName(value = "iconLabel")
    var iconLabel: String? = null
    @SerializedName(value = "longDescription")
    var longDescription: String? = null
    @SerializedName(value = "documentNodeId")
    var documentNodeId: Long? = null
    @SerializedName(value = "waypoints")
    var waypoints: List<WaypointResponse>? = null
    @SerializedName(value = "pois")
    var pois: List<POIResponse>? = null
    @SerializedName(value = "color")
    var color: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is POIResponse) return false

        if (this.id != other.id) return false
        // compareTo is used for the doubles so that NaN equals NaN and 0.0 differs from -0.0,
        // which is the same rule Double.hashCode follows below.
        if (this.latitude.compareTo(other.latitude) != 0) return false
        if (this.longitude.compareTo(other.longitude) != 0) return false

        if (this.infoLabel != other.infoLabel) return false
        if (this.country != other.country) return false
        if (this.iconId != other.iconId) return false
        if (this.iconLabel != other.iconLabel) return false
        if (this.longDescription != other.longDescription) return false
        if (this.documentNodeId != other.documentNodeId) return false
        // List equality checks the size and then each element with its own equals, which for pois
        // calls this method again on every child.
        if (this.waypoints != other.waypoints) return false
        if (this.pois != other.pois) return false
        if (this.color != other.color) return false


        return true
    }

    /**
     * Each nullable property adds 0 when null, so a null field hashes the same as one whose hash
     * is 0, though equals still tells them apart.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result +  latitude.hashCode()
        result = 31 * result +  longitude.hashCode()
        result = 31 * result + (infoLabel?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (iconId?.hashCode() ?: 0)
        result = 31 * result + (iconLabel?.hashCode() ?: 0)
        result = 31 * result + (longDescription?.hashCode() ?: 0)
        result = 31 * result + (documentNodeId?.hashCode() ?: 0)
        result = 31 * result + (waypoints?.hashCode() ?: 0)
        result = 31 * result + (pois?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "POIResponse(id=$id, latitude=$latitude, longitude=$longitude, infoLabel=$infoLabel, country=$country, iconId=$iconId, iconLabel=$iconLabel, longDescription=$longDescription, documentNodeId=$documentNodeId, waypoints=$waypoints, pois=$pois, color=$color)"
    }
}
