/*
 * Describes a map overlay with a UUID key, a type, an image id and its coordinates, decoded by
 * Gson, whose built-in adapter reads the uuid from its string form. Every field but imageId is
 * lateinit, so the other three must be present before the object is compared, hashed or printed.
 * type and coordinates compare through their own equals.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

class MapOverlayResponse {
    @SerializedName("uuid")
    lateinit var uuid: UUID

    @SerializedName("type")
    lateinit var type: MapOverlayTypeResponse

    @SerializedName("imageId")
    var imageId: Long = 0

    @SerializedName("coordinates")
    lateinit var coordinates: MapOverlayCoordinatesResponse

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapOverlayResponse) return false

        if (uuid != other.uuid) return false
        if (type != other.type) return false
        if (imageId != other.imageId) return false
        if (coordinates != other.coordinates) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + imageId.hashCode()
        result = 31 * result + coordinates.hashCode()
        return result
    }

    override fun toString(): String =
        "MapOverlayResponse(uuid=$uuid, type=$type, imageId=$imageId, coordinates=$coordinates)"
}
