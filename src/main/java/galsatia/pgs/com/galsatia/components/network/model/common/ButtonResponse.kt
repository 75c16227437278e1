/*
 * Models a button read from JSON as an optional id, a name and an optional FileNodeResponse, with
 * equals, hashCode and toString over all three.
 */
package galsatia.pgs.com.galsatia.components.network.model.common

import com.google.gson.annotations.SerializedName

import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

class ButtonResponse {
    @SerializedName(value = "id")
    var id: Long? = null
    /**
     * name is lateinit, so if the JSON has no "name" key, equals, hashCode and toString throw
     * UninitializedPropertyAccessException when they read it.
     */
    @SerializedName(value = "name")
    lateinit var name: String
    @SerializedName(value = "node")
    var node: FileNodeResponse? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonResponse) return false

        if (this.id != other.id) return false
        if (this.name != other.name) return false
        if (this.node != other.node) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (node?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ButtonResponse(id=$id, name=$name, node=$node)"
    }

}
