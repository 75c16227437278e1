/*
 * Holds a profile value with the time it was updated, both required. JSON lacking either key
 * leaves a lateinit field unset, and reading it, even through equals, hashCode or toString,
 * throws.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class EwaProfileData {
    @SerializedName("value")
    lateinit var value: Any

    @SerializedName("updatedAt")
    lateinit var updatedAt: String

    /**
     * Has no backing field, so Gson neither writes nor reads it; an updatedAt that parseTimeMillis
     * cannot parse gives 0.
     */
    val updatedAtMillis: Long
        get() = parseTimeMillis(updatedAt) ?: 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EwaProfileData) return false

        if (value != other.value) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString(): String = "EwaProfileData(value=$value, updatedAt=$updatedAt)"
}
