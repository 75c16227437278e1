/*
 * Holds one row of the Room table "dnd": a request keyed by requestedAt, with its booking name,
 * optional room number, device token, validity limit and itinerary id. Hand-written equals,
 * hashCode and toString give it value semantics over all seven fields.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dnd")
class DbDoNotDisturb {
    /**
     * requestedAt alone is the key, so two requests with the same value cannot both be stored.
     */
    @PrimaryKey
    val requestedAt: Long

    val time: Int
    val bookingName: String
    val roomNumber: String?
    val deviceToken: String
    val validUntil: Long
    val itineraryId: Long

    constructor(
        requestedAt: Long, time: Int, bookingName: String, roomNumber: String?,
        deviceToken: String, validUntil: Long, itineraryId: Long,
    ) {
        this.requestedAt = requestedAt
        this.time = time
        this.bookingName = bookingName
        this.roomNumber = roomNumber
        this.deviceToken = deviceToken
        this.validUntil = validUntil
        this.itineraryId = itineraryId
    }

    /**
     * Compares every field, including the key, which are the same fields hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbDoNotDisturb) return false

        if (requestedAt != other.requestedAt) return false
        if (time != other.time) return false
        if (bookingName != other.bookingName) return false
        if (roomNumber != other.roomNumber) return false
        if (deviceToken != other.deviceToken) return false
        if (validUntil != other.validUntil) return false
        if (itineraryId != other.itineraryId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = requestedAt.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + bookingName.hashCode()
        // A null room number contributes 0 to the hash.
        result = 31 * result + (roomNumber?.hashCode() ?: 0)
        result = 31 * result + deviceToken.hashCode()
        result = 31 * result + validUntil.hashCode()
        result = 31 * result + itineraryId.hashCode()
        return result
    }

    override fun toString(): String {
        return "DbDoNotDisturb(requestedAt=$requestedAt, time=$time, bookingName=$bookingName, roomNumber=$roomNumber, deviceToken=$deviceToken, validUntil=$validUntil, itineraryId=$itineraryId)"
    }
}
