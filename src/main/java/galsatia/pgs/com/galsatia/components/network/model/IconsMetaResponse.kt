/*
 * Carries the icon ids to delete and a zip path, both lateinit. JSON lacking either key yields an
 * object whose equals, hashCode or toString throw on first access.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class IconsMetaResponse {
    @SerializedName("deletedIconsIds")
    lateinit var deletedIconsIds: MutableList<Int>

    @SerializedName("pathToZip")
    lateinit var pathToZip: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconsMetaResponse) return false

        // List equality is element by element in order, so the same ids in another order make two
        // metas unequal.
        if (deletedIconsIds != other.deletedIconsIds) return false
        if (pathToZip != other.pathToZip) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deletedIconsIds.hashCode()
        result = 31 * result + pathToZip.hashCode()
        return result
    }

    override fun toString(): String =
        "IconsMetaResponse(deletedIconsIds=$deletedIconsIds, pathToZip=$pathToZip)"
}
