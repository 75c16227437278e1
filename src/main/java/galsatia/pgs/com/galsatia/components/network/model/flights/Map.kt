/*
 * Wraps an optional FileNodeResponse from the JSON key "node", with equality on that node alone.
 * Inside this package the name Map resolves to this class rather than kotlin.collections.Map.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

class Map {

    @SerializedName("node")
    var node: FileNodeResponse? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Map) return false

        if (this.node != other.node) return false

        return true
    }

    override fun hashCode(): Int {
        return node?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Map(node=$node)"
    }


}
