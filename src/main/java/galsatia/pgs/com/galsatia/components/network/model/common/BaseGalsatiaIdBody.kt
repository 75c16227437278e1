/*
 * Wraps one nullable id under the JSON key "baseGalsatiaId", with equality on that id. For
 * example, an id of 5 hashes to 5, while both null and an id of 0 hash to 0.
 */
package galsatia.pgs.com.galsatia.components.network.model.common

import com.google.gson.annotations.SerializedName

class BaseGalsatiaIdBody(@SerializedName(value = "baseGalsatiaId") val baseGalsatiaId:Long?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseGalsatiaIdBody) return false

        if (this.baseGalsatiaId != other.baseGalsatiaId) return false

        return true
    }

    override fun hashCode(): Int {
        return baseGalsatiaId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BaseGalsatiaIdBody(baseGalsatiaId=$baseGalsatiaId)"
    }


}
