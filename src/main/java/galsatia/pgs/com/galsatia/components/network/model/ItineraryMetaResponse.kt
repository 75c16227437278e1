/*
 * Holds an optional check-in time string. With the key absent it stays null and hashCode returns
 * 0, so every empty meta hashes alike and compares equal.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class ItineraryMetaResponse {
    @SerializedName("checkInTime")
    var checkInTime: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItineraryMetaResponse) return false

        if (checkInTime != other.checkInTime) return false

        return true
    }

    override fun hashCode(): Int = checkInTime?.hashCode() ?: 0

    override fun toString(): String = "ItineraryMetaResponse(checkInTime=$checkInTime)"
}
