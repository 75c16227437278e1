/*
 * Pairs a reference code with an operator code, both lateinit and so required in the JSON. equals
 * and hashCode take operatorCode first and referenceCode second, so the hash is 31 times the
 * operator code's hash plus the reference code's hash.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class NormativeReferenceResponse {
    @SerializedName("referenceCode")
    lateinit var referenceCode: String

    @SerializedName("operatorCode")
    lateinit var operatorCode: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NormativeReferenceResponse) return false

        if (operatorCode != other.operatorCode) return false
        if (referenceCode != other.referenceCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = operatorCode.hashCode()
        result = 31 * result + referenceCode.hashCode()
        return result
    }

    override fun toString(): String =
        "NormativeReferenceResponse(operatorCode=$operatorCode, referenceCode=$referenceCode)"
}
