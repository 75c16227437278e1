/*
 * Holds a city's id, name and coordinates as Gson reads them from the id, name and coord keys. It
 * compares by value over those three fields and, with its nested Coord, implements Serializable.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DMWCity : Serializable {

    @SerializedName("id")
    private var id: Int = 0
    @SerializedName("name")
    val name: String? = null
    @SerializedName("coord")
    val coord: Coord? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DMWCity) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (coord != other.coord) return false

        return true
    }

    /**
     * Starts from id, then folds in name and coord with factor 31 and 0 for null. For example, id
     * 5 with both null gives 5*31*31 = 4805.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (coord?.hashCode() ?: 0)
        return result
    }

    /**
     * As an inner class, each Coord keeps a reference to its enclosing DMWCity, which is
     * serialized along with it.
     */
    inner class Coord : Serializable {

        @SerializedName("lat")
        val lat: Float = 0.toFloat()
        @SerializedName("lon")
        val lon: Float = 0.toFloat()
    }

    override fun toString(): String {
        return "DMWCity(id=$id, name=$name, coord=$coord)"
    }

}
