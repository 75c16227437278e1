/*
 * Wraps a list of icon ids with an IconsMetaResponse; Gson fills both from the icons and meta
 * keys. Equality and hashing delegate to the list and to IconsMetaResponse, so a meta with an
 * unset field makes them throw.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class IconsResponse {
    @SerializedName("icons")
    lateinit var icons: MutableList<Int>

    @SerializedName("meta")
    lateinit var meta: IconsMetaResponse

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconsResponse) return false

        if (icons != other.icons) return false
        if (meta != other.meta) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icons.hashCode()
        result = 31 * result + meta.hashCode()
        return result
    }

    override fun toString(): String = "IconsResponse(icons=$icons, meta=$meta)"
}
