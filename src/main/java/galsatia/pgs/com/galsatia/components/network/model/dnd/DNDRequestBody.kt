/*
 * Holds the values of a request as immutable constructor properties, with equality and hashing
 * over all six of them. Unlike the other models here, it has no @SerializedName annotations.
 */
package galsatia.pgs.com.galsatia.components.network.model.dnd

/**
 * roomNumber defaults to an empty string but still accepts null, which hashes as 0. bundleId is
 * private yet still takes part in equals and hashCode, so two bodies built with different bundle
 * ids are never equal.
 */
class DNDRequestBody(val bookingName: String,
                     val deviceToken: String,
                     val requestedAt: Long,
                     val time: Int,
                     val roomNumber: String? = "",
                     private val bundleId: String = "com.appex.galsatia"
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DNDRequestBody) return false

        if (this.bookingName != other.bookingName) return false
        if (this.deviceToken != other.deviceToken) return false
        if (this.requestedAt != other.requestedAt) return false
        if (this.time != other.time) return false
        if (this.roomNumber != other.roomNumber) return false
        if (this.bundleId != other.bundleId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bookingName.hashCode()
        result = 31 * result + deviceToken.hashCode()
        result = 31 * result + requestedAt.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + (roomNumber?.hashCode() ?: 0)
        result = 31 * result + bundleId.hashCode()
        return result
    }

    override fun toString(): String {
        return "DNDRequestBody(bookingName=$bookingName, deviceToken=$deviceToken, requestedAt=$requestedAt, time=$time, roomNumber=$roomNumber, bundleId=$bundleId)"
    }


}
